package com.bubble.game.logic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.PopBubble.GameParams;
import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.util.CoordHelper;
import com.zalrovex.lib.util.SoundManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * The bubble grid of both play modes: a finished swipe shoots the current colour from the cannon,
 * bouncing off the side walls, until it touches a bubble or the top; it sticks in the nearest free
 * cell and a group of three or more of its colour bursts. Positions are in design units, y down.
 */
final class Board {
	static final int COLUMNS = 8, ROWS = 9;
	/**
	 * The board is COLUMNS * CELL = 480 units wide, so CANNON_X = 240 is its middle.
	 */
	static final float CELL = 60, TOP = 67, CANNON_X = 240, CANNON_Y = 740;
	/** What a frame ends with. */
	static final int NONE = 0, LANDED = 1, PASSED = 2, LOST = 3;
	/** Colours (r, g, b) of the bubble values 1 to 5. */
	static final float[][] COLOURS = { { 0.9f, 0.2f, 0.2f }, { 0.95f, 0.8f, 0.15f }, { 0.2f, 0.75f, 0.3f },
			{ 0.2f, 0.8f, 0.9f }, { 0.65f, 0.3f, 0.85f } };

	/**
	 * 0 is an empty cell and 1 to 5 are colours. Negative values exist only while fill runs.
	 */
	final int[][] cells = new int[ROWS][COLUMNS];
	/**
	 * shots counts every landed shot, whether or not it burst; ArcadeMode times its rows by it.
	 */
	int current, next, shots;
	/**
	 * The colour in the air, or 0 while nothing is flying.
	 */
	private int shot;
	private float bx, by, dx, dy;
	private final Random random = new Random();

	/**
	 * Rows of up to COLUMNS colours from the top.
	 */
	Board(int[][] rows) {
		// Rows past ROWS and cells past COLUMNS are dropped, and short rows leave their remaining
		// cells at 0.
		for (int r = 0; r < rows.length && r < ROWS; ++r)
			System.arraycopy(rows[r], 0, cells[r], 0, Math.min(rows[r].length, COLUMNS));
		// pick draws from the colours on the board, so an empty starting board gives 0 for both.
		current = pick();
		next = pick();
	}

	void swap() {
		int c = current;
		current = next;
		next = c;
	}

	/**
	 * One frame: fires a finished swipe, or moves the shot in the air.
	 */
	int update() {
		if (shot == 0) {
			if (!GameView.isSwipeEnd)
				return NONE;
			GameView.isSwipeEnd = false;
			dx = GameView.touchX * GameEngine.scaleX - CANNON_X;
			dy = GameView.touchY * GameEngine.scaleY - CANNON_Y;
			// Only swipes that end above the cannon fire. The swipe flag is already cleared, so a
			// rejected swipe is dropped.
			if (dy >= 0)
				return NONE;
			// This scales the aim to speedScale * 8 units a frame. For example, aiming 60 right
			// and 400 up is 404.5 long, so a speedScale of 1 moves about 1.19 and -7.91 a frame.
			float step = GameParams.speedScale * 8 / (float) Math.sqrt(dx * dx + dy * dy);
			dx *= step;
			dy *= step;
			bx = CANNON_X;
			by = CANNON_Y;
			shot = current;
			GameView.bubbleClicked = false;
			SoundManager.play("cannon_shoot");
		}
		bx += dx;
		by += dy;
		// The shot's edge meets a wall when its centre is under 30 or over 450.
		if (bx < CELL / 2 || bx > COLUMNS * CELL - CELL / 2)
			dx = -dx;
		// The shot keeps flying until its centre reaches the first row's centre line (y 97) or
		// comes within one cell of a bubble.
		if (by > TOP + CELL / 2 && !touches())
			return NONE;
		land();
		// settle runs after land's burst, so clearing the last group gives PASSED.
		return settle();
	}

	/**
	 * Arcade: every row moves one down and a new row comes in at the top.
	 */
	int addRow() {
		// Row arrays move down by reference; the old bottom row is dropped, and row 0 gets a fresh
		// array.
		for (int r = ROWS - 1; r > 0; --r)
			cells[r] = cells[r - 1];
		cells[0] = new int[COLUMNS];
		for (int c = 0; c < COLUMNS; ++c)
			cells[0][c] = pick();
		return settle();
	}

