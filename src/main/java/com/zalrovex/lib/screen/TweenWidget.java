package com.zalrovex.lib.screen;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.ui.Element;

/**
 * A screen that starts a tween when it is entered, unless one still runs.
 */
public class TweenWidget extends Widget
{
	boolean tweening;
	aurelienribon.tweenengine.g tween;

	public TweenWidget(Element parent) {
		super(parent);
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		if (!tweening)
		{
			tweening = true;
			tween = aurelienribon.tweenengine.g.a(this, 0, GameConfig.CONF_SPEED)
					.c(1.0f)
					.a(GameEngine.tweenManager)
					.a(new TweenResetCallback(this));
		}
	}
}
