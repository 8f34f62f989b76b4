/*
 * Constants for the game: a 480 by 800 screen size, a maximum sound count, a speed, the default
 * language, the data file name and the loading form's name.
 */
package com.zalrovex.PopBubble;

public class GameConfig {
	public static final int CONF_SCREEN_WIDTH = 480;
	public static final int CONF_SCREEN_HEIGHT = 800;
	public static final byte CONF_MAX_SND_COUNT = 3;
	public static final float CONF_SPEED = 0.3f;
	public static final String CONF_DEFAULT_LANG = "en";
	public static final String CONF_DATA_FILE = "Bubbledx22";
	public static final String CONF_LOADING_FORM = "loading";
}
