/*
 * Unit tests of a Board shot. Each one aims by setting GameView's touch fields, then steps
 * Board.update until it returns something other than NONE or 200 frames pass.
 */
package com.bubble.game.logic;

import static org.junit.Assert.*;

import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.GameEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	@Before
	public void scale() {
		// Scale 1 makes the touch positions design units.
		GameEngine.scaleX = GameEngine.scaleY = 1;
	}

	/** aims from the cannon at x, y and flies the shot until it lands */
	static int shoot(Board b, float x, float y) {
		GameView.touchX = x;
		GameView.touchY = y;
		GameView.isSwipeEnd = true;
		int state = Board.NONE;
		// The 200-frame cap stops a shot that never lands from looping forever; the test then sees
		// NONE.
		for (int i = 0; i < 200 && state == Board.NONE; ++i)
			state = b.update();
		return state;
	}

	@Test
	public void bouncesOffTheSideWall() {
		// One row with a single colour-2 bubble in its last column.
		Board b = new Board(new int[][] { { 0, 0, 0, 0, 0, 0, 0, 2 } });
		b.current = 1;
		// the straight line leaves the board on the left; mirrored at the wall it ends in column 3
		assertEquals(Board.LANDED, shoot(b, 23.2f, 400));
		assertArrayEquals(new int[] { 0, 0, 0, 1, 0, 0, 0, 2 }, b.cells[0]);
	}

	@Test
	public void threeOfAColourBurst() {
		Board b = new Board(new int[][] { { 1 } });
		assertEquals(1, b.current);
		assertEquals(Board.LANDED, shoot(b, 90, 97));
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 0, 0, 0 }, b.cells[0]);
		// The first shot made a pair of 1s; this one, aimed further right, joins them as three,
		// and all of them burst.
		assertEquals(Board.PASSED, shoot(b, 150, 97));
		assertArrayEquals(new int[8], b.cells[0]);
	}

	@Test
	public void reachingTheBottomRowLoses() {
		// Every row but the last gets alternating colours in column 3, so a shot down that column
		// reaches the bottom row.
		int[][] column = new int[Board.ROWS - 1][];
		for (int r = 0; r < column.length; ++r)
			column[r] = new int[] { 0, 0, 0, 1 + r % 2 };
		Board b = new Board(column);
		// isGameOver is static and may be left set, so it is cleared before checking that a loss
		// sets it.
		GameView.isGameOver = false;
		assertEquals(Board.LOST, shoot(b, 210, 97));
		assertNotEquals(0, b.cells[Board.ROWS - 1][3]);
		assertTrue(GameView.isGameOver);
	}
}
