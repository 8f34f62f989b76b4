// Stand-in for the ad SDK's banner sizes (dp; -1 is the full width).
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	/**
	 * Fixed 50 dp here; the SDK sizes it by screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
