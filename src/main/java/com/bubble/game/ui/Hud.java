package com.bubble.game.ui;

import com.zalrovex.lib.ui.Element;

/**
 * The pause buttons of the play screens, set when those screens are made.
 */
public final class Hud {
	/**
	 * Both stay null until the matching play screen's initialize runs.
	 */
	public static Element levelPauseButton;
	public static Element arcadePauseButton;
}
