// Stand-in for the game engine's GL interface: the calls the game makes.
package com.badlogic.gdx.graphics;

public interface g {
	void glClearColor(float r, float g, float b, float a);

	void glClear(int mask);

	/** 0 while nothing failed */
	int glGetError();

	void glEnable(int cap);

	void glBlendFunc(int sfactor, int dfactor);
}
