/*
 * Returns a new, separate TweenManager on each call; nothing here updates it.
 */
package com.zalrovex.lib.core;

import aurelienribon.tweenengine.TweenManager;

public final class TweenFactory
{
	public static TweenManager createManager()
	{
		return new TweenManager();
	}
}
