/*
 * A singleton that links the game to the ad plug-in. onCreate reads assets/config.json into conf,
 * hands it to PluginConfig, and loads a banner, an interstitial and the HL interstitial with it.
 * showAd and hideAd post their work to the UI thread, using the banner for BANNER mode and the
 * interstitial for every other mode. Activity lifecycle calls are forwarded to the ads, and conf
 * also answers the link, payment-type and music queries.
 */
package com.h.a.z.u;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.h.a.z.u.ad.BannerAd;
import com.h.a.z.u.ad.HLInterstitialAd;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.ad.IAdListener;
import com.h.a.z.u.ad.InterstitialAd;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.u.PluginUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Entry point of the plug-in: reads assets/config.json and routes ads, links and events. Its
 * billing part is a stand-in that never reports a payment.
 */
public class Facade implements IAd {
	private static final String TAG = "Facade";
	/**
	 * Created on the first Instance() call and kept for the process.
	 */
	private static Facade _instance = null;

	private Activity context;
	private JSONObject conf;
	private BannerAd banner;
	private InterstitialAd interstitial;
	private IPaymentResult paymentCallback;

	public static Facade Instance() {
		if (_instance == null) {
			_instance = new Facade();
		}
		return _instance;
	}

	private Facade() {
	}

	/**
	 * Without the config asset getConfObj() is null and every ad setting reads 0.
	 */
	public void onCreate(Activity context) {
		// onCreate must run before the ad and lifecycle methods, which use the context, banner and
		// interstitial set here.
		this.context = context;
		// Reset first, so a failed read leaves conf null rather than the config from an earlier
		// onCreate.
		conf = null;
		// Any exception, from a missing asset or from malformed JSON, is only logged and leaves
		// conf null.
		try {
			InputStream in = context.getAssets().open("config.json");
			conf = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();
		} catch (Exception e) {
			Log.w(TAG, "no config.json: " + e);
		}
		PluginConfig.load(conf);
		// When there is no config, the ads get an empty object rather than null.
		JSONObject props = conf == null ? new JSONObject() : conf;
		banner = new BannerAd();
		banner.load(context, props, null);
		interstitial = new InterstitialAd();
		interstitial.load(context, props, null);
		HLInterstitialAd.instance().load(context, props, null);
	}

	public JSONObject getConfObj() {
		return conf;
	}

	@Override
	public void showAd(final AD_MODE mode, final AD_POS pos, final IAdListener listener) {
		// Ad views are touched only on the UI thread; mode, pos and listener are final so that the
		// Runnable can capture them.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mode == AD_MODE.BANNER) {
					banner.show(true, listener, pos);
				} else {
					interstitial.show(true, listener, pos);
				}
			}
		});
	}

	@Override
	public void showAd(AD_MODE mode, AD_POS pos) {
		showAd(mode, pos, null);
	}

	@Override
	public void hideAd(final AD_MODE mode) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mode == AD_MODE.BANNER) {
					banner.show(false);
				} else {
					interstitial.show(false);
				}
			}
		});
	}

	public void showMoreGame() {
		// A missing key gives optString's empty default, so no link is opened without a moreurl.
		String url = conf == null ? "" : conf.optString("moreurl");
		if (url.length() > 0) {
			PluginUtils.loadUrl(context, url);
		}
	}

	/**
	 * A full-screen dialog holding a WebView; the back key closes it.
	 */
	public void showInWebView(final String url) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView web = new WebView(context);
				web.setWebViewClient(new WebViewClient());
				web.loadUrl(url);
				Dialog dlg = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
				dlg.setContentView(web);
				dlg.show();
			}
		});
	}

	public void trackEvent(String category, String action, long value) {
		Log.i(TAG, "event " + category + " " + action + " " + value);
	}

	public void onQuit() {
		HLInterstitialAd.instance().show(true, null, AD_POS.GAME_EXIT);
	}

	public void onPause() {
		interstitial.onPause();
	}

	/**
	 * The activity may be a new one after a resume, so later UI calls use the one given here.
	 */
	public void onResume(Activity context) {
		this.context = context;
		banner.onResume();
		interstitial.onResume();
	}

	public void onStart() {
		interstitial.onStart();
	}

	public void onStop() {
		interstitial.onStop();
	}

	public void onDestroy() {
		banner.close();
		interstitial.onDestroy();
	}

	public void setPaymentCallback(IPaymentResult callback) {
		paymentCallback = callback;
	}

	/**
	 * The config's "payment_type", 0 without.
	 */
	public int getPaymentType() {
		return conf == null ? 0 : conf.optInt("payment_type", 0);
	}

	/**
	 * True unless the config's "music" is 0.
	 */
	public boolean isMusicOn() {
		return conf == null || conf.optInt("music", 1) != 0;
	}

	/**
	 * No billing screen is ever started, so no result is this plug-in's.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
