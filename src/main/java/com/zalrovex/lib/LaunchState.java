package com.zalrovex.lib;

/**
 * This launch's number, counted from 1, and whether it is the first.
 */
public final class LaunchState {
	/**
	 * Counted from 1, so 0 means the number has not been set.
	 */
	public int number;
	public boolean first;
}
