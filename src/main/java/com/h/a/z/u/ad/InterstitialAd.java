/*
 * Chooses the source of an interstitial for a game position and shows it. The position-aware show
 * reads that position's PluginConfig setting. It then stops, hands off to HLInterstitialAd or the
 * Facade web view, or picks an index into the ads array and shows that source through a wrapper
 * that tracks show, failure and click events under the source's name. load must run first: it
 * builds the array and starts the lifecycle of ads[1], which onStart, onStop and onDestroy keep
 * forwarding.
 */
package com.h.a.z.u.ad;

import android.app.Activity;

import com.h.a.z.u.Facade;
import com.h.a.z.u.df.PluginConfig;

import java.util.Random;

import org.json.JSONObject;

public class InterstitialAd extends AbsAndroidAd {
	static final int AD_NUM = 3;

	/**
	 * Three slots but only two sources: load puts the same object in slots 0 and 2.
	 */
	IAndroidAD[] ads = null;
	int current_ads = 0;

	@Override
	public void load(Activity context, JSONObject props, IAdListener listener) {
		super.load(context, props, listener);
		// A second load destroys the sources from the first one before replacing them.
		if (isLoaded()) {
			destroy();
		}
		ads = new IAndroidAD[AD_NUM];
		ads[0] = new AdmobAd();
		ads[0].load(context, props, listener);
		ads[1] = new ChartBoostAD();
		ads[1].load(context, props, listener);
		ads[2] = ads[0];

		onStart();
	}

	@Override
	public void show(boolean yes, IAdListener listener, Object... params) {
		// Shows the source at current_ads, so the position-aware show must set the index first;
		// params are not passed on.
		super.show(yes, listener);
		ads[current_ads].show(yes, listener);
	}

	public void show(boolean yes, IAdListener listener, final IAd.AD_POS pos) {
		PluginConfig.INTERSTITIAL_MODE mode;
		// GAME_EXIT and the screen-anchor positions fall to the default branch and use the
		// START_AD setting.
		switch (pos) {
		case GAME_START:
			mode = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.START_AD));
			break;
		case GAME_PAUSE:
			mode = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.PAUSE_AD));
			break;
		case GAME_PASSLEVEL:
			mode = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.PASSLEVEL_AD));
			break;
		case GAME_CUSTOM:
			mode = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.CUSTOM_AD));
			break;
		default:
			mode = PluginConfig.INTERSTITIAL_MODE.valueOf(PluginConfig
					.getSetting(PluginConfig.SETTING_IDX.START_AD));
			break;
		}
		
		switch (mode) {
		case DISABLE:
			return;
		case MY:
			HLInterstitialAd.instance().show(true, listener, pos);
			return;
		case MYAD_FULL:
			HLInterstitialAd.instance().showFullAd(true, listener, pos);
			return;
		case ADMOB:
		case CHARTBOOST:
			// Slot is the mode number minus 3, with results of 3 or more reset to 0. For example,
			// a mode number of 4 gives slot 1, and one of 6 gives 3, which is reset to slot 0.
			current_ads = mode.getMode() - 3;
			current_ads = current_ads >= AD_NUM ? 0 : current_ads;
			break;
		case WEBVIEW:
			Facade.Instance().showInWebView(PluginConfig.HLAD_URL);
			Facade.Instance()
			.trackEvent(pos.toString(),
					PluginConfig.HLAD_URL, 0L);
			return;
		default:
            // Other modes pick a slot at random. Of the 100000 possible draws, taken modulo 3,
            // 33334 give slot 0 and 33333 give each of slots 1 and 2. Since slot 2 holds slot 0's
            // object, that source is picked about two times in three. A source that is not loaded
            // is replaced by slot 0.
            current_ads = new Random(System.currentTimeMillis())
					.nextInt(100000) % AD_NUM;
			if (!ads[current_ads].isLoaded()) {
				current_ads = 0;
			}
			break;
		}

		// current_ads is read when each callback fires, so events are named after whichever source
		// that index holds at that moment.
		IAdListener _listener = new IAdListener() {
			@Override
			public void onAdShow(Object... params) {
				Facade.Instance()
						.trackEvent(pos.toString(),
								ads[current_ads].getName() + "_SHOW", 0L);
				if (listener != null) {
					listener.onAdShow(params);
				}
			}

			@Override
			public void onAdHide(Object... params) {
				if (listener != null) {
					listener.onAdHide(params);
				}
			}

			@Override
			public void onAdFailed(Object... params) {
				Facade.Instance()
						.trackEvent(pos.toString(),
								ads[current_ads].getName() + "_FAILED", 0L);
				if (listener != null) {
					listener.onAdFailed(params);
				}
			}

			@Override
			public void onAdClick(Object... params) {
				Facade.Instance().trackEvent(pos.toString(),
						ads[current_ads].getName() + "_CLICK", 0L);
				if (listener != null) {
					listener.onAdClick(params);
				}
			}
		};
		show(yes, _listener);
	}

	/**
	 * Forwards the start event to the boost field of ads[1], cast to its concrete type; load calls
	 * this once the array exists.
	 */
	public void onStart() {
        System.out.println("Interstitial start");
        if(ads[1]!=null)
        	((ChartBoostAD)ads[1]).boost.onStart(context);
	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onStop() {
        System.out.println("Interstitial stop");
        if(ads[1]!=null)
        	((ChartBoostAD)ads[1]).boost.onStop(context);
	}

	public void onDestroy() {
        System.out.println("Interstitial destroy");
        if(ads[1]!=null)
        	((ChartBoostAD)ads[1]).boost.onDestroy(context);
	}

	@Override
	public boolean isLoaded() {
		// True once load has built the array.
		return ads != null;
	}

	@Override
	public void destroy() {
		if (ads != null && ads.length > 0) {
			for (int i = 0; i < ads.length; i++) {
				ads[i].destroy();
			}
		}
	}
}
