/*
 * Contract each interstitial source meets: load with an activity, JSON props and a listener, then
 * show, report loading and destroy.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import org.json.JSONObject;

public interface IAndroidAD {
	void load(Activity context, JSONObject props, IAdListener listener);

	String getName();

	void setListener(IAdListener listener);

	void show(boolean yes, IAdListener listener, Object... params);

	void show(boolean yes);

	boolean isLoaded();

	void destroy();
}
