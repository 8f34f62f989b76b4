/*
 * Shows the app's own interstitial screens (start, custom, pause, level-passed and exit) on the
 * activity's UI thread. When no screen can be prepared, it falls back to the Facade interstitial
 * or to an exit dialog. The public show and showFullAd wrap the caller's listener so each show,
 * failure and click is also tracked under the position's name, then route to one private builder.
 * Each builder except quitAd checks its PluginConfig setting, calls prepare for a filled-in
 * RelativeLayout and wires its buttons; the pause, level-passed and exit screens then finish
 * through the private show. The builders share the listener field and the start-ad timer id, and
 * each one cancels any pending start-ad timer.
 */
package com.h.a.z.u.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.h.a.z.u.Facade;
import com.h.a.z.u.SOMaster;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.ITimerCallback;
import com.h.a.z.u.u.PluginUtils;
import com.h.a.z.u.u.TimerManager;

import org.json.JSONObject;

public class HLInterstitialAd extends AbsAndroidAd {

	/**
	 * Single shared instance, created on the first instance() call; the private constructor keeps
	 * callers from making another.
	 */
	private static HLInterstitialAd _instance = null;

	public static HLInterstitialAd instance() {

		if (_instance == null) {
			_instance = new HLInterstitialAd();
		}

		return _instance;
	}

	private HLInterstitialAd() {
	}

	@Override
	public void load(final Activity context, JSONObject props, IAdListener listener) {
		super.load(context, props, listener);
		// Initialises TimerManager with the activity, which the auto-close timer set up in startAd
		// depends on.
		TimerManager.Init(context);
	}

	/**
	 * Id of the auto-close timer registered by startAd, -1 until one is registered. Builders
	 * remove it before showing, so a pending start-ad timer cannot later clear its old layout and
	 * send onAdHide to the old listener.
	 */
	private short startAdTimer = -1;

