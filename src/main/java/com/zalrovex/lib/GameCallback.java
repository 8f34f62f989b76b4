/*
 * Callbacks for creation, resource loading, pausing and quitting.
 */
package com.zalrovex.lib;

public interface GameCallback {

	public void onCreated();

	public void onGameQuit();

	public void onGamePause();

	public void loadResources();
}
