package com.zalrovex.lib.screen;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.ui.Element;

/**
 * A screen that starts a tween when it is entered, unless one still runs.
 */
public class TweenWidget extends Widget
{
	boolean tweening;
	Tween tween;

	public TweenWidget(Element parent) {
		super(parent);
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		// Nothing in this class clears tweening, so a later enter starts a new tween only after it
		// is reset elsewhere.
		if (!tweening)
		{
			tweening = true;
			// Tween type 0 runs to 1.0 over CONF_SPEED.
			tween = Tween.to(this, 0, GameConfig.CONF_SPEED)
					.target(1.0f)
					.start(GameEngine.tweenManager)
					.setCallback(new TweenResetCallback(this));
		}
	}
}
