// Stand-in for the promotion module: shows an ad layout over the activity with a placeholder picture.
package com.h.a.z.u.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class Promotion {
	/**
	 * Fills the frame's image view and shows the frame over the activity; null when the frame has
	 * no image view of that id.
	 */
	public static RelativeLayout prepare(Context context, FrameLayout frame, int imageId, int pos, int orientation, Class facade) {
		View image = frame.findViewById(imageId);
		if (!(image instanceof ImageView)) {
			return null;
		}
		((ImageView) image).setImageDrawable(new ColorDrawable(0xFF1565C0));
		RelativeLayout layout = new RelativeLayout(context);
		layout.addView(frame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((Activity) context).addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}
}
