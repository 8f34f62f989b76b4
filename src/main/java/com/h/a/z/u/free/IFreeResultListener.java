/*
 * Receives a single integer result through onResult.
 */
package com.h.a.z.u.free;

public interface IFreeResultListener {
	void onResult(int result);
}
