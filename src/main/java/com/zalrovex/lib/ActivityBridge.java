package com.zalrovex.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalrovex.lib.platform.PlatformBridge;

/**
 * Hands each message to the activity's handleMessage on the main looper.
 */
public final class ActivityBridge extends Handler implements PlatformBridge {
	private final HualeActivity activity;

	public ActivityBridge(HualeActivity activity) {
		// Messages are handled on the main thread whichever thread builds the bridge. Handler's
		// own sendMessage satisfies PlatformBridge.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
