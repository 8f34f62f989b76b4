package com.zalrovex.PopBubble;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bubble.game.ui.MainForm;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;

/**
 * Entry activity; the action callbacks are required by the base class and do nothing here.
 */
public class AppActivity extends HualeActivity {
	@Override
	public void onCancel(int actionId, Object ...values) {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SoundRegistry soundRegistry = new SoundRegistry();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = false;
		initGame(GameConfig.class, MainForm.class, soundRegistry, config);
		// Over the GL surface, so play touches reach it first.
		rootLayout.addView(new GameView(this));
		// Clears the splash flag once the game has been set up.
		GameEngine.clearFlag(GameEngine.SplashEnabled);
	}
	
	@Override
	public void onFailure(int actionId, Object ...values) {

	}

	@Override
	public void onResult(int result) {
		
	}
	
	@Override
	public void onSuccess(int actionId, Object ...values) {
		
	}

	@Override
	public void onTimesOut(int actionId, Object ...values) {
	}

}
