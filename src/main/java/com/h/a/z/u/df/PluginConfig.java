package com.h.a.z.u.df;

import org.json.JSONObject;

/**
 * Ad settings by position, loaded from the config; a setting is an INTERSTITIAL_MODE code, or
 * an AD_POS code for the banner.
 */
public class PluginConfig {
	public static final String HLAD_URL = "http://publisher.example/mobile/ad";
	/** "android" or "amazon": which store rate links go to. */
	public static String CONF_PLATFORM = "android";

	public enum SETTING_IDX {
		BANNER("banner"), START_AD("start_ad"), CUSTOM_AD("custom_ad"), PAUSE_AD("pause_ad"), PASSLEVEL_AD("passlevel_ad");
		private final String key;

		SETTING_IDX(String key) {
			this.key = key;
		}
	}

	public enum INTERSTITIAL_MODE {
		/**
		 * Codes are the mode numbers given here, not the ordinals, even though they are equal now.
		 */
		DISABLE(0), MY(1), MYAD_FULL(2), ADMOB(3), CHARTBOOST(4), WEBVIEW(5), RANDOM(6);
		private int mode;

		INTERSTITIAL_MODE(int mode) {
			this.mode = mode;
		}

		public int getMode() {
			return mode;
		}

		/**
		 * Unknown codes give RANDOM.
		 */
		public static INTERSTITIAL_MODE valueOf(int value) {
			// This overloads the enum's valueOf(String); a config number goes through here.
			for (INTERSTITIAL_MODE m : values()) {
				if (m.mode == value) {
					return m;
				}
			}
			return RANDOM;
		}
	}

	/**
	 * There is one slot per SETTING_IDX, in ordinal order.
	 */
	private static int[] settings = new int[SETTING_IDX.values().length];

	/**
	 * Missing keys, or no config at all, read as 0.
	 */
	public static void load(JSONObject conf) {
		for (SETTING_IDX idx : SETTING_IDX.values()) {
			// The lookup uses each setting's key, such as "pause_ad".
			settings[idx.ordinal()] = conf == null ? 0 : conf.optInt(idx.key, 0);
		}
	}

	public static int getSetting(SETTING_IDX idx) {
		return settings[idx.ordinal()];
	}

	public static void setSetting(SETTING_IDX idx, INTERSTITIAL_MODE mode) {
		// This override lasts until the next load.
		settings[idx.ordinal()] = mode.getMode();
	}
}
