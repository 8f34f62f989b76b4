/*
 * A game callback that hands fourteen sound files to SoundManager in a single load call when
 * resources are loaded. Its pause, quit and created hooks do nothing.
 */
package com.zalrovex.PopBubble;

import com.zalrovex.lib.GameCallback;
import com.zalrovex.lib.util.SoundManager;

final public class SoundRegistry implements GameCallback {

	@Override
	public void loadResources() {
		SoundManager.load("bubble_burst.mp3", "cannon_shoot.mp3", "menu_buttonclick.mp3", "bubble_burst_coin.mp3",
				"bubble_burst_lightning.mp3", "bubble_burst_bomb.mp3", "bubble_burst_wooden.mp3", "bubble_burst_stone.mp3",
				"combo_1.mp3", "combo_2.mp3", "combo_3.mp3", "combo_4.mp3", "combo_5.mp3", "game_failed.mp3");
	}
	
	@Override
	public void onGamePause() {
		
	}
	
	@Override
	public void onGameQuit() {
		
	}

	@Override
	public void onCreated() {
		
	}

}
