package com.h.a.z.u.u;

/**
 * Called by TimerManager when an event is due; times is the count before it is decremented.
 */
public interface ITimerCallback {
	/**
	 * An event with 3 left is called with times 3.
	 */
	void onTimesUp(short timerId, Object param, int times);
}
