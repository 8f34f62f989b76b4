/*
 * Shared static engine state: a bit mask of feature flags, rendering objects built in
 * GameApplicationListener.create, texture and pixmap caches with upload and disposal queues
 * drained each frame, ScissorStack clipping helpers, and the page to show when the game pauses.
 */
package com.zalrovex.lib;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalrovex.lib.core.BaseConfig;
import com.zalrovex.lib.core.TweenFactory;
import com.zalrovex.lib.platform.PlatformBridge;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.util.CoordHelper;

public final class GameEngine {
	public static final short SplashEnabled = 0x01;
	public static final short HasPauseScene = 0x02;
	public static final short VoteEnabled = 0x04;
	public static final short MoreGamesEnabled = 0x08;
	public static final short PaymentEnabled = 0x20;
	public static final short IconEnabled = 0x40;

	public static ShapeRenderer shapeRenderer;
	public static BitmapFont font;
	public static SpriteBatch spriteBatch;
	public static float scaleX, scaleY;
	public static final ObjectMap textureCache = new ObjectMap();
	public static final ObjectMap pixmapCache = new ObjectMap();
	public static final ObjectMap disposableCache = new ObjectMap();
	public static final Array pendingUploads = new Array();
	public static final Array pendingDisposals = new Array();
	public static BaseConfig config;
	public static final TweenManager tweenManager = TweenFactory.createManager();
	// splash on, plus bit 0x10
	private static short flags = SplashEnabled | 0x10;

	/**
	 * True when any bit of the given mask is set.
	 */
	public static final boolean isFlagSet(int flag) {
		return (flags & flag) != 0;
	}

	public static final void setFlag(int flag) {
		flags |= flag;
	}

	public static final void clearFlag(int flag) {
		flags &= ~flag;
	}

	public static PlatformBridge resourceHandler;

	/**
	 * Undoes beginClipping. It flushes what was drawn inside the clip, pops the scissor and leaves
	 * the batch begun for further drawing.
	 */
	public static void endClipping(SpriteBatch spriteBatch) {
		spriteBatch.flush();
		spriteBatch.end();

		ScissorStack.popScissors();
		spriteBatch.begin();
	}

	/**
	 * Restarting the batch flushes sprites drawn before the clip so they are not cut. The
	 * rectangle's y goes through CoordHelper.flipY with the height, then is projected through the
	 * viewport camera and batch transform into screen scissors. If pushScissors returns false,
	 * this throws. Pair each call with endClipping.
	 */
	public static void beginClipping(SpriteBatch spriteBatch, float x, float y, float width, float height) {
		spriteBatch.end();
		spriteBatch.begin();

		Rectangle scissors = new Rectangle();
		Rectangle clipBounds = new Rectangle(x, CoordHelper.flipY(y, height),
				width, height);

		ScissorStack.calculateScissors(GameApplicationListener.viewport, spriteBatch.getTransformMatrix(), clipBounds, scissors);
		if (!ScissorStack.pushScissors(scissors)) {
			throw new RuntimeException(
					"oh, no! clip is invalid that x " + x + " y " + y + " width " + width + " height " + height + " bounds " + clipBounds.toString() + " scissors " + scissors.toString());
		}
	}

	/**
	 * Page that showCurrentPage opens; showPage sets it.
	 */
	public static String lastPage = "pause";

	/**
	 * Sets HasPauseScene so HualeActivity.onPause shows the page, and records the first name
	 * given, or pause when none is given.
	 */
	public static final void showPage(String... pageName) {
		setFlag(HasPauseScene);
		if (pageName.length > 0) {
			lastPage = pageName[0];
		} else {
			lastPage = "pause";
		}
	}

	public static final void showCurrentPage() {
		ScreenManager.show(null, lastPage);
	}

	public static final void unsetPauseFlag() {
		clearFlag(HasPauseScene);
	}

	public static final void pauseGame() {
		showCurrentPage();
		GameApplicationListener.callback.onGamePause();
	}

	public static final void setupBlending() {
		com.badlogic.gdx.Gdx.gl.glEnable(GLCommon.GL_BLEND);
		com.badlogic.gdx.Gdx.gl.glBlendFunc(GLCommon.GL_SRC_ALPHA, GLCommon.GL_ONE_MINUS_SRC_ALPHA);
	}

	public static void startLoader() {
		new LoaderThread().start();
	}

}
