/*
 * Robolectric tests of the Facade ad layer and of HualeActivity's ad screens, run inside a started
 * AppActivity. Each ad shown logs a line under the Facade tag. events reads those lines and clears
 * them, so an assertion sees only what one step logged. A proxy IAdListener records the name of
 * each callback in heard, in call order. show stores an interstitial mode under one setting index,
 * asks Facade for an interstitial at a position, and lets 100 ms of looper time pass before
 * reading the events.
 */
package com.h.a.z.u;

import static com.h.a.z.u.ad.IAd.AD_POS.*;
import static com.h.a.z.u.df.PluginConfig.INTERSTITIAL_MODE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.h.a.z.u.ad.BannerAd;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.ad.IAdListener;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.df.PluginConfig.SETTING_IDX;
import com.h.a.z.u.u.TimerManager;
import com.zalrovex.PopBubble.AppActivity;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.R;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.ui.Element;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacadeTest {
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.zalrovex.PopBubble";
	private AppActivity act;

	@Before
	public void start() {
		// TimerManager is static, so timers left by an earlier test are cleared before the
		// activity starts.
		TimerManager.clear();
		act = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle(1000);
		// After a second of startup the log is emptied, so each test starts with no events.
		events();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** events tracked since the last call */
	private static String events() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Facade")) {
			sb.append(i.msg).append('\n');
		}
		ShadowLog.clear();
		return sb.toString();
	}

	/** the callbacks that the ads have made, by name */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * One handler stands for every IAdListener method: it records the method name and returns
	 * null.
	 */
	private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
			new Class<?>[] { IAdListener.class }, (p, m, a) -> {
				heard.add(m.getName());
				return null;
			});

	private String show(SETTING_IDX idx, PluginConfig.INTERSTITIAL_MODE mode, IAd.AD_POS pos) {
		PluginConfig.setSetting(idx, mode);
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, pos, listener);
		idle(100);
		return events();
	}

	/**
	 * Depth-first search of a view tree for the first view of class c, checking the view itself
	 * first; returns null when there is none.
	 */
	private static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T r = find(((ViewGroup) v).getChildAt(i), c);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void interstitialsByPositionSetting() {
		// DISABLE shows nothing and logs nothing, so the event text is empty.
		assertEquals("", show(SETTING_IDX.PAUSE_AD, DISABLE, GAME_PAUSE));
		assertTrue(show(SETTING_IDX.PAUSE_AD, MY, GAME_PAUSE).contains("GAME_PAUSE MYAD_SHOW"));
		View cont = act.findViewById(R.id.a_r_ad_continue_button);
		assertEquals(View.VISIBLE, cont.getVisibility());
		// The continue button closes the promotion and removes its views from the activity.
		cont.performClick();
		assertNull(act.findViewById(R.id.a_r_ad_continue_button));

		assertTrue(show(SETTING_IDX.START_AD, MYAD_FULL, GAME_START).contains("GAME_START MYAD_SHOW"));
		assertNotNull(act.findViewById(R.id.a_r_ad_image_feature));
		assertEquals("onAdShow", heard.get(heard.size() - 1));
		// The full-screen promotion hides itself within four seconds of looper time and reports
		// onAdHide to the listener.
		idle(4000);
		assertNull(act.findViewById(R.id.a_r_ad_image_feature));
		assertEquals("onAdHide", heard.get(heard.size() - 1));

		assertTrue(show(SETTING_IDX.PASSLEVEL_AD, ADMOB, GAME_PASSLEVEL).contains("GAME_PASSLEVEL ADMOB_SHOW"));
		assertTrue(show(SETTING_IDX.CUSTOM_AD, CHARTBOOST, GAME_CUSTOM).contains("GAME_CUSTOM CHARTBOOST_SHOW"));
		// RANDOM picks one of two modes, so either event is accepted; (?s) lets .* cross the
		// newlines between events.
		assertTrue(show(SETTING_IDX.START_AD, RANDOM, GAME_START).matches("(?s).*GAME_START (ADMOB|CHARTBOOST)_SHOW.*"));
		assertTrue(show(SETTING_IDX.PAUSE_AD, WEBVIEW, GAME_PAUSE).contains("GAME_PAUSE " + PluginConfig.HLAD_URL));
		// The web view sits in a dialog, so the search starts from that dialog's decor view.
		WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		assertEquals(PluginConfig.HLAD_URL, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void quitLayout() {
		// onGameQuit opens the quit promotion, with its quit button visible and its waiting
		// indicator gone.
		act.onGameQuit();
		idle(100);
		assertTrue(events().contains("GAME_EXIT MYAD_SHOW"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.a_r_ad_quit_button).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.a_r_ad_waiting).getVisibility());
		// a tap on World 1 under the ad stays with the ad
		Element w1 = ScreenManager.current().findChild("w1");
		// Converts design units to pixels and dispatches to the decor view, so the ad overlay
		// receives the touch as a real one.
		float x = (w1.getScreenX() + 10) / GameEngine.scaleX, y = (w1.getScreenY() + 10) / GameEngine.scaleY;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			act.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		assertEquals("main", ScreenManager.current().name);
		act.findViewById(R.id.a_r_ad_rate_button).performClick();
		// The rate button opens the store page of this app.
		assertEquals(STORE, shadowOf(act).getNextStartedActivity().getDataString());
		act.findViewById(R.id.a_r_ad_close_button).performClick();
		assertNull(act.findViewById(R.id.a_r_ad_quit_button));
	}

	/** a promotion that finds no image view in the frame prepares nothing */
	@Test
	public void withoutAdLayout() {
		// The factory turns the view whose id is a_r_ad_image_view into a plain View, so the
		// promotion finds no image view.
		act.getLayoutInflater().setFactory((name, c, attrs) -> attrs.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "id", 0) == R.id.a_r_ad_image_view ? new View(c) : null);
		// With no promotion possible, the pause setting falls back from MY to ADMOB and keeps it.
		assertTrue(show(SETTING_IDX.PAUSE_AD, MY, GAME_PAUSE).contains("GAME_PAUSE ADMOB_SHOW"));
		assertEquals(ADMOB.getMode(), PluginConfig.getSetting(SETTING_IDX.PAUSE_AD));
		act.onGameQuit();
		idle(100);
		// Without the quit layout, quitting shows an alert dialog with YES and NO; its neutral
		// button opens the store page.
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("YES", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("NO", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(10);
		assertEquals(STORE, shadowOf(act).getNextStartedActivity().getDataString());
	}

	@Test
	public void banner() throws Exception {
		// The banner view is found by type, then the frame holding it and the bar holding the
		// frame.
		AdView ad = find(act.getWindow().getDecorView(), AdView.class);
		FrameLayout frame = (FrameLayout) ad.getParent();
		View bar = (View) frame.getParent();
		int[] rules = ((RelativeLayout.LayoutParams) frame.getLayoutParams()).getRules();
		// The frame is pinned to the bottom centre of its RelativeLayout.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Hiding is temporary: after 31 seconds of looper time the bar shows again.
		HualeActivity.hideBannerAd();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		idle(31000);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The frame's second child is a close button, and a click on it hides the bar.
		View close = frame.getChildAt(1);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// with no fill the banner asks again only once its interval has passed
		BannerAd empty = new BannerAd();
		empty.load(act, new JSONObject().put("admob_id", ""), listener);
		// Running single queued tasks instead of idling reports the first failure, and the count
		// then shows that no retry has come yet.
		for (int i = 0; i < 5; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(1, Collections.frequency(heard, "onAdFailed"));
		// Sixty-one seconds pass the retry interval, giving exactly one more failed request.
		idle(61000);
		assertEquals(2, Collections.frequency(heard, "onAdFailed"));
		// a destroyed banner's re-show timer is gone with it
		BannerAd shown = new BannerAd();
		shown.load(act, new JSONObject().put("admob_id", "unit"), null);
		idle(1000);
		shown.destroy();
		// Any error from a leftover timer running against the destroyed banner would fail the test
		// here.
		idle(61000);
	}

	@Test
	public void moreGamesAndBilling() {
		HualeActivity.showMoreGame();
		// More games opens the publisher page configured for the app.
		assertEquals("http://publisher.example/mobile/more", shadowOf(act).getNextStartedActivity().getDataString());
		// Facade handles no result for request code 1 with result -1 (Activity.RESULT_OK) and
		// returns false.
		assertFalse(Facade.Instance().onActivityResult(1, -1, null));
		PluginConfig.load(new JSONObject());
		// An empty config leaves the banner setting at 0.
		assertEquals(0, PluginConfig.getSetting(SETTING_IDX.BANNER));
	}
}
