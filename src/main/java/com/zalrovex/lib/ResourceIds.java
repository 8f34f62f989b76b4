/*
 * Exposes the app icon's drawable id, assigned in a static block.
 */
package com.zalrovex.lib;

public final class ResourceIds {
	public static final int iconResId;

	static {
		iconResId = R.drawable.icon;
	}

}
