package com.zalrovex.lib.screen;

/**
 * Shows a screen through the loader on a new thread
 */
final class AsyncShow extends Thread
{
	/**
	 * the layout that holds the screen
	 */
	final String layoutName;
	/**
	 * the name of the screen
	 */
	final String screenName;
	/**
	 * Passed to show; a non-empty array causes a refresh.
	 */
	final Object[] args;

	AsyncShow(String layoutName, String screenName, Object[] args)
	{
		this.layoutName = layoutName;
		this.screenName = screenName;
		this.args = args;
	}

	@Override
	public final void run() {
		ScreenManager.showWithLoader(layoutName,
			screenName, args);
	}

}
