/*
 * Base for the ad wrappers. load records the activity, the settings and the listener for
 * subclasses to use. show(boolean) reuses the last listener, and destroy drops all three
 * references.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbsAndroidAd implements IAndroidAD {
	protected JSONObject props;
	protected IAdListener listener;
	protected Activity context;
	public boolean isLoaded = false;

	@Override
	public void load(final Activity context,
			final JSONObject props, final IAdListener listener) {
		this.context = context;
		this.props = props;
		this.listener = listener;
	}

	@Override
	public void show(final boolean show) {
		show(show, listener);
	}

	@Override
	public void show(final boolean show,
			final IAdListener listener, final Object... args) {
		// Only stores the listener; subclasses call this first so later callbacks reach the newest
		// one.
		this.listener = listener;
	}

	@Override
	public boolean isLoaded() {
		return isLoaded;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void setListener(final IAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void destroy() {
		context = null;
		props = null;
		listener = null;
	}
}
