package com.bubble.game.logic;

import com.zalrovex.lib.HualeActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Levels read from a data asset: one level a line, rows separated by '/', one colour digit a cell
 * (1-5, 0 empty).
 */
public final class WorldData {
	private final ArrayList<int[][]> levels = new ArrayList<int[][]>();

	/**
	 * Arcade data are read the same way; its first line is the starting board.
	 */
	public WorldData(String path, boolean arcade) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(HualeActivity.instance.getAssets().open(path)));
			String line;
			while ((line = in.readLine()) != null) {
				// Each line is trimmed and split on '/', so "12/345" gives rows of 2 and 3 cells.
				// A blank line gives one row with no cells.
				String[] rows = line.trim().split("/");
				int[][] level = new int[rows.length][];
				for (int r = 0; r < rows.length; ++r) {
					level[r] = new int[rows[r].length()];
					for (int c = 0; c < level[r].length; ++c)
						level[r][c] = rows[r].charAt(c) - '0';
				}
				levels.add(level);
			}
			in.close();
		} catch (IOException e) {
			// If reading fails, the levels read so far are kept. A missing asset leaves size() at
			// 0.
			e.printStackTrace();
		}
	}

	public int size() {
		return levels.size();
	}

	public int[][] level(int index) {
		// Board copies the rows it is given, so play does not change the stored level.
		return levels.get(index);
	}
}
