/*
 * End-to-end tests that start AppActivity under Robolectric, advance the main looper to run frames
 * and timers, and touch by dispatching MotionEvents. Positions are in design units and are divided
 * by GameEngine's scale before dispatch. Screens are found by name through ScreenManager and
 * elements through findChild. Ad events are read back from log lines tagged Facade. State lives in
 * static fields of GameView, LevelMode, ScreenManager and TimerManager, so clear runs both before
 * and after each test.
 */
package com.bubble.game.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.h.a.z.u.u.TimerManager;
import com.zalrovex.PopBubble.AppActivity;
import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.R;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.ui.Element;
import com.zalrovex.lib.util.CoordHelper;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Play through AppActivity, touching as a player does (positions in design units). */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private AppActivity act;

	/** closing the screens also ends play, so later touches reach the menus */
	@After
	public void clear() {
		TimerManager.clear();
		// Closes screens, top first, until none is left or the current one has no name.
		while (ScreenManager.current() != null && ScreenManager.current().name != null)
			ScreenManager.closeByName(ScreenManager.current().name);
		// loadWorld keeps a world it has already loaded, so these are dropped and each test loads
		// fresh data.
		GameView.world1 = GameView.world2 = GameView.world3 = GameView.arcade = null;
		GameView.isSwipeEnd = GameView.bubbleClicked = false;
	}

	@Before
	public void start() {
		// clear runs first as well, so the statics are reset even for the first test.
		clear();
		act = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Six seconds of looper time lets startup reach the main menu, which the assertion checks.
		idle(6000);
		assertEquals("main", ScreenManager.current().name);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		// MotionEvent takes pixels, so design units are divided by the scale: at scale 2, design x
		// 100 is sent as pixel 50.
		act.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x / GameEngine.scaleX, y / GameEngine.scaleY, 0));
	}

	/** a tap, then a second and a half of frames */
	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(1500);
	}

	private void tap(String name) {
		Element e = ScreenManager.current().findChild(name);
		// Aims at the element's centre in absolute design units: an element at 40, 200 sized 400
		// by 80 is tapped at 240, 240.
		tap(e.getScreenX() + e.width / 2, e.getScreenY() + e.height / 2);
	}

	private static String adEvents() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Facade"))
			sb.append(i.msg).append('\n');
		// Clearing the log makes each call report only what was logged since the previous one.
		ShadowLog.clear();
		return sb.toString();
	}

	@Test
	public void levelPlay() {
		tap("w2");
		assertEquals("level", ScreenManager.current().name);
		assertNull(GameView.world1);
		Board b = LevelMode.board;
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0, 2, 2 }, b.cells[0]);
		// Known current and next colours let the action taps below be checked against them.
		b.current = 2;
		b.next = 1;
		tap("action");
		tap("action");
		assertEquals(1, b.current);
		// a 1 next to the two 1s at the top
		tap(150, 97);
		// Three 1s joined and burst, leaving only the 2s at the right end of the top row.
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 2, 2 }, b.cells[0]);
		assertFalse(GameView.bubbleClicked);

		// Drops the events so far, so the next check sees only those of the pause.
		adEvents();
		tap("pause");
		assertEquals("pause", ScreenManager.current().name);
		assertTrue(adEvents().contains("GAME_PAUSE"));
		// the pause ad holds the touches until it is closed
		tap("resume");
		assertEquals("pause", ScreenManager.current().name);
		// Closing the ad through its continue button frees the touches, so the next resume tap
		// reaches the screen.
		act.findViewById(R.id.a_r_ad_continue_button).performClick();
		tap("resume");
		assertEquals("level", ScreenManager.current().name);
		// Resuming keeps the same level running on the same board object.
		assertTrue(LevelMode.active);
		assertSame(b, LevelMode.board);

		// a swap, then out through the menu and into a world again: the new board swaps too
		tap("action");
		tap("pause");
		// The pause ad shows again and must be closed before menu can be tapped.
		act.findViewById(R.id.a_r_ad_continue_button).performClick();
		tap("menu");
		tap("w2");
		// The board is read again because entering the world creates a new one.
		b = LevelMode.board;
		b.current = 3;
		b.next = 2;
		tap("action");
		assertEquals(2, b.current);
	}

	/** records each shape drawn with its colour, and each word with the box it is centred in */
	private static class Drawn extends ShapeRenderer {
		/**
		 * Keyed by position, so a later drawing of the same spot overwrites the earlier one and
		 * the latest frame's colours remain.
		 */
		final HashMap<String, String> rects = new HashMap<String, String>(), circles = new HashMap<String, String>(),
				words = new HashMap<String, String>();
		/**
		 * The colour from the last setColor, which the next shape takes; as a string it compares
		 * with equals.
		 */
		String colour;

		@Override
		public void setColor(float r, float g, float b, float a) {
			colour = r + " " + g + " " + b + " " + a;
		}

		@Override
		public void rect(float x, float y, float width, float height) {
			rects.put(x + " " + y + " " + width + " " + height, colour);
		}

		@Override
		public void circle(float x, float y, float radius) {
			circles.put(x + " " + y, colour);
		}

		/**
		 * Records each word with the x and the alignment width it is centred in, the values
		 * Element.draw passes.
		 */
		final BitmapFont font = new BitmapFont() {
			@Override
			public void drawMultiLine(SpriteBatch batch, CharSequence str, float x, float y, float alignmentWidth, HAlignment alignment) {
				words.put(str.toString(), x + " " + alignmentWidth);
			}
		};

		String colourOf(String name) {
			Element e = ScreenManager.current().findChild(name);
			// Rebuilds the key that fillRect draws: absolute x, y flipped to bottom-up, then width
			// and height.
			return rects.get(e.getScreenX() + " " + CoordHelper.flipY(e.getScreenY(), e.height) + " " + e.width + " " + e.height);
		}
	}

	@Test
	public void drawsEachElementInTheColourOfItsStateAndEachBubbleInItsColour() {
		Drawn drawn = new Drawn();
		// Replacing the engine's static renderer and font sends all further drawing to the
		// recorder.
		GameEngine.shapeRenderer = drawn;
		GameEngine.font = drawn.font;
		Element w1 = ScreenManager.current().findChild("w1");
		// A press without a release draws w1 in the pressed colour, so it differs from the other
		// three buttons.
		touch(MotionEvent.ACTION_DOWN, w1.getScreenX() + 10, w1.getScreenY() + 10);
		idle(100);
		String enabled = drawn.colourOf("w2");
		assertEquals(enabled, drawn.colourOf("w3"));
		assertEquals(enabled, drawn.colourOf("arcade"));
		assertNotEquals(enabled, drawn.colourOf("w1"));
		// The full-screen 480 by 800 rectangle is drawn in a colour other than the enabled one.
		assertNotEquals(enabled, drawn.rects.get("0.0 0.0 480.0 800.0"));
		String[] names = { "w1", "w2", "w3", "arcade" }, words = { "World 1", "World 2", "World 3", "Arcade" };
		for (int i = 0; i < names.length; ++i) {
			Element e = ScreenManager.current().findChild(names[i]);
			// Each label is centred across its button, so it is stored with the button's x and
			// width.
			assertEquals(e.getScreenX() + " " + e.width, drawn.words.get(words[i]));
		}

		// Releasing over w1 clicks it and opens a level, whose board is read below.
		touch(MotionEvent.ACTION_UP, w1.getScreenX() + 10, w1.getScreenY() + 10);
		idle(100);
		// Clearing after the first frames keeps only circles that the level screen draws.
		drawn.circles.clear();
		idle(100);
		Board b = LevelMode.board;
		int bubbles = 0;
		for (int r = 0; r < Board.ROWS; ++r)
			for (int c = 0; c < Board.COLUMNS; ++c)
				if (b.cells[r][c] != 0) {
					float[] rgb = Board.COLOURS[b.cells[r][c] - 1];
					// A cell centre is c * CELL + CELL / 2 across and TOP + r * CELL + CELL / 2
					// down; flipping with height 0 mirrors that point itself.
					float x = c * Board.CELL + Board.CELL / 2, y = CoordHelper.flipY(Board.TOP + r * Board.CELL + Board.CELL / 2, 0);
					assertEquals(rgb[0] + " " + rgb[1] + " " + rgb[2] + " 1.0", drawn.circles.get(x + " " + y));
					++bubbles;
				}
		// and the current and the next colour
		assertEquals(bubbles + 2, drawn.circles.size());
	}

	@Test
	public void arcadePlay() {
		tap("arcade");
		assertEquals("arcade", ScreenManager.current().name);
		Board b = ArcadeMode.board;
		// Arcade starts with colours 1 and 2 alternating along the top row.
		int[] top = { 1, 2, 1, 2, 1, 2, 1, 2 };
		assertArrayEquals(top, b.cells[0]);
		// colours that never group, stacked down column 3: a row comes in after the fifth, the
		// sixth reaches the bottom
		for (int i = 0; i < 6; ++i) {
			// 1 + i % 2 gives 1, 2, 1, 2, 1, 2, so no two shots in a row share a colour.
			b.current = 1 + i % 2;
			tap(210, 97);
		}
		// The incoming row pushed the first row down to row 1.
		assertArrayEquals(top, b.cells[1]);
		assertTrue(GameView.isGameOver);
		// After the loss, pause is refused, so the pause tap leaves the arcade screen open.
		assertFalse(ArcadeMode.pauseAllowed);
		tap("pause");
		assertEquals("arcade", ScreenManager.current().name);
	}

	@Test
	public void worldsLoadOnce() {
		GameView.loadWorld("w1");
		WorldData w1 = GameView.world1;
		// Loading a loaded world keeps the same object; the names w4 and world_2 load nothing.
		GameView.loadWorld("w1");
		GameView.loadWorld("w4");
		GameView.loadWorld("world_2");
		assertSame(w1, GameView.world1);
		assertNull(GameView.world2);
		assertNull(GameView.world3);
		GameView.loadWorld("w3");
		assertEquals(3, GameView.world3.size());
		// World 3 holds three levels, and its level 1 is three rows of a single colour-5 bubble.
		assertArrayEquals(new int[][] { { 5 }, { 5 }, { 5 } }, GameView.world3.level(1));
		GameView.loadArcade();
		WorldData arcade = GameView.arcade;
		GameView.loadArcade();
		assertSame(arcade, GameView.arcade);
	}

	@Test
	public void emptyBoardPassesTheLevel() {
		tap("w1");
		// Colour 1 next to the two 1s in the top row of world 1's first level clears the board.
		LevelMode.board.current = 1;
		adEvents();
		tap(150, 97);
		// Passing sets levelIndex to 1 and loads the next level, whose row 1 is checked.
		assertEquals(1, GameView.levelIndex);
		assertArrayEquals(new int[] { 2, 2, 0, 0, 0, 0, 0, 0 }, LevelMode.board.cells[1]);
		assertTrue(adEvents().contains("GAME_PASSLEVEL"));
	}

	@Test
	public void touchesOutsideThePlayBandKeepTheAim() {
		tap("w1");
		// The down at y 300 sets the aim; the move to y 40 and the up at y 700 fall outside the
		// play band.
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		float x = GameView.touchX, y = GameView.touchY;
		touch(MotionEvent.ACTION_MOVE, 100, 40);
		touch(MotionEvent.ACTION_UP, 100, 700);
		idle(1500);
		assertEquals(x, GameView.touchX, 0);
		assertEquals(y, GameView.touchY, 0);
		// An unchanged top row shows that no shot was fired.
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0, 0, 0 }, LevelMode.board.cells[0]);
	}
}
