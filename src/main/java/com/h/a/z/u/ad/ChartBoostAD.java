/*
 * Wraps the Chartboost interstitial SDK. load sets up the shared Chartboost instance with the app
 * id and signature settings and the delegate below, then starts a session. show(true) displays an
 * interstitial and show(false) passes a back press to the SDK. The delegate allows every request
 * and display, logs each event, and forwards shown, clicked, dismissed and failed interstitials to
 * the listener.
 */
package com.h.a.z.u.ad;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONObject;

public class ChartBoostAD extends AbsAndroidAd {
	private static final String KEY_CB_APPSIGN = "chartboost_appsignatures";
	private static final String KEY_CB_APPID = "chartboost_appid";
	private static final String TAG = "Chartboost";
	Chartboost boost;

	/**
	 * Reads the listener field at event time, so setListener or a later show redirects callbacks,
	 * and after destroy they reach no one.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {

		@Override
		public boolean shouldDisplayInterstitial(final String location) {
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
			return true;
		}

		@Override
		public boolean shouldRequestInterstitial(final String location) {
			Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
			return true;
		}

		@Override
		public void didCacheInterstitial(final String location) {
			Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
		}

		@Override
		public void didDismissInterstitial(final String location) {
			// Asks the SDK to cache the same location again before reporting the hide.
			boost.cacheInterstitial(location);
			Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
			if (listener != null) {
				listener.onAdHide(location);
			}

		}

		@Override
		public void didCloseInterstitial(final String location) {
			Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
		}

		@Override
		public void didClickInterstitial(final String location) {
			Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
			if (listener != null) {
				listener.onAdClick(location);
			}
		}

		@Override
		public void didShowInterstitial(final String location) {
			Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
			if (listener != null) {
				listener.onAdShow(location);
			}
		}

		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps() {
			Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
			return true;
		}

		@Override
		public void didCacheMoreApps() {
			Log.i(TAG, "MORE APPS CACHED");
		}

		@Override
		public void didDismissMoreApps() {
			Log.i(TAG, "MORE APPS DISMISSED");
		}

		@Override
		public void didCloseMoreApps() {
			Log.i(TAG, "MORE APPS CLOSED");
		}

		@Override
		public void didClickMoreApps() {
			Log.i(TAG, "MORE APPS CLICKED");
		}

		@Override
		public void didShowMoreApps() {
			Log.i(TAG, "MORE APPS SHOWED");
		}

		@Override
		public void didFailToLoadMoreApps(final CBError.CBImpressionError error) {
			Log.i(TAG, "MORE APPS REQUEST FAILED");
		}

		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}

		@Override
		public void didFailToLoadInterstitial(final String location,
				final CBError.CBImpressionError error) {
			Log.i(TAG,
					"INTERSTITIAL '" + location + "' REQUEST FAILED");
			// Failure passes both the location and the SDK error to the listener.
			if (listener != null) {
				listener.onAdFailed(location, error);
			}
		}

		@Override
		public boolean shouldPauseClickForConfirmation(
				final Chartboost.CBAgeGateConfirmation arg0) {
			// Returning false means a click is never paused for age confirmation.
			return false;
		}

		@Override
		public void didFailToRecordClick(final String url,
				final CBError.CBClickError error) {
		}
	};

	@Override
	public void load(final Activity context,
			final JSONObject props,
			final IAdListener listener) {
		super.load(context, props, listener);
		boost = Chartboost.sharedChartboost();
		if (boost != null) {
			boost.onCreate(context, props.optString(KEY_CB_APPID),
					props.optString(KEY_CB_APPSIGN),
					chartBoostDelegate);
			boost.startSession();
		}
		// isLoaded becomes true whether or not sharedChartboost returned an instance.
		isLoaded = true;
	}

	@Override
	public void show(final boolean show,
			final IAdListener listener, final Object... args) {
		super.show(show, listener);
		// Show only triggers the SDK; the listener learns of the display through
		// didShowInterstitial.
		if (show) {
			boost.showInterstitial();
		} else {
			boost.onBackPressed();
		}
	}

	@Override
	public boolean isLoaded() {
		return this.isLoaded;
	}

	@Override
	public String getName() {
		return "CHARTBOOST";
	}

	@Override
	public void destroy() {
		// super clears the listener first, so delegate events from here on are not forwarded.
		super.destroy();
		if (boost != null) {
			boost.clearCache();
		}
		boost = null;
	}
}
