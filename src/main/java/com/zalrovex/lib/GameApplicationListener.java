/*
 * Runs the libGDX lifecycle for the game. configure copies CONF_ values from the game's main class
 * into GameConfig and runs library setup. create then builds a camera sized to the configured
 * resolution, the shared sprite batch and the other GameEngine globals, starts the background
 * loader and opens the splash or main screen. Each render first turns queued pixmaps into textures
 * and runs queued disposals, then clears, advances tweens and lets ScreenManager draw.
 */
package com.zalrovex.lib;

import android.app.Activity;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.zalrovex.lib.core.AppLifecycle;
import com.zalrovex.lib.resource.PendingTexture;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.startup.GraphicsSetup;
import com.zalrovex.lib.util.AppState;
import com.zalrovex.lib.util.LibSetup;
import com.zalrovex.lib.util.SoundSettings;
import com.h.a.z.u.u.TimerManager;

import java.lang.reflect.Field;
import java.util.Iterator;

public final class GameApplicationListener implements ApplicationListener {
	private static final String TAG = "HualeLauncher";
	/**
	 * configure instantiates this class reflectively, so it needs an accessible no-argument
	 * constructor.
	 */
	private Class mainClass;
	public static OrthographicCamera viewport;
	FPSLogger fpsLogger = new FPSLogger();
	/**
	 * Static so LoaderThread and GameEngine.pauseGame reach it; each new listener replaces it.
	 */
	public static GameCallback callback;

	public GameApplicationListener(Class mainClass, GameCallback callback) {
		this.mainClass = mainClass;
		GameApplicationListener.callback = callback;
	}

	/**
	 * Sets GameEngine.scaleX/scaleY to configured size over surface size. On Android the surface
	 * sides are first swapped if their orientation disagrees with the config. For example, a
	 * 480x800 config on an 800x480 surface becomes 480x800, so scaleX = 480/480 = 1.
	 */
	private static void computeScale(int screenWidth, int screenHeight) {
		if (com.badlogic.gdx.Gdx.app.getType() == ApplicationType.Android) {
			if (GameConfig.CONF_SCREEN_WIDTH < GameConfig.CONF_SCREEN_HEIGHT) {
				// portrait
				if (screenWidth > screenHeight) {
					// Swaps without a third variable: with 800 and 480, temp is 1280, height
					// becomes 800 and width 1280-800 = 480.
					int temp = screenWidth + screenHeight;
					screenHeight = temp - screenHeight;
					screenWidth = temp - screenHeight;
				}
			} else {
				// landscape
				if (screenWidth < screenHeight) {
					int temp = screenWidth + screenHeight;
					screenHeight = temp - screenHeight;
					screenWidth = temp - screenHeight;
				}
			}
		}
		GameEngine.scaleX = GameConfig.CONF_SCREEN_WIDTH / (float) screenWidth;
		GameEngine.scaleY = GameConfig.CONF_SCREEN_HEIGHT / (float) screenHeight;
	}

