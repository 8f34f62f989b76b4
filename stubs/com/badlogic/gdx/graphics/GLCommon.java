// Stand-in for the game engine's GL interface: the calls the game makes.
package com.badlogic.gdx.graphics;

public interface GLCommon {
	int GL_DEPTH_BUFFER_BIT = 256;
	int GL_COLOR_BUFFER_BIT = 16384;
	int GL_SRC_ALPHA = 770;
	int GL_ONE_MINUS_SRC_ALPHA = 771;
	int GL_BLEND = 3042;

	void glClearColor(float r, float g, float b, float a);

	void glClear(int mask);

	/** 0 while nothing failed */
	int glGetError();

	void glEnable(int cap);

	void glBlendFunc(int sfactor, int dfactor);
}
