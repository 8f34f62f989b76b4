// Stand-in for the game engine's texture (no GL here).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

public class Texture implements Disposable {
	public enum TextureFilter { Linear, Nearest }

	public Texture(Pixmap pixmap) {
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
	}

	@Override
	public void dispose() {
	}
}
