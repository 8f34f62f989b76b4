/*
 * Runs the static callback's loadResources on its own thread; started by GameEngine.startLoader.
 */
package com.zalrovex.lib;

final class LoaderThread extends Thread {

	@Override
	public final void run() {
		GameApplicationListener.callback.loadResources();
	}
}
