// Stand-in for the game engine's graphics: surface size and frame time.
package com.badlogic.gdx;

public interface Graphics {
	/** in pixels */
	int getWidth();

	/** in pixels */
	int getHeight();

	/** seconds since the last frame */
	float getDeltaTime();
}
