// Stand-in for the game engine's Android configuration with one switch.
package com.badlogic.gdx.backends.android;

public class a extends AndroidApplicationConfiguration {
	public boolean a;
}
