// Stand-in for the game engine's disposable.
package com.badlogic.gdx.utils;

public interface Disposable {
	void dispose();
}
