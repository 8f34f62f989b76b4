/*
 * Runs endless arcade play on a static Board that triggerAction shares: initialize saves gameMode
 * 1, loads the arcade data and builds the board from its first level. Each draw renders the board
 * and, while active, advances it one frame. A cleared board restarts from that first level, and a
 * loss stops play and forbids pausing.
 */
package com.bubble.game.logic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bubble.game.ui.Hud;
import com.valvolia.utils.LocalDB;
import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.ui.Element;

/**
 * Endless play from the arcade board: a new row comes in every few shots, and a cleared board
 * starts again.
 */
public final class ArcadeMode extends PlayScreen {
	static final int ROW_SHOTS = 5;
	public static boolean active = false;
	public static boolean pauseAllowed = true;
	public static Element actionButton;
	static Board board;

	public ArcadeMode(Element parent) {
		super(parent);
	}

	/**
	 * Swaps the current and the next colour.
	 */
	public static void triggerAction() {
		board.swap();
	}

	@Override
	public void initialize() {
		super.initialize();
		actionButton = findChild("action");
		Hud.arcadePauseButton = findChild("pause");
		LocalDB.set("gameMode", 1);
		LocalDB.save();
		GameView.loadArcade();
		GameView.isGameOver = false;
		GameView.bubbleClicked = false;
		pauseAllowed = true;
		board = new Board(GameView.arcade.level(0));
	}

	@Override
	void setPlaying(boolean playing) {
		active = playing;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y) {
		super.draw(batch, x, y);
		board.draw(batch);
		if (!active)
			return;
		int state = board.update();
		// shots counts landed shots, so with ROW_SHOTS 5 a row arrives after the 5th, 10th and so
		// on; addRow's result replaces state, so a landing becomes LOST once the bottom row is
		// occupied.
		if (state == Board.LANDED && board.shots % ROW_SHOTS == 0)
			state = board.addRow();
		if (state == Board.PASSED) {
			board = new Board(GameView.arcade.level(0));
		} else if (state == Board.LOST) {
			stopPlay();
			pauseAllowed = false;
		}
	}
}
