/*
 * Callbacks for an ad being shown, hidden, failing or clicked, with untyped parameters.
 */
package com.h.a.z.u.ad;

public interface IAdListener {
	void onAdShow(Object... params);

	void onAdHide(Object... params);

	void onAdFailed(Object... params);

	void onAdClick(Object... params);
}
