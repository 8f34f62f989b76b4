// Stand-in for the game engine's texture (no GL here).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.d;

public class Texture implements d {
	public enum TextureFilter { Linear, Nearest }

	public Texture(Pixmap pixmap) {
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	/** dispose */
	@Override
	public void b() {
	}
}
