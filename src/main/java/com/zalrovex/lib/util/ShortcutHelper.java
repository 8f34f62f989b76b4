/*
 * Builds a launcher shortcut from GameConfig's name and URL and the app icon resource, then asks
 * the system to pin it to the home screen.
 */
package com.zalrovex.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.ResourceIds;

public final class ShortcutHelper {
	/**
	 * Asks the launcher to pin a home screen icon that opens GameConfig.shortcutUrl.
	 */
	public static void createShortcut(Activity activity) {
		// The shortcut name serves as both its id and its label.
		ShortcutInfo shortcut = new ShortcutInfo.Builder(activity, GameConfig.shortcutName)
				.setShortLabel(GameConfig.shortcutName)
				.setIcon(Icon.createWithResource(activity, ResourceIds.iconResId))
				.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(GameConfig.shortcutUrl)))
				.build();
		// requestPinShortcut only asks; the launcher may show a confirmation, and with a null
		// callback the outcome is not reported back.
		activity.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
	}
}
