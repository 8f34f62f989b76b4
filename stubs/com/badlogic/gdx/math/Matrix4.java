// Stand-in for the game engine's 4x4 matrix (column major, identity at first).
package com.badlogic.gdx.math;

public class Matrix4 {
	public final float[] val = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
}
