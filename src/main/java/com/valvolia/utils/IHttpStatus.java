/*
 * Two callbacks: onComplete when an operation succeeds, and onFail when it fails.
 */
package com.valvolia.utils;

public interface IHttpStatus {
	void onComplete();

	void onFail();
}
