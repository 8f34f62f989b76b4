package com.bubble.game.logic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bubble.game.ui.Hud;
import com.h.a.z.u.ad.IAd;
import com.valvolia.utils.LocalDB;
import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ui.Element;

/**
 * Level play on the levels of the chosen world; an empty board passes to the next level, and after
 * the last one the world starts over.
 */
public final class LevelMode extends PlayScreen {
	public static boolean active = false;
	public static Element actionButton;
	static Board board;

	public LevelMode(Element parent) {
		super(parent);
	}

	/**
	 * Swaps the current and the next colour.
	 */
	public static void triggerAction() {
		board.swap();
	}

	private static WorldData world() {
		// A worldIndex of 0 or 1 picks world1 or world2; any other value gives world3.
		return GameView.worldIndex == 0 ? GameView.world1 : GameView.worldIndex == 1 ? GameView.world2 : GameView.world3;
	}

	@Override
	public void initialize() {
		super.initialize();
		actionButton = findChild("action");
		Hud.levelPauseButton = findChild("pause");
		LocalDB.set("gameMode", 0);
		LocalDB.save();
		// The asset name uses the index counted from 1, so worldIndex 0 loads "w1". This has to
		// run before world() is read.
		GameView.loadWorld("w" + (GameView.worldIndex + 1));
		GameView.isGameOver = false;
		GameView.bubbleClicked = false;
		// MainForm sets levelIndex to 0 when a world is chosen.
		board = new Board(world().level(GameView.levelIndex));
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
		if (state == Board.PASSED) {
			// The index wraps: in a 10-level world, passing level index 9 goes back to 0.
			GameView.levelIndex = (GameView.levelIndex + 1) % world().size();
			board = new Board(world().level(GameView.levelIndex));
			// The ad is requested after the next board is already in place.
			HualeActivity.showInterstitialAd(IAd.AD_POS.GAME_PASSLEVEL);
		} else if (state == Board.LOST) {
			stopPlay();
		}
	}
}
