package com.zalrovex.lib.core;

import com.zalrovex.lib.ui.Controller;

/**
 * The game's screen list, a screen's id being its index, and the default controller of the
 * elements.
 */
public class BaseConfig extends Controller
{
	private final String[] screens;

	protected BaseConfig(String... screens)
	{
		// The array is kept as passed, so ids follow the constructor's argument order.
		this.screens = screens;
	}

	/**
	 * -1 when the screen is not listed.
	 */
	public int indexOf(String screenName)
	{
		for (int i = 0; i < screens.length; ++i)
			if (screens[i].equals(screenName))
				return i;
		return -1;
	}
}
