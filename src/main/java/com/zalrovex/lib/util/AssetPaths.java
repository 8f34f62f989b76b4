package com.zalrovex.lib.util;

import com.zalrovex.lib.GameConfig;

/**
 * Asset paths of the game's data files.
 */
public final class AssetPaths {
	public static String resolve(String name) {
		// For example, "a.json" resolves to CONF_DATA_FILE + "/a.json".
		return GameConfig.CONF_DATA_FILE + "/" + name;
	}
}
