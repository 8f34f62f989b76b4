/*
 * Runs the full game activity under Robolectric and checks the glue between Android and the
 * engine: config and launch counting at start-up, and touch, timer, sound and pause handling over
 * the lifecycle. It also covers messages posted to the engine's resource handler from other
 * threads, downloads and their retry, sound loading and switches, and pinning a home-screen
 * shortcut. Each test starts with timers cleared, sounds released, a fresh activity and an empty
 * screen stack. Work that finishes on other threads is awaited with waitFor, which polls in real
 * time while running the main looper.
 */
package com.zalrovex.lib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.h.a.z.u.Facade;
import com.h.a.z.u.u.TimerManager;
import com.sun.net.httpserver.HttpServer;
import com.valvolia.utils.LocalDB;
import com.zalrovex.PopBubble.AppActivity;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ResourceIds;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.ui.Element;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GlueTest {
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void start() {
		TimerManager.clear();
		SoundManager.release();
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		idle(100);
		// Closes whatever start-up showed, until current has no name.
		while (ScreenManager.current().name != null)
			ScreenManager.closeByName(ScreenManager.current().name);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times 20 ms apart, about 5 seconds of real time, idling the main looper
		// each round so results posted from worker threads get handled; the final assert fails the
		// test if the condition never held.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void send(int what, Object obj) {
		// The handler runs the message on the main looper, so callers idle before checking.
		GameEngine.resourceHandler.sendMessage(Message.obtain(null, what, obj));
	}

	@Test
	public void startUpCopiesConfigAndCountsLaunches() {
		assertEquals(480, GameConfig.CONF_SCREEN_WIDTH);
		assertEquals("Bubbledx22", GameConfig.CONF_DATA_FILE);
		// config.json: payment, vote and more on, shortcut off; AppActivity then clears the splash
		assertTrue(GameEngine.isFlagSet(GameEngine.PaymentEnabled));
		assertTrue(GameEngine.isFlagSet(GameEngine.VoteEnabled));
		assertFalse(GameEngine.isFlagSet(GameEngine.IconEnabled | GameEngine.SplashEnabled));
		// The launch count is read from LocalDB under launches, and first holds only when the
		// count is 1.
		int n = activity.launchState.number;
		assertEquals(n, LocalDB.get("launches", 0));
		assertEquals(n == 1, activity.launchState.first);
		// A second activity in the same test adds one to the stored count.
		HualeActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals(n + 1, second.launchState.number);
		assertFalse(second.launchState.first);
	}

	@Test
	public void lifecycleRoutesTouchesTimersSoundsAndPausePage() throws Exception {
		ScreenManager.show(null, "main");
		ScreenManager.show(null, "pause");
		Element resume = ScreenManager.current().findChild("resume");
		// Divides by the scale to turn the screen point into surface pixels; the 10-pixel offset
		// keeps it inside resume.
		float x = (resume.getScreenX() + 10) / GameEngine.scaleX, y = (resume.getScreenY() + 10) / GameEngine.scaleY;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		assertEquals("main", ScreenManager.current().name);

		// A 60-second timer keeps the timer manager running until the activity pauses.
		TimerManager.addEventListener((id, param, times) -> { }, 60000, TimerManager.TIMER_MODE_ONCE, 0, null);
		GameEngine.showPage();
		// Pausing stops the timers and, after showPage, puts the pause screen on top.
		controller.pause();
		assertFalse(TimerManager.isRunning());
		assertEquals("pause", ScreenManager.current().name);
		activity.onBackPressed();
		assertEquals("main", ScreenManager.current().name);
		// The pause flag is cleared before resume, which then restarts the timers.
		GameEngine.unsetPauseFlag();
		controller.resume();
		idle(100);
		assertTrue(TimerManager.isRunning());

		// Sounds load on another thread; destroy releases them and leaves the pool null.
		waitFor(() -> SoundManager.sounds.size() == 14);
		controller.pause().stop().destroy();
		assertFalse(TimerManager.isRunning());
		assertNull(SoundManager.pool);
	}

	@Test
	public void bridgeMessagesReachTheActivityOnTheMainThread() throws Exception {
		Thread sender = new Thread(() -> {
			// A what of 6 shows the string as a toast, and a what of 8 shows a dialog with the
			// title and text.
			send(6, "hello");
			send(8, new String[] { "Title", "Text" });
		});
		sender.start();
		sender.join();
		// Both messages were sent off the main thread and only take effect once the looper runs
		// them.
		idle(0);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A what of 9 dismisses that dialog.
		send(9, null);
		idle(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadFinishesAndAFailedOneIsContinued() throws Exception {
		byte[] body = new byte[3000];
		Arrays.fill(body, (byte) 7);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Takes the start offset from the digits in the Range header, so bytes=1000- gives
			// 1000; a nonzero start is answered with 206 and the remaining bytes.
			int from = Integer.parseInt(ex.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(from > 0 ? 206 : 200, body.length - from);
			// the first request for /cut breaks off after 1000 bytes
			boolean cut = ex.getRequestURI().getPath().equals("/cut") && from == 0;
			ex.getResponseBody().write(body, from, cut ? 1000 : body.length - from);
			ex.close();
		});
		server.start();
		String dir = activity.getCacheDir().getPath() + "/dl/";
		try {
			for (String name : new String[] { "whole", "cut" }) {
				Bundle data = new Bundle();
				data.putString("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
				data.putString("path", dir);
				data.putString("name", name);
				Message m = Message.obtain(null, 1);
				m.setData(data);
				// A what of 1 starts a download from the url, path and name in the bundle, and it
				// ends with a toast that begins with the name.
				GameEngine.resourceHandler.sendMessage(m);
				waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(name));
			}
			assertArrayEquals(body, Files.readAllBytes(new File(dir, "whole").toPath()));
			assertEquals("cut failed", ShadowToast.getTextOfLatestToast());
			assertFalse(new File(dir, "cut").exists());
			// A what of 10 retries the failed download, which must end with all 3000 bytes in the
			// file and the latest dialog closed.
			send(10, null);
			waitFor(() -> "cut downloaded".equals(ShadowToast.getTextOfLatestToast()));
			assertArrayEquals(body, Files.readAllBytes(new File(dir, "cut").toPath()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void loaderLoadsTheSoundsAndTheSwitchesGatePlay() throws Exception {
		waitFor(() -> SoundManager.sounds.size() == 14);
		// A name given without its extension plays the cached cannon_shoot.mp3.
		String path = new File(activity.getCacheDir(), "cannon_shoot.mp3").getPath();
		SoundManager.play("cannon_shoot");
		assertTrue(shadowOf(SoundManager.pool).wasPathPlayed(path));
		shadowOf(SoundManager.pool).clearPlayed();
		SoundSettings.setSoundEnabled(false);
		SoundSettings.setMusicEnabled(false);
		// With sound and music off nothing plays, even with the name given in full.
		SoundManager.play("cannon_shoot.mp3");
		assertFalse(shadowOf(SoundManager.pool).wasPathPlayed(path));
		SoundSettings.sound = SoundSettings.music = true;
		Robolectric.buildActivity(AppActivity.class).setup();
		// A new activity reads the stored switches back, overwriting the static true values.
		assertFalse(SoundSettings.sound || SoundSettings.music);
		// Puts both switches back on for later tests.
		SoundSettings.setSoundEnabled(true);
		SoundSettings.setMusicEnabled(true);
	}

	@Test
	public void shortcutFlagAsksToPinTheShortcut() throws Exception {
		// config.json: "shortcut": 0
		assertTrue(activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());
		// The config is changed between create and start; the pin appears after resume and one
		// idle.
		ActivityController<AppActivity> next = Robolectric.buildActivity(AppActivity.class).create();
		Facade.Instance().getConfObj().put("shortcut", 1).put("shortcut_name", "Pop").put("shortcut_url", "http://publisher.example/pop");
		GameConfig.loadConfig();
		next.start().resume().visible();
		idle(100);
		ShortcutInfo pinned = next.get().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
		assertEquals("Pop", pinned.getShortLabel());
		// The pinned shortcut uses the app icon and opens the configured address with ACTION_VIEW.
		assertEquals(ResourceIds.iconResId, pinned.getIcon().getResId());
		assertEquals(Intent.ACTION_VIEW, pinned.getIntent().getAction());
		assertEquals(Uri.parse("http://publisher.example/pop"), pinned.getIntent().getData());
		// an activity that is its own callback is not called again without end
		Field own = HualeActivity.class.getDeclaredField("gameListener");
		own.setAccessible(true);
		own.set(next.get(), next.get());
		// The only check is that onCreated returns.
		next.get().onCreated();
	}
}
