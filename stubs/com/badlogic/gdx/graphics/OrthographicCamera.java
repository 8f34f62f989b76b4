// Stand-in for the game engine's orthographic camera.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
	public final Vector3 position = new Vector3();
	/** projection and view */
	public final Matrix4 combined = new Matrix4();
	private final float width, height;

	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		width = viewportWidth;
		height = viewportHeight;
	}

	/** maps the viewport around the position to -1..1 */
	public void update() {
		// Zoom and rotation are not applied, unlike libGDX.
		combined.val[0] = 2 / width;
		combined.val[5] = 2 / height;
		combined.val[12] = -2 * position.x / width;
		combined.val[13] = -2 * position.y / height;
	}
}
