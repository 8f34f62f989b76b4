// Stand-in for the game engine's shape renderer (nothing reaches a GPU).
package com.badlogic.gdx.graphics.glutils;

public class ShapeRenderer {
	public void begin() {
	}

	public void setColor(float r, float g, float b, float a) {
	}

	public void rect(float x, float y, float width, float height) {
	}

	public void circle(float x, float y, float radius) {
	}

	public void end() {
	}
}
