/*
 * Tween callback that clears its TweenWidget's tweening flag and tween reference when the tween
 * event fires.
 */
package com.zalrovex.lib.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

final class TweenResetCallback 
	implements TweenCallback
{

	TweenResetCallback(TweenWidget widget) {
		this.owner = widget;
	}

	@Override
	public final void onEvent(int type, BaseTween<?> source) {
		owner.tweening = false;
		owner.tween = null;
	}

	final TweenWidget owner;
}
