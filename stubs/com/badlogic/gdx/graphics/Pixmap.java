// Stand-in for the game engine's pixmap (no pixels here).
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.utils.Disposable;

public class Pixmap implements Disposable {
	@Override
	public void dispose() {
	}
}
