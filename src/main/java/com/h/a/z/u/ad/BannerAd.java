/*
 * Shows an Admob banner in an overlay added to the activity window, with an optional close button.
 * load creates the ad view, containers and button once the network is up. The first received ad
 * marks the banner loaded and schedules a 500 ms one-shot re-show. After that, show places the
 * frame by the chosen position and starts a loop timer that re-shows it every admob_interval
 * milliseconds, default 60000. The timerid field tracks that loop or a pending retry, and close
 * cancels it.
 */
package com.h.a.z.u.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.ITimerCallback;
import com.h.a.z.u.u.PluginUtils;
import com.h.a.z.u.u.TimerManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.json.JSONObject;

public class BannerAd extends AbsAndroidAd {
	private static final String KEY_ADMOB_CLOSE = "admob_close";
	private static final String KEY_ADMOB_ID = "admob_id";
	RelativeLayout.LayoutParams rllp;
	FrameLayout.LayoutParams closeRllp;
	android.view.WindowManager.LayoutParams wl;

	FrameLayout frame;
	RelativeLayout view;
	ImageButton close;
	RelativeLayout rl;
	IAd.AD_POS position = IAd.AD_POS.LEFT_TOP;
	/**
	 * Id of the loop re-show timer or of a pending reload after a failure; -1 when neither is
	 * registered, which lets initializeBanner start a new loop.
	 */
	short timerid = -1;
	private static final String KEY_ADMOB_INTERVAL = "admob_interval";

	/**
	 * Rebuilds rllp only when the position changes, and null becomes MIDDLE_TOP. For example,
	 * RIGHT_MIDDLE yields align-parent-right plus center-vertical.
	 */
	private void setPosition(final IAd.AD_POS position) {
		if ((position == this.position) && (position != null)) {
			return;
		}
		this.position = position == null ? IAd.AD_POS.MIDDLE_TOP : position;
		rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		switch (this.position) {
		case LEFT_BOTTOM:
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case LEFT_MIDDLE:
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rllp.addRule(RelativeLayout.CENTER_VERTICAL);
			break;
		case LEFT_TOP:
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case MIDDLE_MIDDLE:
			rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
			break;
		case RIGHT_BOTTOM:
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case RIGHT_MIDDLE:
			rllp.addRule(RelativeLayout.CENTER_VERTICAL);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case RIGHT_TOP:
			rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		case MIDDLE_BOTTOM:
			rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case MIDDLE_TOP:
			rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		default:
			rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			break;
		}

	}