	@Override
	public final void create() {
		// Centring at half the resolution puts world (0,0) at the view's bottom-left corner.
		viewport = new OrthographicCamera(GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT);
		viewport.position.set(GameConfig.CONF_SCREEN_WIDTH / 2, GameConfig.CONF_SCREEN_HEIGHT / 2, 0);
		viewport.update();

		GameEngine.spriteBatch = new SpriteBatch();
		GameEngine.spriteBatch.setProjectionMatrix(viewport.combined);
		GameEngine.spriteBatch.a(GLCommon.GL_ONE_MINUS_SRC_ALPHA);

		// The scale factors are set before onCreated and the loader thread start.
		computeScale(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
		callback.onCreated();
		// The loader thread calls callback.loadResources while create continues.
		GameEngine.startLoader();
		GameEngine.shapeRenderer = new ShapeRenderer();
		GameEngine.font = new BitmapFont();
		ScreenManager.init();
		GraphicsSetup.init();
		AppLifecycle.create();
		// SplashEnabled was set by GameConfig.loadConfig inside configure, so configure must have
		// run first.
		if (GameEngine.isFlagSet(GameEngine.SplashEnabled)) {
			ScreenManager.show("Splash", GameConfig.CONF_SPLASH_FORM_NAME);
		} else {
			ScreenManager.show(null, GameConfig.CONF_MAIN_FORM_NAME);
		}
	}


	@Override
	public final void resize(int width, int height) {
		computeScale(width, height);
	}

	@Override
	public final void render() {
		// render runs on the GL thread, where textures can be created from the queued pixmaps.
		if (GameEngine.pendingUploads.size > 0) {
			com.badlogic.gdx.Gdx.app.log("DEBUG", "start upload texture...");
			synchronized (GameEngine.pixmapCache) {
				Iterator<String> ir = GameEngine.pixmapCache.keys().iterator();
				while (ir.hasNext()) {
					String key = ir.next();
					Pixmap p = (Pixmap) GameEngine.pixmapCache.get(key);
					// A key already in textureCache keeps its texture. Every pixmap is disposed
					// anyway and the map is then cleared.
					if (!GameEngine.textureCache.containsKey(key)) {
						Texture t = new Texture(p);
						t.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear,
								com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
						GameEngine.textureCache.put(key, t);
					}
					p.dispose();
				}
				GameEngine.pixmapCache.clear();
				Iterator<PendingTexture> ir1 = GameEngine.pendingUploads.iterator();
				while (ir1.hasNext()) {
					PendingTexture item = ir1.next();
					item.onUploaded();
				}
				GameEngine.pendingUploads.clear();
			}
			com.badlogic.gdx.Gdx.app.log("DEBUG", "end upload texture...");
		}
		if (GameEngine.pendingDisposals.size > 0) {
			com.badlogic.gdx.Gdx.app.log("DEBUG", "start dispose...");
			synchronized (GameEngine.disposableCache) {
				Iterator<Disposable> ir = GameEngine.pendingDisposals.iterator();
				while (ir.hasNext()) {
					ir.next().dispose();
				}
				GameEngine.pendingDisposals.clear();
			}
			com.badlogic.gdx.Gdx.app.log("DEBUG", "end dispose...");
		}
		GLCommon gl = com.badlogic.gdx.Gdx.gl;
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT | GLCommon.GL_DEPTH_BUFFER_BIT);
		GameEngine.tweenManager.update(com.badlogic.gdx.Gdx.graphics.getDeltaTime());
		GameEngine.spriteBatch.begin();
		ScreenManager.render(GameEngine.spriteBatch);
		GameEngine.spriteBatch.end();
		fpsLogger.log();
		int error = 0;
		// glGetError returns one queued error per call, so this drains and logs them until it
		// returns 0.
		while ((error = com.badlogic.gdx.Gdx.gl.glGetError()) != 0) {
			com.badlogic.gdx.Gdx.app.log("error", "code " + error);
		}
	}

	@Override
	public final void pause() {
		AppLifecycle.pause();
	}

	@Override
	public final void resume() {
		AppLifecycle.resume();
	}

	@Override
	public final void dispose() {
		AppLifecycle.dispose();
		com.badlogic.gdx.Gdx.app.log(TAG, "dispose");
		// Only textures are disposed; disposableCache is emptied without disposing its values.
		Iterator<Texture> ir = GameEngine.textureCache.values().iterator();
		while (ir.hasNext()) {
			ir.next().dispose();
		}
		GameEngine.textureCache.clear();
		GameEngine.disposableCache.clear();
	}

	/**
	 * Copies each GameConfig field named CONF_* from the same-named field of a fresh mainClass
	 * instance. A missing field is logged and skipped. Any other exception ends the copying, but
	 * the setup calls below still run.
	 */
	public final void configure(Activity activity) {
		try {
			GameConfig fakeConf = new GameConfig();
			Object mc = this.mainClass.newInstance();
			Field[] fields = GameConfig.class.getDeclaredFields();
			for (Field f : fields) {
				try {
					if (f.getName().startsWith("CONF_")) {
						// The CONF_ fields are static, so the fakeConf receiver is ignored by
						// Field.set.
						f.set(fakeConf, mainClass.getDeclaredField(f.getName()).get(mc));
					}
				} catch (NoSuchFieldException e) {
					com.badlogic.gdx.Gdx.app.log(TAG + "::setConfig", this.mainClass.getName() + " has no field: " + f.getName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		GameConfig.loadConfig();
		LibSetup.init();
		TimerManager.Init((activity));
		AppState.init();
		SoundSettings.init();
	}
}
