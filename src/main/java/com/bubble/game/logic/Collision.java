package com.bubble.game.logic;

public final class Collision {
	/**
	 * True when the point lies in the rectangle, edges included.
	 */
	public static boolean pointInRect(float px, float py, float x, float y, float w, float h) {
		// With a negative w or h, no point matches.
		return px >= x && px <= x + w && py >= y && py <= y + h;
	}
}
