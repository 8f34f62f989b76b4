// Stand-in for the game engine's scissor stack: clip rectangles in screen pixels.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class ScissorStack {
	private static final ArrayList<Rectangle> stack = new ArrayList<Rectangle>();

	/**
	 * Maps area (world units, y up) through the batch transform and the camera to screen pixels.
	 */
	public static void calculateScissors(OrthographicCamera camera, Matrix4 batchTransform, Rectangle area, Rectangle scissor) {
		float[] p1 = project(camera, batchTransform, area.x, area.y);
		float[] p2 = project(camera, batchTransform, area.x + area.width, area.y + area.height);
		scissor.x = Math.round(Math.min(p1[0], p2[0]));
		scissor.y = Math.round(Math.min(p1[1], p2[1]));
		scissor.width = Math.round(Math.abs(p2[0] - p1[0]));
		scissor.height = Math.round(Math.abs(p2[1] - p1[1]));
	}

	private static float[] project(OrthographicCamera camera, Matrix4 transform, float x, float y) {
		float[] t = transform.val, c = camera.combined.val;
		float wx = t[0] * x + t[4] * y + t[12], wy = t[1] * x + t[5] * y + t[13];
		float nx = c[0] * wx + c[4] * wy + c[12], ny = c[1] * wx + c[5] * wy + c[13];
		return new float[] { (nx + 1) / 2 * Gdx.graphics.getWidth(), (ny + 1) / 2 * Gdx.graphics.getHeight() };
	}

	/**
	 * Intersects the scissor with the one on top and pushes it; false, and nothing pushed, when
	 * the result is empty.
	 */
	public static boolean pushScissors(Rectangle scissor) {
		if (!stack.isEmpty()) {
			Rectangle top = stack.get(stack.size() - 1);
			float x2 = Math.min(scissor.x + scissor.width, top.x + top.width);
			float y2 = Math.min(scissor.y + scissor.height, top.y + top.height);
			scissor.x = Math.max(scissor.x, top.x);
			scissor.y = Math.max(scissor.y, top.y);
			scissor.width = x2 - scissor.x;
			scissor.height = y2 - scissor.y;
		}
		if (scissor.width < 1 || scissor.height < 1) {
			return false;
		}
		// No GL scissor is set here; libGDX also sets it on push and pop.
		stack.add(scissor);
		return true;
	}

	/** pops the top scissor */
	public static Rectangle popScissors() {
		return stack.remove(stack.size() - 1);
	}
}
