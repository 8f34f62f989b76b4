// Stand-in for the Chartboost SDK: no ad server here, so an app id gets an interstitial and an empty one none.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final String DEFAULT_LOCATION = "Default";
	private static Chartboost shared;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ChartboostDelegate delegate;
	private String appId = "";
	private boolean shown;

	public static class CBAgeGateConfirmation {
	}

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		// The app signature is not used here, while the real SDK sends it with the app id to
		// identify the app to its servers.
		this.appId = appId == null ? "" : appId;
		this.delegate = delegate;
	}

	public void startSession() {
		Log.i(TAG, "session started for '" + appId + "'");
	}

	public void cacheInterstitial(final String location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (delegate.shouldRequestInterstitial(location)) {
					if (appId.length() > 0) {
						delegate.didCacheInterstitial(location);
					} else {
						delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
					}
				}
			}
		});
	}

	/** shows an interstitial later on the main looper when the delegate agrees */
	public void showInterstitial() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (appId.length() == 0) {
					delegate.didFailToLoadInterstitial(DEFAULT_LOCATION, CBError.CBImpressionError.NO_AD_FOUND);
				} else if (delegate.shouldDisplayInterstitial(DEFAULT_LOCATION)) {
					shown = true;
					delegate.didShowInterstitial(DEFAULT_LOCATION);
				}
			}
		});
	}

	/** dismisses a shown interstitial; false when none is shown */
	public boolean onBackPressed() {
		if (!shown) {
			return false;
		}
		shown = false;
		delegate.didDismissInterstitial(DEFAULT_LOCATION);
		return true;
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		handler.removeCallbacksAndMessages(null);
	}

	public void clearCache() {
	}
}
