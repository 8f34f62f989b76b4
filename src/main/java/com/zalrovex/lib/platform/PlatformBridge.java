package com.zalrovex.lib.platform;

import android.os.Message;

/**
 * The activity's side of the engine; messages sent here are handled on the main thread.
 */
public interface PlatformBridge {
	/**
	 * ActivityBridge gets this from Handler, whose result is false when the message could not be
	 * queued.
	 */
	boolean sendMessage(Message msg);
}
