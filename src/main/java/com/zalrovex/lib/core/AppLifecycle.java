/*
 * create installs an instance as the libGDX input processor, so touch down, up and drag events, in
 * screen pixels, go to ScreenManager.current(). pause stops the timers and sounds and resume
 * restarts them. dispose releases the sounds and clears the timers.
 */
package com.zalrovex.lib.core;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Gdx;
import com.h.a.z.u.u.TimerManager;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.util.SoundManager;

/**
 * The engine's lifecycle: touches go to the screen on top, and timers and sounds follow the
 * activity.
 */
public final class AppLifecycle implements InputProcessor {

	public static void create() {
		Gdx.input.setInputProcessor(new AppLifecycle());
	}

	public static void pause() {
		TimerManager.pause();
		SoundManager.pause();
	}

	public static void resume() {
		TimerManager.start();
		SoundManager.resume();
	}

	public static void dispose() {
		SoundManager.release();
		TimerManager.clear();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Every touch needs a current screen on the stack, because its result is returned as is.
		return ScreenManager.current().touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return ScreenManager.current().touchUp(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return ScreenManager.current().touchDragged(x, y, pointer);
	}
}
