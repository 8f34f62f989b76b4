// Stand-in for the game engine's sprite batch (nothing reaches a GPU).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	private final Matrix4 transform = new Matrix4();
	private boolean drawing;

	public void begin() {
		if (drawing) {
			throw new IllegalStateException("end must be called before begin");
		}
		drawing = true;
	}

	public void end() {
		if (!drawing) {
			throw new IllegalStateException("begin must be called before end");
		}
		drawing = false;
	}

	public void flush() {
	}

	public Matrix4 getTransformMatrix() {
		return transform;
	}

	/**
	 * The projection is ignored here, while libGDX keeps it for the batch's drawing.
	 */
	public void setProjectionMatrix(Matrix4 projection) {
	}

	/** blend destination */
	public void a(int blendDst) {
	}
}
