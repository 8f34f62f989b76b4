// Stand-in for the game engine's FPS logger.
package com.badlogic.gdx.graphics;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;

public class FPSLogger {
	private long start = SystemClock.uptimeMillis();
	private int frames;

	/** counts a frame and logs the rate once a second */
	public void log() {
		frames++;
		long now = SystemClock.uptimeMillis();
		if (now - start >= 1000) {
			Gdx.app.log("FPSLogger", "fps: " + frames * 1000 / (now - start));
			start = now;
			frames = 0;
		}
	}
}
