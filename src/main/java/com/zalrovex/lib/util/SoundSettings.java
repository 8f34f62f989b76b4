package com.zalrovex.lib.util;

import com.valvolia.utils.LocalDB;

/**
 * The music and sound switches, kept in LocalDB; both are on until switched off.
 */
public final class SoundSettings {
	public static boolean music = true;
	public static boolean sound = true;

	public static void init() {
		// A value that was never stored reads as true, the same as the field defaults.
		music = LocalDB.get("music", true);
		sound = LocalDB.get("sound", true);
	}

	public static void setMusicEnabled(boolean on) {
		music = on;
		// Each change is saved at once.
		LocalDB.set("music", on);
		LocalDB.save();
	}

	public static void setSoundEnabled(boolean on) {
		sound = on;
		LocalDB.set("sound", on);
		LocalDB.save();
	}
}
