package com.bubble.game.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.h.a.z.u.u.TimerManager;
import com.zalrovex.PopBubble.AppActivity;
import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.ui.Element;

import java.time.Duration;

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
		while (ScreenManager.current() != null && ScreenManager.current().name != null)
			ScreenManager.closeByName(ScreenManager.current().name);
		GameView.world1 = GameView.world2 = GameView.world3 = GameView.arcade = null;
		GameView.isSwipeEnd = GameView.bubbleClicked = false;
	}

	@Before
	public void start() {
		clear();
		act = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle(6000);
		assertEquals("main", ScreenManager.current().name);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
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
		tap(e.getScreenX() + e.width / 2, e.getScreenY() + e.height / 2);
	}

	private static String adEvents() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Facade"))
			sb.append(i.msg).append('\n');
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
		b.current = 2;
		b.next = 1;
		tap("action");
		tap("action");
		assertEquals(1, b.current);
		// a 1 next to the two 1s at the top
		tap(150, 97);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 0, 0, 2, 2 }, b.cells[0]);
		assertFalse(GameView.bubbleClicked);

		adEvents();
		tap("pause");
		assertEquals("pause", ScreenManager.current().name);
		assertTrue(adEvents().contains("GAME_PAUSE"));
		tap("resume");
		assertEquals("level", ScreenManager.current().name);
		assertTrue(LevelMode.active);
		assertSame(b, LevelMode.board);
	}

	@Test
	public void arcadePlay() {
		tap("arcade");
		assertEquals("arcade", ScreenManager.current().name);
		Board b = ArcadeMode.board;
		int[] top = { 1, 2, 1, 2, 1, 2, 1, 2 };
		assertArrayEquals(top, b.cells[0]);
		// colours that never group, stacked down column 3: a row comes in after the fifth, the
		// sixth reaches the bottom
		for (int i = 0; i < 6; ++i) {
			b.current = 1 + i % 2;
			tap(210, 97);
		}
		assertArrayEquals(top, b.cells[1]);
		assertTrue(GameView.isGameOver);
		assertFalse(ArcadeMode.pauseAllowed);
		tap("pause");
		assertEquals("arcade", ScreenManager.current().name);
	}

	@Test
	public void worldsLoadOnce() {
		GameView.loadWorld("w1");
		WorldData w1 = GameView.world1;
		GameView.loadWorld("w1");
		GameView.loadWorld("w4");
		GameView.loadWorld("world_2");
		assertSame(w1, GameView.world1);
		assertNull(GameView.world2);
		assertNull(GameView.world3);
		GameView.loadWorld("w3");
		assertEquals(3, GameView.world3.size());
		assertArrayEquals(new int[][] { { 5 }, { 5 }, { 5 } }, GameView.world3.level(1));
		GameView.loadArcade();
		WorldData arcade = GameView.arcade;
		GameView.loadArcade();
		assertSame(arcade, GameView.arcade);
	}

	@Test
	public void emptyBoardPassesTheLevel() {
		tap("w1");
		LevelMode.board.current = 1;
		adEvents();
		tap(150, 97);
		assertEquals(1, GameView.levelIndex);
		assertArrayEquals(new int[] { 2, 2, 0, 0, 0, 0, 0, 0 }, LevelMode.board.cells[1]);
		assertTrue(adEvents().contains("GAME_PASSLEVEL"));
	}

	@Test
	public void touchesOutsideThePlayBandKeepTheAim() {
		tap("w1");
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		float x = GameView.touchX, y = GameView.touchY;
		touch(MotionEvent.ACTION_MOVE, 100, 40);
		touch(MotionEvent.ACTION_UP, 100, 700);
		idle(1500);
		assertEquals(x, GameView.touchX, 0);
		assertEquals(y, GameView.touchY, 0);
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0, 0, 0 }, LevelMode.board.cells[0]);
	}
}
