// Stand-in for the game engine's global access point.
package com.badlogic.gdx;

public final class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static com.badlogic.gdx.graphics.GLCommon gl;
}
