/*
 * Exercises the timer manager and the plugin helpers under Robolectric, driving virtual time
 * through the main looper. The timer test registers a once, a loop and a countdown timer on one
 * callback that logs its parameter and fire count, then checks firing, pause, resume, interval
 * change and removal by how the log grows. The helper test checks which rating intent is chosen
 * per platform and installed store, network detection, language tags and the MD5 digest. It also
 * checks that toast and dialog calls made off the main thread still show.
 */
package com.h.a.z.u.u;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.h.a.z.u.df.PluginConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilsTest {
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Advances the main looper's virtual clock, running each timer and posted task that falls due
	 * in that span.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void timers() {
		TimerManager.clear();
		TimerManager.Init(act);
		StringBuilder log = new StringBuilder();
		// Each call must arrive on the main thread; a log entry is the param followed by the fire
		// count, such as d2.
		ITimerCallback cb = (id, param, times) -> {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			log.append(param).append(times).append(' ');
		};
		TimerManager.addEventListener(cb, 100, TimerManager.TIMER_MODE_ONCE, 0, "o");
		short loop = TimerManager.addEventListener(cb, 100, TimerManager.TIMER_MODE_LOOP, 0, "l");
		short down = TimerManager.addEventListener(cb, 100, TimerManager.TIMER_MODE_COUNT_DOWN, 3, "d");
		idle(350);
		String[] fired = log.toString().split(" ");
		// Sorted because timers due at the same instant may fire in any order: in 350 ms the 100
		// ms loop fires three times, the once timer once, and the countdown counts 1 to 3.
		Arrays.sort(fired);
		assertEquals("[d1, d2, d3, l0, l0, l0, o0]", Arrays.toString(fired));
		TimerManager.pause(loop);
		log.setLength(0);
		idle(300);
		assertEquals("", log.toString());
		TimerManager.resume(loop);
		// The resumed timer fires within 20 ms of resume.
		idle(20);
		assertEquals("l0 ", log.toString());
		// A 1000 ms interval means nothing fires by 900 ms and one call comes by 1100 ms.
		TimerManager.update(loop, null, 1000);
		idle(900);
		assertEquals("l0 ", log.toString());
		idle(200);
		assertEquals("l0 l0 ", log.toString());
		TimerManager.removeEventListener(loop, down);
		// The once and countdown timers have finished, so removing the loop leaves nothing
		// running.
		assertFalse(TimerManager.isRunning());
		idle(2000);
		assertEquals("l0 l0 ", log.toString());
	}

	@Test
	public void pluginUtils() throws Exception {
		String pkg = act.getPackageName();
		PluginUtils.rate(act);
		// With no store package installed, rating opens the web store page for this package.
		assertEquals("https://play.google.com/store/apps/details?id=" + pkg, shadowOf(act).getNextStartedActivity().getDataString());
		PluginConfig.CONF_PLATFORM = "amazon";
		PluginUtils.rate(act);
		assertEquals("http://www.amazon.com/gp/mas/dl/android?s=" + pkg, shadowOf(act).getNextStartedActivity().getDataString());
		PluginConfig.CONF_PLATFORM = "android";
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(act.getPackageManager()).installPackage(store);
		PluginUtils.rate(act);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals("market://details?id=" + pkg, i.getDataString());
		assertEquals("com.android.vending", i.getPackage());

		assertTrue(PluginUtils.isNetworkAvailable(act));
		// Robolectric reports a connected network by default; clearing the active network makes
		// the check fail.
		shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(PluginUtils.isNetworkAvailable(act));

		Locale old = Locale.getDefault();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("zh-CN", PluginUtils.lang());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertEquals("zh-TW", PluginUtils.lang());
		Locale.setDefault(Locale.FRANCE);
		assertEquals("fr", PluginUtils.lang());
		Locale.setDefault(old);

		assertEquals("900150983cd24fb0d6963f7d28e17f72", PluginUtils.md5("abc"));

		Thread t = new Thread(() -> {
			// Called from a plain thread; the idle after join lets the main looper show both.
			PluginUtils.toast(act, "hello", false);
			PluginUtils.alert(act, "Title", "a", "b");
		});
		t.start();
		t.join();
		idle(10);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Title", d.getTitle().toString());
		assertEquals("b", d.getItems()[1].toString());
	}
}
