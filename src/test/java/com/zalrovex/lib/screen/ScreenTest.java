/*
 * Tests the screen stack manager and several widgets inside a running game activity. Screens are
 * layouts shown by name. Showing, closing by name or config index, going back and switching with a
 * loader all change one static stack whose top is current. Widgets are built from JSON with single
 * quotes turned into double quotes, and a Recorder controller catches the messages they send so
 * tests can check their type and data. Each test starts with timers cleared, flag 0x10 set and an
 * empty stack.
 */
package com.zalrovex.lib.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.h.a.z.u.u.TimerManager;
import com.zalrovex.PopBubble.AppActivity;
import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ui.Controller;
import com.zalrovex.lib.ui.Element;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * A controller that counts messages and keeps the last type and data in static fields, which
	 * tests reset or read directly.
	 */
	public static class Recorder extends Controller {
		static byte type = -1;
		static Object data;
		static int count;

		@Override
		public void sendMessage(byte type, Object data) {
			count++;
			Recorder.type = type;
			Recorder.data = data;
		}
	}

	private Activity activity;

	@Before
	public void start() {
		TimerManager.clear();
		GameEngine.setFlag(0x10);
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		idle(100);
		// Start-up shows its own screens; emptying the stack gives every test the same start.
		clearStack();
	}

	private static void clearStack() {
		// An empty stack still yields a current widget whose name is null, which ends the loop.
		while (ScreenManager.current().name != null)
			ScreenManager.closeByName(ScreenManager.current().name);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static Element build(String json) throws Exception {
		// Builds with a null parent; the single quotes let the JSON sit inside Java strings.
		return Element.build(null, new JSONObject(json.replace('\'', '"')));
	}

	@Test
	public void showReshowsClosesAndGoesBack() {
		Widget main = ScreenManager.show(null, "main");
		ScreenManager.show(null, "level");
		ScreenManager.show(null, "pause");
		// Showing a screen already on the stack closes everything above it and returns the same
		// widget.
		assertSame(main, ScreenManager.show(null, "main"));
		assertEquals(1, ScreenManager.stackSize);
		ScreenManager.show(null, "level");
		ScreenManager.show(null, "pause");
		// Closing level also closes pause above it, leaving main on top.
		ScreenManager.closeByName("level");
		assertSame(main, ScreenManager.current());
		ScreenManager.show(null, "level");
		ScreenManager.show(null, "pause");
		ScreenManager.closeById(GameEngine.config.indexOf("pause"));
		assertEquals("level", ScreenManager.current().name);

		activity.onBackPressed();
		assertSame(main, ScreenManager.current());
		// Back on the last screen does not close it; after the looper runs, a view with the id
		// a_r_ad_quit_button is in the window.
		activity.onBackPressed();
		idle(100);
		assertSame(main, ScreenManager.current());
		int quit = activity.getResources().getIdentifier("a_r_ad_quit_button", "id", activity.getPackageName());
		assertNotNull(activity.getWindow().getDecorView().findViewById(quit));
	}

	@Test
	public void switchingDrawsTheLoaderAndLeavesOnlyTheNewScreen() throws Exception {
		ScreenManager.show(null, "main");
		ScreenManager.show(null, "pause");
		// Switching with the loader empties the stack before it shows the new screen, so main and
		// pause are gone.
		ScreenManager.showWithLoader(null, "level");
		assertEquals(1, ScreenManager.stackSize);
		assertEquals("level", ScreenManager.current().name);

		java.lang.reflect.Field stack = ScreenManager.class.getDeclaredField("stack");
		stack.setAccessible(true);
		// Holding the stack's monitor stalls the switch, which runs on another thread, after it
		// has set switching, so render runs mid-switch.
		synchronized (stack.get(null)) {
			// the switch waits for the stack while the loader is drawn
			ScreenManager.showMaybeAsync(null, "main", false);
			while (!ScreenManager.switching)
				Thread.sleep(1);
			SpriteBatch batch = new SpriteBatch();
			batch.begin();
			ScreenManager.render(batch);
			batch.end();
			assertTrue(ScreenManager.stackVisible);
		}
		// Leaving the synchronized block lets the switch finish with main alone on the stack.
		while (ScreenManager.switching)
			Thread.sleep(1);
		assertEquals(1, ScreenManager.stackSize);
		assertEquals("main", ScreenManager.current().name);
	}

	@Test
	public void aTapOnTheSurfaceClicksTheElementUnderIt() {
		Element w2 = ScreenManager.show(null, "main").findChild("w2");
		// Screen coordinates are divided by the scale to get surface pixels; the 5-pixel offset
		// keeps the tap inside w2.
		float x = (w2.getScreenX() + 5) / GameEngine.scaleX, y = (w2.getScreenY() + 5) / GameEngine.scaleY;
		HualeActivity.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		HualeActivity.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Clicking w2 opens level and sets world index 1.
		assertEquals("level", ScreenManager.current().name);
		assertEquals(1, GameView.worldIndex);
	}

	@Test
	public void splashMovesToMainAfterFiveSecondsOnlyWithFlag16() {
		ScreenManager.show("Splash", "splash");
		// With flag 0x10 the splash is still on top at 4900 ms, and main replaces it by 5100 ms.
		idle(4900);
		assertEquals("splash", ScreenManager.current().name);
		idle(200);
		assertEquals("main", ScreenManager.current().name);

		// Without the flag the splash stays past 6000 ms.
		GameEngine.clearFlag(0x10);
		clearStack();
		ScreenManager.show("Splash", "splash");
		idle(6000);
		assertEquals("splash", ScreenManager.current().name);
	}

	@Test
	public void progressBarSlidesInsideTheLabelAndWrapsBack() throws Exception {
		ProgressWidget loading = (ProgressWidget) Element.createFrom(Element.loadLayout(null, "LoaderUI"), "loading");
		loading.onEnter();
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		boolean wrapped = false;
		for (int i = 0; i < 30; i++) {
			float before = loading.bar.x;
			loading.draw(batch, 0, 0);
			assertTrue(loading.bar.x >= loading.label.x && loading.bar.x + loading.bar.width <= loading.label.x + loading.label.width);
			// A drop in x means the bar ran past the label's end and wrapped to its start; on
			// every frame the bar must stay inside the label.
			wrapped |= loading.bar.x < before;
		}
		assertTrue(wrapped);
		// without a label the bar has nowhere to show
		((ProgressWidget) build("{'class':'" + ProgressWidget.class.getName() + "','children':[{'name':'bar','width':10,'height':10}]}"))
				.draw(batch, 0, 0);
	}

	@Test
	public void anOverlayOverTheStackTweensOnceAndGoes() throws Exception {
		ScreenManager.show(null, "main");
		ScreenManager.root = build("{'controller':'" + Recorder.class.getName() + "'}");
		ScreenManager.overlay = new Widget(null);
		Recorder.count = 0;
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		for (int i = 0; i < 3; i++)
			ScreenManager.render(batch);
		// Three frames with the same overlay send MSG_OVERLAY to the root's controller only once.
		assertEquals(1, Recorder.count);
		assertEquals(Controller.MSG_OVERLAY, Recorder.type);
		// Four seconds of tweening runs the overlay's animation out and clears the overlay.
		GameEngine.tweenManager.update(4.0f);
		assertNull(ScreenManager.overlay);
		ScreenManager.overlay = new Widget(null);
		// A new overlay is announced again, bringing the count to 2.
		ScreenManager.render(batch);
		assertEquals(2, Recorder.count);
		GameEngine.tweenManager.update(4.0f);
	}

	@Test
	public void gridHitsTheCellUnderThePointOnly() throws Exception {
		Element grid = build("{'class':'com.zalrovex.lib.screen.GridLayout','columns':3,'rows':2,'horizontalGap':5,'verticalGap':5,"
				+ "'cellTemplate':{'width':100,'height':60},'children':[{'name':'a','width':100,'height':60,'enabled':true},"
				+ "{'name':'b','x':105,'width':100,'height':60,'enabled':true},{'name':'c','x':210,'width':100,'height':60,'enabled':true},"
				+ "{'name':'d','y':65,'width':100,'height':60,'enabled':true}]}");
		// Cells are 100 wide with a 5 gap, so x 150 falls in column 1 (105 to 205) and y 100 in
		// row 1 (65 to 125).
		assertEquals("b", grid.hitTest(150, 30).name);
		assertEquals("d", grid.hitTest(50, 100).name);
		// Row 1, column 1 has no child; x 320 lies past the last column's end at 310, and y 140
		// past row 1's end at 125, so each misses.
		assertNull(grid.hitTest(150, 100));
		assertNull(grid.hitTest(320, 30));
		assertNull(grid.hitTest(50, 140));
	}

	@Test
	public void scrollBarDragsItsTrackOrClicksAChild() throws Exception {
		DraggableScrollBar bar = (DraggableScrollBar) build("{'class':'com.zalrovex.lib.screen.DraggableScrollBar','width':480,'height':800,"
				+ "'controller':'" + Recorder.class.getName() + "','track':{'class':'com.zalrovex.lib.scroll.Scroller','width':200,'height':100,"
				+ "'children':[{'name':'content','width':400,'height':100}]},'thumb':{'class':'com.zalrovex.lib.scroll.ScrollFrame','x':10,'y':20},"
				+ "'children':[{'name':'ok','x':300,'y':700,'width':100,'height':50,'enabled':true}]}");
		// With a scale of 1, touch coordinates equal layout coordinates.
		GameEngine.scaleX = GameEngine.scaleY = 1;
		Element content = bar.track.findChild("content");
		bar.touchDown(100, 50, 0, 0);
		assertTrue(bar.touchDragged(60, 50, 0));
		// Dragging from x 100 to 60 moves the content by -40.
		assertEquals(-40, content.x, 0);
		bar.touchDragged(-500, 50, 0);
		bar.touchUp(-500, 50, 0, 0);
		// The content is held at -200, which is the track width 200 minus the content width 400.
		assertEquals(-200, content.x, 0);

		// The point (350, 720) lies inside ok, which spans 300 to 400 and 700 to 750.
		bar.touchDown(350, 720, 0, 0);
		bar.touchUp(350, 720, 0, 0);
		assertEquals(Controller.MSG_CLICK, Recorder.type);
		assertSame(bar.findChild("ok"), Recorder.data);
	}

	@Test
	public void dialogTriggerSendsTheEnteredTextToItsController() throws Exception {
		Widget form = (Widget) build("{'class':'com.zalrovex.lib.screen.Widget','width':480,'height':800,'controller':'"
				+ Recorder.class.getName() + "','children':[{'class':'com.zalrovex.lib.screen.DialogTrigger','title':'Name','message':'me'}]}");
		form.onEnter();
		form.touchDown(10, 10, 0, 0);
		form.touchUp(10, 10, 0, 0);
		// The dialog is looked up only after the looper has run.
		idle(10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Ann");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals(Controller.MSG_TEXT, Recorder.type);
		// The data is an Object array whose first item is the entered text.
		assertEquals("Ann", ((Object[]) Recorder.data)[0]);
	}
}