	/**
	 * Adds rl to the window only the first time. It then detaches and re-adds frame, view and
	 * close so the current rllp and z-order apply after a position change. Any failure is only
	 * printed.
	 */
	private void bringToFront() {
		try {
			if (context == null) {
				return;
			}
			if (rl.getParent() == null) {
				context.getWindow().addContentView(rl, wl);
			}
			if (frame.getParent() != null) {
				rl.removeView(frame);
			}
			rl.addView(frame, rllp);
			if (view.getParent() != null) {
				frame.removeView(view);
			}
			frame.addView(view);
			if (close.getParent() != null) {
				frame.removeView(close);
			}
			frame.addView(close, closeRllp);
			showCloseBtn();
			rl.bringToFront();
			rl.bringChildToFront(frame);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private void onRecvAd() {
		// Acts while the banner is not yet loaded or no timer is registered. It cancels a pending
		// retry, marks the banner loaded and sets timerid to -1 so the next show starts the loop.
		if ((isLoaded == false) || (timerid < 0)) {
			synchronized (this) {
				if (timerid >= 0) {
					TimerManager.removeEventListener(timerid);
				}
				TimerManager.addEventListener(new ITimerCallback() {
					@Override
					public void onTimesUp(final short timerid,
							final Object param, final int timesLeft) {
						if (props.optInt(KEY_ADMOB_CLOSE, 0) != 0) {
							close.setVisibility(View.VISIBLE);
						}
						final int pos = PluginConfig
								.getSetting(PluginConfig.SETTING_IDX.BANNER);
						// Re-shows only when the BANNER setting is positive, converting it to a
						// position with IAd.AD_POS.valueOf.
						if (pos > 0) {
							show(true, listener, IAd.AD_POS.valueOf(pos));
						}
					}
				}, 500, TimerManager.TIMER_MODE_ONCE, 0, null);
				isLoaded = true;
				timerid = -1;
			}
		}
	}

	private void showCloseBtn() {
		// Hidden until loaded. Afterwards it is visible only for a positive admob_close, so 0 or a
		// missing key keeps it invisible.
		if ((close == null) || (isLoaded == false)) {
			return;
		}
		close.setVisibility(props.optInt(KEY_ADMOB_CLOSE, 0) > 0 ? View.VISIBLE
				: View.INVISIBLE);
	}

	@SuppressLint("NewApi")
	private void initCloseBtn() {
		// Built once per instance. The image comes from the assets, the button is anchored to the
		// right of the frame, and a click hides the banner on the UI thread through show(false,
		// listener).
		if (close == null) {
			close = new ImageButton(context);
			try {
				final InputStream in = context.getAssets().open(
						"raw/a_r_adclose.png");
				final BitmapDrawable drawable = new BitmapDrawable(context
						.getResources(), in);
				in.close();
				close.setBackgroundDrawable(drawable);
				closeRllp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				closeRllp.gravity = Gravity.RIGHT;
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View arg0) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								show(false, listener);
							}
						});
					}
				});
			} catch (final IOException e) {
				e.printStackTrace();
			}

		}
	}

	private void initializeBanner() {
		// Acts only once loaded and with no timer registered, so repeated shows do not stack loop
		// timers; a pending reload after a failure also blocks it.
		if (isLoaded && (timerid < 0)) {
			if (rllp == null) {
				setPosition(IAd.AD_POS.valueOf(PluginConfig
						.getSetting(PluginConfig.SETTING_IDX.BANNER)));
			}
			if (timerid >= 0) {
				TimerManager.removeEventListener(timerid);
			}
			// Periodically re-shows the banner at its current position
			timerid = TimerManager.addEventListener(new ITimerCallback() {
				@Override
				public void onTimesUp(final short timerid, final Object param,
						final int timesLeft) {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show(true, listener, position);
						}
					});
				}
			}, props.optInt(KEY_ADMOB_INTERVAL, 60000),
					TimerManager.TIMER_MODE_LOOP, 1, null);
		}
	}

	@Override
	public void load(final Activity context,
			final JSONObject props, final IAdListener listener) {
		super.load(context, props, listener);
		// Once loaded or while offline, this does nothing beyond storing the arguments. The
		// failure retry runs it again, destroying the previous ad view before replacing it.
		if (!isLoaded && PluginUtils.isNetworkAvailable(context)) {
			TimerManager.Init(context);
			if (view != null) {
				((com.google.ads.AdView) view).destroy();
			}
			// With admob_smart missing or positive, nextInt(100) below 50 (half the draws) picks
			// BANNER and the rest pick SMART_BANNER. Zero or negative always uses BANNER.
			if (props.optInt("admob_smart", 1) > 0) {
				if (new Random().nextInt(100) < 50) {
					view = new com.google.ads.AdView(context, AdSize.BANNER,
							props.optString(KEY_ADMOB_ID,
									"YOUR_ADMOB_ID"));
				} else {
					view = new com.google.ads.AdView(context,
							AdSize.SMART_BANNER, props.optString(KEY_ADMOB_ID,
									"YOUR_ADMOB_ID"));
				}
			} else {
				view = new com.google.ads.AdView(context, AdSize.BANNER,
						props.optString(KEY_ADMOB_ID,
								"YOUR_ADMOB_ID"));
			}
			((com.google.ads.AdView) view).loadAd(new AdRequest());
			((com.google.ads.AdView) view).setAdListener(new AdListener() {

				@Override
				public void onReceiveAd(final Ad arg0) {
					onRecvAd();
				}

				@Override
				public void onPresentScreen(final Ad arg0) {
				}

				@Override
				public void onLeaveApplication(final Ad arg0) {
					if (listener != null) {
						listener.onAdHide(arg0);
					}
				}

				@Override
				public void onFailedToReceiveAd(final Ad arg0,
						final com.google.ads.AdRequest.ErrorCode arg1) {
					// Reports the failure before logging and scheduling the retry. Keeping the
					// retry's id in timerid blocks the loop timer until an ad arrives.
					if (listener != null) {
						listener.onAdFailed(arg1);
					}
					PluginUtils.println(
							"Admob Banner load failed !!! == " + arg1.toString());
					// asks again once the refresh interval has passed
					timerid = TimerManager.addEventListener(new ITimerCallback() {
						@Override
						public void onTimesUp(final short timerid,
								final Object param, final int timesLeft) {
							BannerAd.this.load(context, props, listener);
						}
					}, props.optInt(KEY_ADMOB_INTERVAL, 60000), TimerManager.TIMER_MODE_ONCE, 0, null);
				}

				@Override
				public void onDismissScreen(final Ad arg0) {
					if (listener != null) {
						listener.onAdHide(arg0);
					}
				}

			});
			rl = new RelativeLayout(context.getApplicationContext());
			wl = new WindowManager.LayoutParams();
			frame = new FrameLayout(context);
			final IAd.AD_POS pos = this.position;
			// position is cleared first because setPosition skips an unchanged value; this forces
			// rllp to be built for the kept position, LEFT_TOP on the first load.
			this.position = null;
			setPosition(pos);
			initCloseBtn();
		}
	}

	public void onResume() {
		final int pos = PluginConfig
				.getSetting(PluginConfig.SETTING_IDX.BANNER);
		// Zero or less leaves the banner as it is.
		if (pos > 0) {
			show(true, listener, IAd.AD_POS.valueOf(pos));
		}
	}

	public void show(final boolean show, final IAdListener listener,
			final IAd.AD_POS position) {
		// Position is applied first so bringToFront lays the frame out with the new rules.
		this.setPosition(position);
		this.show(show, listener);
	}

	@Override
	public void show(final boolean show,
			final IAdListener listener, final Object... args) {
		// Before load has built the containers, as when offline, every call is ignored, hiding
		// included.
		if (rl == null) {
			return;
		}
		super.show(show, listener);
		initializeBanner();
		PluginUtils.println(
				"Show Banner Ad = " + show + " , isLoaded = " + isLoaded);

		// Visible only when asked and loaded. Otherwise, including show true before any ad
		// arrives, the overlay is hidden and onAdHide fires.
		if (show && isLoaded) {

			bringToFront();
			rl.setVisibility(View.VISIBLE);

			if (listener != null) {
				listener.onAdShow();
			}
		} else {
			rl.setVisibility(View.INVISIBLE);
			if (listener != null) {
				listener.onAdHide();
			}
		}

	}

	public void close() {
		this.show(false);
		if (timerid >= 0) {
			TimerManager.removeEventListener(timerid);
		}
		// Resetting timerid lets a later show start a fresh loop through initializeBanner.
		timerid = -1;
	}

	@Override
	public final boolean isLoaded() {
		// Always reports true to callers; the isLoaded field, not this method, gates showing
		// internally.
		return true;
	}

	@Override
	public void destroy() {
		// close runs first so the loop timer stops before the ad view is destroyed and super
		// clears context, props and listener.
		close();
		if (view != null) {
			((com.google.ads.AdView) view).destroy();
		}
		super.destroy();
	}

}
