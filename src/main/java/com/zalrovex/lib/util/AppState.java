package com.zalrovex.lib.util;

import com.valvolia.utils.LocalDB;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.LaunchState;

public final class AppState {
	/**
	 * Counts this launch in LocalDB and fills the activity's launchState.
	 */
	public static void init() {
		LaunchState state = HualeActivity.instance.launchState;
		// With no stored count this reads 0, so the first launch is number 1 and is marked first.
		state.number = LocalDB.get("launches", 0) + 1;
		state.first = state.number == 1;
		LocalDB.set("launches", state.number);
		// The count is saved at once, so it survives a launch that ends abruptly.
		LocalDB.save();
	}

	public static void onPause() {
		LocalDB.save();
	}
}
