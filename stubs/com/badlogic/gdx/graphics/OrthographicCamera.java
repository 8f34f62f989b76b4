// Stand-in for the game engine's orthographic camera.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
	/** position */
	public final Vector3 a = new Vector3();
	/** combined projection and view */
	public final Matrix4 f = new Matrix4();
	private final float width, height;

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		width = viewportWidth;
		height = viewportHeight;
	}

	/** update: maps the viewport around the position to -1..1 */
	public void a() {
		f.val[0] = 2 / width;
		f.val[5] = 2 / height;
		f.val[12] = -2 * a.x / width;
		f.val[13] = -2 * a.y / height;
	}
}