	/**
	 * Each bubble as a filled circle: the grid, then the shot in the air or else the current colour
	 * at the cannon, and the next colour beside the cannon.
	 */
	void draw(SpriteBatch batch) {
		// The batch is ended while the shape renderer draws and begun again after, so the caller's
		// batch is still begun on return.
		batch.end();
		GameEngine.shapeRenderer.begin();
		for (int r = 0; r < ROWS; ++r)
			for (int c = 0; c < COLUMNS; ++c)
				bubble(cells[r][c], centerX(c), centerY(r), CELL / 2);
		if (shot != 0)
			bubble(shot, bx, by, CELL / 2);
		else
			bubble(current, CANNON_X, CANNON_Y, CELL / 2);
		bubble(next, CANNON_X - CELL, CANNON_Y, CELL / 4);
		GameEngine.shapeRenderer.end();
		batch.begin();
	}

	/**
	 * A bubble of that colour value at x, y (design units, y down); none for an empty cell.
	 */
	private static void bubble(int colour, float x, float y, float radius) {
		if (colour == 0)
			return;
		// Only values 1 to 5 are valid here; they map to COLOURS indices 0 to 4.
		float[] rgb = COLOURS[colour - 1];
		GameEngine.shapeRenderer.setColor(rgb[0], rgb[1], rgb[2], 1f);
		GameEngine.shapeRenderer.circle(x, CoordHelper.flipY(y, 0), radius);
	}

	private boolean touches() {
		for (int r = 0; r < ROWS; ++r)
			for (int c = 0; c < COLUMNS; ++c)
				if (cells[r][c] != 0 && Math.hypot(bx - centerX(c), by - centerY(r)) < CELL)
					return true;
		return false;
	}

	private void land() {
		// The shot takes the empty cell whose centre is nearest to it.
		int row = 0, col = 0;
		double best = Double.MAX_VALUE;
		for (int r = 0; r < ROWS; ++r)
			for (int c = 0; c < COLUMNS; ++c) {
				double d = Math.hypot(bx - centerX(c), by - centerY(r));
				if (cells[r][c] == 0 && d < best) {
					best = d;
					row = r;
					col = c;
				}
			}
		cells[row][col] = shot;
		shot = 0;
		++shots;
		ArrayList<int[]> group = new ArrayList<int[]>();
		// Neighbours are only the four cells above, below, left and right.
		fill(row, col, cells[row][col], group);
		for (int[] cell : group)
			cells[cell[0]][cell[1]] = group.size() >= 3 ? 0 : -cells[cell[0]][cell[1]];
		if (group.size() >= 3)
			SoundManager.play("bubble_burst");
		// next is picked after the burst, so it is a colour still on the board, or 0 once the
		// board is empty.
		current = next;
		next = pick();
	}

	/**
	 * Marks the connected cells of one colour by negating them.
	 */
	private void fill(int r, int c, int colour, ArrayList<int[]> group) {
		// Cells already visited are negative and never equal colour, which stops the recursion.
		// This holds only because colour is above 0.
		if (r < 0 || r >= ROWS || c < 0 || c >= COLUMNS || cells[r][c] != colour)
			return;
		cells[r][c] = -colour;
		group.add(new int[] { r, c });
		fill(r - 1, c, colour, group);
		fill(r + 1, c, colour, group);
		fill(r, c - 1, colour, group);
		fill(r, c + 1, colour, group);
	}

	private int settle() {
		boolean empty = true;
		// The empty check comes first, so clearing the board wins over the bottom-row check.
		for (int[] row : cells)
			for (int c : row)
				empty &= c == 0;
		if (empty)
			return PASSED;
		// Any bubble in the bottom row ends the game.
		for (int c : cells[ROWS - 1])
			if (c != 0) {
				GameView.isGameOver = true;
				SoundManager.play("game_failed");
				return LOST;
			}
		return LANDED;
	}

	/**
	 * A colour still on the board, 0 when it is empty.
	 */
	private int pick() {
		// Each bubble counts once, so colours are weighted by how often they appear: three 1s and
		// one 2 give 1 three times in four.
		int[] found = new int[ROWS * COLUMNS];
		int n = 0;
		for (int[] row : cells)
			for (int c : row)
				if (c != 0)
					found[n++] = c;
		return n == 0 ? 0 : found[random.nextInt(n)];
	}

	private static float centerX(int col) {
		return col * CELL + CELL / 2;
	}

	private static float centerY(int row) {
		return TOP + row * CELL + CELL / 2;
	}
}
