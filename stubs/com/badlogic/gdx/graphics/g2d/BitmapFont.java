// Stand-in for the game engine's bitmap font (nothing reaches a GPU).
package com.badlogic.gdx.graphics.g2d;

public class BitmapFont {
	public enum HAlignment {
		CENTER
	}

	/** height of a capital letter, in the engine's default font */
	public float getCapHeight() {
		return 11;
	}

	/** draws str across alignmentWidth from x; y is the top of the capitals */
	public void drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y, float alignmentWidth, HAlignment alignment) {
	}
}
