// Stand-in for the game engine's application: its type and log.
package com.badlogic.gdx;

public interface Application {
	enum ApplicationType { Android, Desktop }

	ApplicationType getType();

	void log(String tag, String message);
}
