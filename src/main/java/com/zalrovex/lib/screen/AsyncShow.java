package com.zalrovex.lib.screen;

/**
 * Shows a screen through the loader on a new thread
 */
final class AsyncShow extends Thread
{
	/**
	 * the package path of the view
	 */
	final String dexPath;
	/**
	 * the package path of the screen
	 */
	final String className;
	/**
	 * Passed to show; a non-empty array causes a refresh.
	 */
	final Object[] args;

	AsyncShow(String dexPath, String className, Object[] args)
	{
		this.dexPath = dexPath;
		this.className = className;
		this.args = args;
	}

	@Override
	public final void run() {
		ScreenManager.showWithLoader(dexPath,
			className, args);
	}

}
