// Stand-in for the game engine's sprite batch (nothing reaches a GPU).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class j {
	private final Matrix4 transform = new Matrix4();
	private boolean drawing;

	/** begin */
	public void a() {
		if (drawing) {
			throw new IllegalStateException("end must be called before begin");
		}
		drawing = true;
	}

	/** end */
	public void c() {
		if (!drawing) {
			throw new IllegalStateException("begin must be called before end");
		}
		drawing = false;
	}

	/** flush */
	public void e() {
	}

	/** transform matrix */
	public Matrix4 f() {
		return transform;
	}

	/** projection matrix */
	public void a(Matrix4 projection) {
	}

	/** blend destination */
	public void a(int blendDst) {
	}
}
