/*
 * Initialises LocalDB with the running HualeActivity instance, which AppState and SoundSettings
 * read and write.
 */
package com.zalrovex.lib.util;

import com.valvolia.utils.LocalDB;
import com.zalrovex.lib.HualeActivity;

public final class LibSetup {
	public static void init() {
		LocalDB.Init(HualeActivity.instance);
	}
}
