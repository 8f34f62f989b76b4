/*
 * Wraps a full-screen Admob ad. load builds the ad from the admob_interstitial_id setting but
 * requests nothing. Each show(true) installs a fresh callback and requests an ad, which is
 * displayed the moment it arrives, and show, hide and failure are reported to the given listener.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

import org.json.JSONObject;

public class AdmobAd extends AbsAndroidAd {
	private static final String KEY_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
	com.google.ads.InterstitialAd ad;

	@Override
	public void load(final Activity context,
			final JSONObject props, final IAdListener listener) {
		super.load(context, props, listener);
		ad = new com.google.ads.InterstitialAd(context, props
				.optString(AdmobAd.KEY_ADMOB_INTERSTITIAL_ID));
		// Dispatches to the override below with show false, which only stores the listener.
		show(false);
	}

	@Override
	public void show(final boolean show,
			final IAdListener listener, final Object... args) {
		super.show(show, listener);
		if (show) {
			// The callback captures this call's listener parameter, not the field.
			ad.setAdListener(new AdListener() {

				public void onReceiveAd(final Ad arg0) {
					// isLoaded turns true only once an ad arrives, not on load.
					AdmobAd.this.isLoaded = true;
					AdmobAd.this.ad.show();
					if (listener != null) {
						listener.onAdShow(arg0);
					}
				}

				public void onPresentScreen(final Ad arg0) {
				}

				public void onLeaveApplication(final Ad arg0) {
					if (listener != null) {
						listener.onAdHide(arg0);
					}
				}

				public void onFailedToReceiveAd(final Ad arg0,
						final com.google.ads.AdRequest.ErrorCode arg1) {
					System.out.println("onFailedToReceiveAd::fullscreen");
					if (listener != null) {
						listener.onAdFailed(arg1);
					}
				}

				public void onDismissScreen(final Ad arg0) {
					if (listener != null) {
						listener.onAdHide(arg0);
					}
				}
			});
			ad.loadAd(new com.google.ads.AdRequest());
		}
	}

	@Override
	public boolean isLoaded() {
		return isLoaded;
	}

	@Override
	public String getName() {
		return "ADMOB";
	}

	@Override
	public void destroy() {
		super.destroy();
		if (ad != null) {
			ad.stopLoading();
		}
		ad = null;
	}

}
