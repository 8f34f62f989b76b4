/*
 * Checks how GameConfig.loadConfig turns the shared config object into engine flags, and how the
 * application listener derives scale factors on resize. Both tests change static state, namely the
 * config object, the flags and the design size, and put it back at the end so later tests see the
 * defaults.
 */
package com.zalrovex.lib;

import static org.junit.Assert.*;

import com.h.a.z.u.Facade;
import com.zalrovex.PopBubble.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
	@Test
	public void loadConfigSetsOnlyExactOnesAndDefaultsWithoutAConfig() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		JSONObject conf = Facade.Instance().getConfObj();
		// A vote of 2 leaves VoteEnabled off, a shortcut of 1 turns IconEnabled on, and the
		// missing more key clears the flag set just below.
		conf.put("vote", 2).put("shortcut", 1).remove("more");
		GameEngine.setFlag(GameEngine.MoreGamesEnabled);
		conf.put("shortcut_name", "Pop");
		GameConfig.loadConfig();
		assertFalse(GameEngine.isFlagSet(GameEngine.VoteEnabled));
		assertFalse(GameEngine.isFlagSet(GameEngine.MoreGamesEnabled));
		assertTrue(GameEngine.isFlagSet(GameEngine.IconEnabled));
		assertEquals("Pop", GameConfig.shortcutName);

		Field f = Facade.class.getDeclaredField("conf");
		f.setAccessible(true);
		// With no config object loadConfig uses defaults: vote, more games, payment and splash on,
		// icon off.
		f.set(Facade.Instance(), null);
		GameConfig.loadConfig();
		assertTrue(GameEngine.isFlagSet(GameEngine.VoteEnabled));
		assertTrue(GameEngine.isFlagSet(GameEngine.MoreGamesEnabled));
		assertTrue(GameEngine.isFlagSet(GameEngine.PaymentEnabled));
		assertTrue(GameEngine.isFlagSet(GameEngine.SplashEnabled));
		assertFalse(GameEngine.isFlagSet(GameEngine.IconEnabled));
		// absent keys keep the values read before
		assertEquals("Pop", GameConfig.shortcutName);
		// Rebuilds the config from the activity and reloads it.
		Facade.Instance().onCreate(activity);
		GameConfig.loadConfig();
		GameConfig.shortcutName = "";
	}

	@Test
	public void computeScaleSwapsAScreenAcrossTheDesign() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		GameApplicationListener listener = new GameApplicationListener(com.zalrovex.PopBubble.GameConfig.class, activity);
		// A landscape 1280x720 screen against the 480x800 portrait design is swapped: scaleX is
		// 480/720 and scaleY is 800/1280.
		listener.resize(1280, 720);
		assertEquals(480 / 720f, GameEngine.scaleX, 1e-6);
		assertEquals(800 / 1280f, GameEngine.scaleY, 1e-6);
		GameConfig.CONF_SCREEN_WIDTH = 800;
		GameConfig.CONF_SCREEN_HEIGHT = 480;
		listener.resize(720, 1280);
		assertEquals(800 / 1280f, GameEngine.scaleX, 1e-6);
		assertEquals(480 / 720f, GameEngine.scaleY, 1e-6);
		// When screen and design share an orientation there is no swap, so scaleX stays 800/1280.
		listener.resize(1280, 720);
		assertEquals(800 / 1280f, GameEngine.scaleX, 1e-6);
		GameConfig.CONF_SCREEN_WIDTH = 480;
		GameConfig.CONF_SCREEN_HEIGHT = 800;
	}
}
