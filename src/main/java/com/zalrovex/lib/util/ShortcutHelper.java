package com.zalrovex.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.ResourceIds;

public final class ShortcutHelper {
	/**
	 * Asks the launcher for a home screen icon that opens GameConfig.shortcutUrl.
	 */
	public static void createShortcut(Activity activity) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, GameConfig.shortcutName);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, ResourceIds.iconResId));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse(GameConfig.shortcutUrl)));
		activity.sendBroadcast(shortcut);
	}
}
