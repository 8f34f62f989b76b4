// Stand-in for the game engine's disposable.
package com.badlogic.gdx.utils;

public interface d {
	/** dispose */
	void b();
}
