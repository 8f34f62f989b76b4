package com.zalrovex.lib.screen;

final class ClearOverlayCallback implements aurelienribon.tweenengine.k
{
	@Override
	public final void a() {
		// Runs when the overlay tween ends, so render stops drawing the overlay.
		ScreenManager.overlay = null;
		ScreenManager.overlayTweening = false;
	}
}
