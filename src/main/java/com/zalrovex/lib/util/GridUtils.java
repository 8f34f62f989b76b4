package com.zalrovex.lib.util;

public final class GridUtils
{
	/**
	 * Index of a cell counted row by row.
	 */
	public static int toIndex(int row, int col, int columns)
	{
		// With 3 columns, row 2 and column 1 give index 7; col must be below columns.
		return row * columns + col;
	}
}
