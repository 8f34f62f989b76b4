// Stand-in for the ad SDK's interstitial; no ad server here, so a unit id gets an ad and an empty one none.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String unitId;
	private AdListener listener;
	private boolean loaded;

	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			if (listener == null) {
				return;
			}
			if (unitId.length() > 0) {
				loaded = true;
				listener.onReceiveAd(InterstitialAd.this);
			} else {
				listener.onFailedToReceiveAd(InterstitialAd.this, AdRequest.ErrorCode.NO_FILL);
			}
		}
	};

	public InterstitialAd(Activity activity, String unitId) {
		this.unitId = unitId == null ? "" : unitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** answers later on the main looper */
	public void loadAd(AdRequest request) {
		handler.post(answer);
	}

	/** presents a loaded ad */
	public void show() {
		if (loaded && listener != null) {
			listener.onPresentScreen(this);
		}
	}

	public void stopLoading() {
		handler.removeCallbacks(answer);
	}
}
