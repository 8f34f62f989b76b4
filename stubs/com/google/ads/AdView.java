// Stand-in for the ad SDK's banner: a plain coloured box of the banner size; a unit id gets an ad, an empty one none.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String unitId;
	private AdListener listener;

	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			if (listener == null) {
				return;
			}
			if (unitId.length() > 0) {
				listener.onReceiveAd(AdView.this);
			} else {
				listener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		}
	};

	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		this.unitId = unitId == null ? "" : unitId;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		setMinimumWidth(size.width < 0 ? dm.widthPixels : (int) (size.width * dm.density));
		setMinimumHeight((int) (size.height * dm.density));
		setBackgroundColor(0xFF2E7D32);
	}

	/** answers later on the main looper, to the listener set by then */
	public void loadAd(AdRequest request) {
		handler.post(answer);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		handler.removeCallbacks(answer);
		listener = null;
	}
}
