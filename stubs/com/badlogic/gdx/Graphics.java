// Stand-in for the game engine's graphics: surface size and frame time.
package com.badlogic.gdx;

public interface Graphics {
	/** width in pixels */
	int c();

	/** height in pixels */
	int d();

	/** seconds since the last frame */
	float e();
}
