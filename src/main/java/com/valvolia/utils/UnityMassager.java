/*
 * Forwards string messages to a Unity game object through UnityPlayer.UnitySendMessage, found by
 * reflection when the instance is first made. If that class or method cannot be found, the lookup
 * fails and later sends quietly do nothing.
 */
package com.valvolia.utils;

import android.util.Log;

import java.lang.reflect.Method;

public final class UnityMassager {

	private final static String DEFAULT_UNITY_LISTENER = "HualeListener";
	private Class unityPlayer = null;
	private Method send = null;
	private static UnityMassager _instance = null;

	private UnityMassager() {
		try {
			// The lookup happens once in this constructor, and a failure is logged a single time.
			unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
			if (unityPlayer != null) {
				send = unityPlayer.getMethod("UnitySendMessage", String.class,
						String.class, String.class);
			}
		} catch (Exception e) {
			unityPlayer = null;
			Log.e("[UnityMassager]", e.getLocalizedMessage());
		}
	}

	public static void Send(String gameMsg, String message) {
		// Uses the fixed default listener object as the receiver.
		Send(DEFAULT_UNITY_LISTENER, gameMsg, message);
	}

	public static void Send(String gameObject, String gameMsg, String message) {
		// A null method name drops the message before the instance is even made.
		if (gameMsg != null) {
			GetInstance()._send(gameObject, gameMsg, message);
		}
	}

	private static UnityMassager GetInstance() {
		if (_instance == null) {
			_instance = new UnityMassager();
		}
		return _instance;
	}

	private void _send(String gameObject, String gameMsg, String message) {
		if (unityPlayer != null) {
			try {
				Log.i("[UnityMessage : " + gameObject + "]", gameMsg + " :: "
						+ message);
				// UnitySendMessage is static, so the receiver passed here is ignored; a call that
				// fails is logged and not rethrown.
				send.invoke(unityPlayer, gameObject, gameMsg, message);
			} catch (Exception e) {
				Log.i("[UnityMessage : " + gameObject + "]",
						String.valueOf(e.getLocalizedMessage()));
			}
		}
	}
}
