// Stand-in for the game engine's pixmap (no pixels here).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.d;

public class Pixmap implements d {
	/** dispose */
	@Override
	public void b() {
	}
}