	/**
	 * Full start screen, reached only through showFullAd. It runs only when context is set and the
	 * START_AD setting is positive; the view work is handed to runOnUiThread because it inflates
	 * and changes views.
	 */
	private void startAd(final IAdListener listener) {
		if (context != null && PluginConfig.getSetting(PluginConfig.SETTING_IDX.START_AD) > 0) {
			this.listener = listener;
			context.runOnUiThread(new Runnable() {
				public void run() {
					final Resources res = context.getResources();
					final String pkg = context.getPackageName();

					final RelativeLayout ad = prepare(res.getIdentifier("a_r_ad_start",
							"layout", pkg), res.getIdentifier("a_r_ad_image_feature",
							"id", pkg), IAd.AD_POS.GAME_START);
					TimerManager.removeEventListener(startAdTimer);
					// prepare gave null, so the START_AD setting is switched to
					// INTERSTITIAL_MODE.ADMOB, which InterstitialAd.show maps onto its ads array,
					// and the Facade is asked for an interstitial at GAME_START instead.
					if (ad == null) {
						PluginConfig.setSetting(PluginConfig.SETTING_IDX.START_AD, PluginConfig.INTERSTITIAL_MODE.ADMOB);
						Facade.Instance().showAd(
								IAd.AD_MODE.INTERSTITIAL,
								IAd.AD_POS.GAME_START);
					} else {
						// Closing by hand also cancels the auto-close timer so the ad is not
						// hidden a second time; this path passes the clicked view to onAdHide,
						// while the timer path passes no arguments.
						ad.findViewById(res.getIdentifier("a_r_ad_close_button",
								"id", pkg)).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ad.removeAllViews();
										TimerManager.removeEventListener(startAdTimer);
										if (listener != null) {
											listener.onAdHide(v);
										}
									}
								});
						// the feature ad closes itself once "feature_time" has elapsed
						startAdTimer = TimerManager.addEventListener(new ITimerCallback() {
							@Override
							public void onTimesUp(short timerid, Object param,
									int countdown) {
								ad.removeAllViews();
								TimerManager.removeEventListener(startAdTimer);
								if (listener != null) {
									listener.onAdHide();
								}
							}
						}, props.optInt("feature_time", 3600), TimerManager.TIMER_MODE_ONCE, 1, null);
					}
				}
			});
		}
	}

	/**
	 * Custom screen, used for GAME_START, GAME_CUSTOM and any other position given to show. It has
	 * only a close button and no timer, and it never calls the private show, so onAdShow comes
	 * only from prepare.
	 */
	private void startCustom(final IAdListener listener) {
		if (context != null && PluginConfig.getSetting(PluginConfig.SETTING_IDX.CUSTOM_AD) > 0) {
			TimerManager.removeEventListener(startAdTimer);
			this.listener = listener;
			context.runOnUiThread(new Runnable() {
				public void run() {
					final Resources res = context.getResources();
					final String pkg = context.getPackageName();
					final RelativeLayout ad = prepare(res.getIdentifier("a_r_ad_custom",
							"layout", pkg), res
								.getIdentifier("a_r_ad_image_view", "id", pkg),
							IAd.AD_POS.GAME_CUSTOM);
					// Same fallback as startAd, on the CUSTOM_AD setting, and always with the
					// GAME_CUSTOM position even when the request was for GAME_START.
					if (ad == null) {
						PluginConfig.setSetting(PluginConfig.SETTING_IDX.CUSTOM_AD, PluginConfig.INTERSTITIAL_MODE.ADMOB);
						Facade.Instance().showAd(
								IAd.AD_MODE.INTERSTITIAL,
								IAd.AD_POS.GAME_CUSTOM);
					} else {
						ad.findViewById(res.getIdentifier("a_r_ad_close_button",
								"id", pkg)).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ad.removeAllViews();
										if (listener != null) {
											listener.onAdHide(v);
										}
									}
								});
					}
				}
			});
		}
	}

	/**
	 * Pause screen, gated by the PAUSE_AD setting. It shares the a_r_ad_continue layout with
	 * passlevelAd, and its continue button is the only way to close it.
	 */
	private void continueAd(final IAdListener listener) {
		if (context != null && PluginConfig.getSetting(PluginConfig.SETTING_IDX.PAUSE_AD) > 0) {
			this.listener = listener;
			TimerManager.removeEventListener(startAdTimer);
			context.runOnUiThread(new Runnable() {
				public void run() {
					final Resources res = context.getResources();
					final String pkg = context.getPackageName();
					final RelativeLayout ad = prepare(res.getIdentifier("a_r_ad_continue",
							"layout", pkg), res
								.getIdentifier("a_r_ad_image_view", "id",
										pkg), IAd.AD_POS.GAME_PAUSE);
					if (ad == null) {
						PluginConfig.setSetting(PluginConfig.SETTING_IDX.PAUSE_AD, PluginConfig.INTERSTITIAL_MODE.ADMOB);
						Facade.Instance().showAd(
								IAd.AD_MODE.INTERSTITIAL,
								IAd.AD_POS.GAME_PAUSE);
					} else {
						final View continueButton = ad.findViewById(res
								.getIdentifier("a_r_ad_continue_button",
										"id", pkg));
						continueButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ad.removeAllViews();
										if (listener != null) {
											listener.onAdHide(v);
										}
									}
								});

						// Reveals the continue button, hides the waiting indicator and reports
						// onAdShow.
						show(ad, continueButton, res
								.getIdentifier("a_r_ad_waiting", "id",
										pkg), listener);
					}
				}
			});
		}

	}

	/**
	 * Level-passed screen: the same flow as continueAd, but it reads and rewrites the PASSLEVEL_AD
	 * setting and reports GAME_PASSLEVEL.
	 */
	private void passlevelAd(final IAdListener listener) {
		if (context != null && PluginConfig.getSetting(PluginConfig.SETTING_IDX.PASSLEVEL_AD) > 0) {
			this.listener = listener;
			TimerManager.removeEventListener(startAdTimer);
			context.runOnUiThread(new Runnable() {
				public void run() {
					final Resources res = context.getResources();
					final String pkg = context.getPackageName();
					final RelativeLayout ad = prepare(res.getIdentifier("a_r_ad_continue",
							"layout", pkg), res
								.getIdentifier("a_r_ad_image_view", "id",
										pkg), IAd.AD_POS.GAME_PASSLEVEL);
					if (ad == null) {
						PluginConfig.setSetting(PluginConfig.SETTING_IDX.PASSLEVEL_AD, PluginConfig.INTERSTITIAL_MODE.ADMOB);
						Facade.Instance().showAd(
								IAd.AD_MODE.INTERSTITIAL,
								IAd.AD_POS.GAME_PASSLEVEL);
					} else {
						final View continueButton = ad.findViewById(res.getIdentifier("a_r_ad_continue_button",
								"id", pkg));
						continueButton.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ad.removeAllViews();
										if (listener != null) {
											listener.onAdHide(v);
										}
									}
								});

						show(ad, continueButton, res.getIdentifier("a_r_ad_waiting",
								"id", pkg), listener);
					}
				}
			});
		}

	}

	/**
	 * Exit screen. It checks no setting, so it always shows either the prepared layout or the
	 * fallback dialog, and it expects context to be set already.
	 */
	public void quitAd(final IAdListener listener) {
		this.listener = listener;
		context.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				TimerManager.removeEventListener(startAdTimer);
				final Resources res = context.getResources();
				final String pkg = context.getPackageName();
				final RelativeLayout ad = prepare(res.getIdentifier("a_r_ad_quit",
						"layout", pkg), res
							.getIdentifier("a_r_ad_image_view", "id", pkg),
						IAd.AD_POS.GAME_EXIT);
				if (ad == null) {
					// Fallback when no layout is available. YES finishes the activity and ends the
					// process, RATE opens the rating flow and reports a hide with the button code,
					// and NO dismisses the dialog and reports a hide the same way.
					new AlertDialog.Builder(context).setTitle("EXIT")
							.setMessage("Are you sure exit?")
							.setPositiveButton("YES", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.finish();
									System.exit(0);
								}
							}).setNeutralButton("RATE", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									PluginUtils.rate(context);
									if (listener != null) {
										listener.onAdHide(which);
									}
								}
							}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if (listener != null) {
										listener.onAdHide(which);
									}
								}
							}).show();
				} else {
					final View quitButton = ad.findViewById(res
							.getIdentifier("a_r_ad_quit_button", "id", pkg));
					// The quit button ends the process at once, without reporting onAdHide.
					quitButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ad.removeAllViews();
							System.exit(0);
						}
					});
					ad.findViewById(res.getIdentifier("a_r_ad_close_button",
							"id", pkg)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ad.removeAllViews();
									if (listener != null) {
										listener.onAdHide(v);
									}
								}
							});
					View btn;
					// The rate button gets a handler only when the prepared layout has none yet,
					// so any listener already attached stays. hasOnClickListeners needs a newer
					// API level, which the NewApi lint suppression above covers.
					if (!(btn = ad.findViewById(res.getIdentifier("a_r_ad_rate_button",
									"id", pkg))).hasOnClickListeners()) {
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PluginUtils.rate(context);
								if (listener != null) {
									listener.onAdHide(v);
								}
							}
						});
					}
					show(ad, quitButton, res.getIdentifier("a_r_ad_waiting",
							"id", pkg), listener);
				}
			}
		});
	}

	/**
	 * Works out orientation from the display size: equal sides give SQUARE, 720 wide by 1280 high
	 * gives PORTRAIT, and 1280 by 720 gives LANDSCAPE.
	 */
	int getScreenOrientation(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();
		int orientation;
		if (display.getWidth() == display.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if (display.getWidth() < display.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}

	/**
	 * Inflates the layout with no parent, then calls SOMaster.execute under the name "prepare",
	 * with the types array and the argument array in matching order: context, frame, image view
	 * id, numeric code from getPos, orientation and the Facade class. The result must be a
	 * RelativeLayout or null, and null sends each caller to its fallback.
	 */
	RelativeLayout prepare(int layoutId, int adImageId, IAd.AD_POS pos) {
		FrameLayout frame = (FrameLayout) context.getLayoutInflater().inflate(
				layoutId, null);
		RelativeLayout dlg = (RelativeLayout)SOMaster.execute(
				context,
				"prepare",
				new Class<?>[] { Context.class,
						FrameLayout.class, int.class, int.class,
						int.class, Class.class },
				new Object[] { context, frame,
						adImageId, pos.getPos(),
						getScreenOrientation(context),
                        Facade.class});
		// onAdShow is reported here as soon as a layout is prepared, and again by show(), so
		// listeners can see it twice.
		if (listener != null && dlg != null) {
			listener.onAdShow();
		}
		return dlg;
	}

	/**
	 * Final step for screens with a waiting indicator, so the layout must contain the view that
	 * progressId names. It stores the listener again, shows the action button, hides the indicator
	 * and reports onAdShow.
	 */
	private void show(RelativeLayout ad, View button, int progressId,
			IAdListener listener) {
		this.listener = listener;
		View progress = ad.findViewById(progressId);
		button.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		if (listener != null) {
			listener.onAdShow();
		}
	}

	@Override
	public void show(boolean yes, IAdListener listener, Object... params) {
		// Does nothing when yes is false. If params[0] is present it must be an AD_POS, since the
		// cast runs before the try; empty params mean GAME_START.
		if (yes) {
			final IAd.AD_POS pos = (IAd.AD_POS) (params.length > 0 ? params[0]
					: IAd.AD_POS.GAME_START);
			// The wrapper tracks MYAD_SHOW, MYAD_FAILED and MYAD_CLICK under the position's name
			// before forwarding; hides are forwarded without tracking.
			IAdListener _listener = new IAdListener() {
				@Override
				public void onAdShow(Object... params) {
					Facade.Instance()
							.trackEvent(pos.toString(),
									"MYAD_SHOW", 0L);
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
									"MYAD_FAILED", 0L);
					if (listener != null) {
						listener.onAdFailed(params);
					}
				}

				@Override
				public void onAdClick(Object... params) {
					Facade.Instance()
							.trackEvent(pos.toString(),
									"MYAD_CLICK", 0L);
					if (listener != null) {
						listener.onAdClick(params);
					}
				}
			};
			// Exceptions are printed and dropped. This covers the view work only when the call
			// already runs on the UI thread, because runOnUiThread then runs it at once instead of
			// posting it.
			try {
				switch (pos) {
				// GAME_START goes to the custom screen here; the full start screen is reached only
				// through showFullAd.
				case GAME_START:
					startCustom(_listener);
					break;
				case GAME_PAUSE:
					continueAd(_listener);
					break;
				case GAME_PASSLEVEL:
					passlevelAd(_listener);
					break;
				case GAME_CUSTOM:
					startCustom(_listener);
					break;
				case GAME_EXIT:
					quitAd(_listener);
					break;
				default:
					startCustom(_listener);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the listener the same way as show, but always builds the full start screen; the
	 * position only names the tracked events.
	 */
	public void showFullAd(boolean yes, IAdListener listener, Object... params) {
		if (yes) {
			final IAd.AD_POS pos = (IAd.AD_POS) (params.length > 0 ? params[0]
					: IAd.AD_POS.GAME_START);
			IAdListener _listener = new IAdListener() {
				@Override
				public void onAdShow(Object... params) {
					Facade.Instance()
							.trackEvent(pos.toString(),
									"MYAD_SHOW", 0L);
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
									"MYAD_FAILED", 0L);
					if (listener != null) {
						listener.onAdFailed(params);
					}
				}

				@Override
				public void onAdClick(Object... params) {
					Facade.Instance()
							.trackEvent(pos.toString(),
									"MYAD_CLICK", 0L);
					if (listener != null) {
						listener.onAdClick(params);
					}
				}
			};
			try {
				startAd(_listener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
