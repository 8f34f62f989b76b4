// Stand-in for the game engine's text input listener.
package com.badlogic.gdx;

public interface f {
	/** the entered text */
	void a(String text);
}
