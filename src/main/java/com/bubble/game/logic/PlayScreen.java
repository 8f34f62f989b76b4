package com.bubble.game.logic;

import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.screen.Widget;
import com.zalrovex.lib.ui.Element;

/**
 * A play screen: play runs from each enter until the screen is paused or closed, and meanwhile
 * pausing the activity shows the pause screen.
 */
abstract class PlayScreen extends Widget {

	PlayScreen(Element parent) {
		super(parent);
	}

	/**
	 * Sets the mode's active flag, which GameView reads.
	 */
	abstract void setPlaying(boolean playing);

	@Override
	public void onEnter() {
		super.onEnter();
		// Play starts on every enter, including coming back to this screen.
		setPlaying(true);
		GameEngine.showPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopPlay();
	}

	@Override
	public void dispose() {
		super.dispose();
		stopPlay();
	}

	/**
	 * Pausing, disposing and a lost board all end play here; each also clears the engine's pause
	 * flag.
	 */
	void stopPlay() {
		setPlaying(false);
		GameEngine.unsetPauseFlag();
	}
}
