// Stand-in for the Unity player's message entry: logs and keeps what it is sent.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	/** game object, method and message of the last call */
	public static String[] lastMessage;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
		lastMessage = new String[] { gameObject, method, message };
	}
}
