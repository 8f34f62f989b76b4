package com.zalrovex.lib.util;

import com.zalrovex.lib.GameConfig;

public final class CoordHelper
{
	/**
	 * The y of a rectangle of height h, from the top edge (y down) to the bottom edge (y up).
	 */
	public static float flipY(float y, float h)
	{
		// With a screen height of 800, y 0 and h 60 give 740; passing h 0 flips a point.
		return GameConfig.CONF_SCREEN_HEIGHT - y - h;
	}
}
