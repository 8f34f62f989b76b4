/*
 * Android activity base that hosts the libGDX view and connects the game to a Facade service for
 * ads, payments and lifecycle events. initGame calls super.onCreate itself, builds the layout and
 * listener, instantiates the config class and runs configure. The activity is the GameCallback
 * handed to the listener and forwards creation and resource loading to the callback given to
 * initGame.
 */
package com.zalrovex.lib;

import android.app.ProgressDialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.free.IFreeResultListener;
import com.zalrovex.lib.core.BaseConfig;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.util.AppState;
import com.zalrovex.lib.util.DownloadHandler;
import com.zalrovex.lib.util.ShortcutHelper;
import com.zalrovex.lib.util.SoundSettings;

public abstract class HualeActivity extends AndroidApplication implements IPaymentResult, IFreeResultListener, GameCallback {
	public static RelativeLayout rootLayout;
	public static HualeActivity instance;

	public static void showInterstitialAd(IAd.AD_POS position) {
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, position);
	}

	public static void showBannerAd(IAd.AD_POS position) {
		Facade.Instance().showAd(IAd.AD_MODE.BANNER, position);
	}

	public static void hideBannerAd() {
		Facade.Instance().hideAd(IAd.AD_MODE.BANNER);
	}

	public static void showMoreGame() {
		Facade.Instance().showMoreGame();
	}

	public static GLSurfaceView glSurface;

	public LaunchState launchState = new LaunchState();

	protected GameCallback gameListener;

	private ProgressDialog progressDialog;

	/**
	 * The listener gets this activity, not callback, as its callback. configure runs after the
	 * Facade's onCreate, and its loadConfig sets PaymentEnabled, which is checked below. If the
	 * config class cannot be instantiated, the error is only printed and resourceHandler is not
	 * assigned either.
	 */
	public final void initGame(Class mainClass, Class configClass, GameCallback callback, AndroidApplicationConfiguration config) {
		super.onCreate(null);
		instance = this;
		rootLayout = new RelativeLayout(this);
		this.gameListener = callback;
		Facade.Instance().onCreate(this);
		GameApplicationListener gameApplicationListener = new GameApplicationListener(mainClass, this);
		glSurface = (GLSurfaceView) initializeForView(gameApplicationListener, config);

		rootLayout.addView(glSurface);

		try {
			GameEngine.config = (BaseConfig) configClass.newInstance();
			GameEngine.resourceHandler = new ActivityBridge(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		gameApplicationListener.configure(this);
		setContentView(rootLayout);
		if (GameEngine.isFlagSet(GameEngine.PaymentEnabled)) {
			Facade.Instance().setPaymentCallback(this);
			if (Facade.Instance().getPaymentType() == 2) {
				SoundSettings.setMusicEnabled(Facade.Instance().isMusicOn());
				SoundSettings.setSoundEnabled(Facade.Instance().isMusicOn());
			}
		}
	}

	/**
	 * Dispatches on what: 6 shows msg.obj as a toast with arg1 as duration, 8 opens a progress
	 * dialog, 9 dismisses it, and 1 and 10 go to DownloadHandler. Any other code returns false.
	 */
	protected final boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 6:
				Toast.makeText(this, (CharSequence) msg.obj, msg.arg1).show();
				break;
			case 8:
				// A repeated 8 while a dialog is open is ignored. With at least two strings they
				// become title and message; otherwise a blank non-cancelable dialog shows only a
				// spinner.
				if (progressDialog == null) {
					String[] ref = (String[]) msg.obj;
					if (ref.length > 1) {
						progressDialog = ProgressDialog.show(this, ref[0], ref[1]);
					} else {
						progressDialog = ProgressDialog.show(this, "", "");
						progressDialog.setContentView(new ProgressBar(this));
					}
					progressDialog.setCancelable(false);
				}
				break;
			case 9:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 1:
				DownloadHandler.handleData(msg.getData());
				break;
			case 10:
				DownloadHandler.continueDownload();
				break;
			default:
				return false;
		}
		return true;
	}

	@Override
	public final void loadResources() {
		// If the activity were its own listener, this call would recurse without end.
		if (gameListener != this) {
			gameListener.loadResources();
		}
	}

	@Override
	public final void onCreated() {
		// As in loadResources, an activity that is its own listener is not called again.
		if (gameListener != this) {
			gameListener.onCreated();
		}
		// IconEnabled comes from the shortcut key, which defaults to off.
		if (GameEngine.isFlagSet(GameEngine.IconEnabled)) {
			ShortcutHelper.createShortcut(this);
		}

	}

	@Override
	public final void onGamePause() {
		showInterstitialAd(IAd.AD_POS.GAME_PAUSE);
	}

	@Override
	public final void onGameQuit() {
		Facade.Instance().onQuit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With payment enabled the Facade sees the result first; the default handling runs only
		// when it returns false.
		if (!GameEngine.isFlagSet(GameEngine.PaymentEnabled) || !Facade.Instance().onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back goes to ScreenManager instead of the default handling.
		ScreenManager.updateCurrent();
	}

	@Override
	public void onDestroy() {
		Facade.Instance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppState.onPause();
		// Shows the page recorded by GameEngine.showPage, if one was requested.
		if (GameEngine.isFlagSet(GameEngine.HasPauseScene)) {
			GameEngine.showCurrentPage();
		}
		if (GameEngine.isFlagSet(GameEngine.PaymentEnabled)) {
			Facade.Instance().onPause();
		}
		Facade.Instance().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Facade.Instance().onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Facade.Instance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Facade.Instance().onStop();
	}

}
