/*
 * Holds game settings in static fields. CONF_ values are filled by
 * GameApplicationListener.configure, and loadConfig turns the service's JSON config into
 * GameEngine feature flags plus URL and shortcut settings.
 */
package com.zalrovex.lib;

import com.h.a.z.u.Facade;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfig {
	public static int CONF_CONNECT_TIME_OUT;
	public static int CONF_SCREEN_HEIGHT;
	public static int CONF_SCREEN_WIDTH;
	public static float CONF_SPEED;
	public static String CONF_MAIN_FORM_NAME = "main";
	public static String CONF_DATA_FILE;

	public static String CONF_SPLASH_FORM_NAME = "splash";

	public static String voteUrl = "";

	public static String moreUrl = "http://publisher.example/mobile/more";
	public static String extraUrl = "";
	public static boolean debugEnabled = false;
	public static int appId = 0;
	public static String shortcutUrl = "";
	public static String shortcutName = "";

	/**
	 * Each of the five keys sets its flag when its value is exactly 1 and clears it otherwise, so
	 * a key missing from a non-null config turns the feature off. Without any config, payment,
	 * splash, vote and more default on and shortcut off. The URL and shortcut fields keep their
	 * current values when absent.
	 */
	public static void loadConfig() {
		JSONObject config = Facade.Instance().getConfObj();
		String[] keys = new String[] { "payment", "splash", "vote", "more", "shortcut" };
		int[] def = new int[] { 1, 1, 1, 1, 0 };
		if (config == null) {
			config = new JSONObject();
			for (int i = 0; i != keys.length; ++i) {
				try {
					config.put(keys[i], def[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		short[] options = new short[] { GameEngine.PaymentEnabled, GameEngine.SplashEnabled, GameEngine.VoteEnabled, GameEngine.MoreGamesEnabled, GameEngine.IconEnabled };
		for (byte i = 0; i != keys.length; ++i) {
			if (config.optInt(keys[i], 0) == 1) {
				GameEngine.setFlag(options[i]);
			} else {
				GameEngine.clearFlag(options[i]);
			}
		}
		voteUrl = config.optString("voteurl", voteUrl);
		moreUrl = config.optString("moreurl", moreUrl);
		appId = config.optInt("appid", appId);
		shortcutUrl = config.optString("shortcut_url", shortcutUrl);
		shortcutName = config.optString("shortcut_name", shortcutName);
	}
}
