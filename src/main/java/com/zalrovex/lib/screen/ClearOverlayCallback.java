/*
 * Drops ScreenManager's overlay when its tween fires, and clears overlayTweening so render may
 * start another overlay tween.
 */
package com.zalrovex.lib.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class ClearOverlayCallback implements TweenCallback
{
	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		ScreenManager.overlay = null;
		ScreenManager.overlayTweening = false;
	}
}
