/*
 * A View placed over the game surface that turns raw touches into static state read by the game
 * logic: the last touch point, whether a swipe ended inside the play band, and presses on the
 * action and pause buttons. It also loads each world's data, and the arcade data, the first time
 * it is asked for and keeps it in static fields. On each touch the saved game mode selects level
 * handling (0) or arcade handling (1). While that mode is inactive, the event goes to default View
 * handling.
 */
package com.zalrovex.PopBubble;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bubble.game.logic.ArcadeMode;
import com.bubble.game.logic.Collision;
import com.bubble.game.logic.LevelMode;
import com.bubble.game.logic.WorldData;
import com.bubble.game.ui.Hud;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.util.AssetPaths;
import com.valvolia.utils.LocalDB;

public final class GameView extends View {
	public static WorldData world1;
	public static WorldData world2;
	public static WorldData world3;
	public static WorldData arcade;
	public static int levelIndex = 0;
	public static int worldIndex = 0;
	public static boolean isLoading = false;
	public static boolean isSoundOn = false;
	public static boolean isSwipeEnd = false;
	public static float touchX = 0;
	public static float touchY = 0;
	private static boolean isArcade = false;
	public static boolean isGameOver = false;
	public static boolean bubbleClicked = false;
	public static boolean musicEnabled = true;
	
	public GameView(Context context) {
		super(context);
	}
	
	/**
	 * Loads once; later calls keep the existing arcade data.
	 */
	public static void loadArcade() {
		if (arcade == null) {
			String s = AssetPaths.resolve("arcade_1");
			isArcade = true;
			arcade  = new WorldData(s, isArcade);
		}
	}
	
	/**
	 * touchY is fixed at 640 in view pixels here, with no division by GameEngine.scaleY.
	 */
	public static void setOffset(float x) {
		touchX = x;
		touchY = 640;
	}
	
	public double touchDownY, touchUpY;
	
	/**
	 * Only down and up positions are kept; move events leave both untouched.
	 */
	private void recordTouchY(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP){
			touchUpY = e.getY();
		}
	}
	
	/**
	 * Each world loads once. Any name other than w1, w2 or w3 does nothing.
	 */
	public static void loadWorld(String worldName) { // world index in String: w1, w2, w3
		if (worldName.equals("w1")) {
			if (world1 == null) {
				String s = AssetPaths.resolve("world_1");
				isArcade = false;
				world1 = new WorldData(s, isArcade);
			}
		} else if (worldName.equals("w2")) {
			if (world2 == null) {
				String s = AssetPaths.resolve("world_2");
				isArcade = false;
				world2 = new WorldData(s, isArcade);
			}
		} else if (worldName.equals("w3")) {
			if (world3 == null) {
				String s = AssetPaths.resolve("world_3");
				isArcade = false;
				world3 = new WorldData(s, isArcade);
			}
		}
	}
	
	/**
	 * Keeps its last value. If LocalDB has no "gameMode" key, the previous mode stays, which is 0
	 * (level mode) at first.
	 */
	private int gameMode;

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		float x, y;

		if (LocalDB.has("gameMode")) gameMode = LocalDB.get("gameMode", 0);
		x = event.getX();
		y = event.getY();

		if (gameMode == 0) {
			if (!LevelMode.active) {
				isSwipeEnd = false;
				recordTouchY(event);
				return super.onTouchEvent(event);
			}

			if (LevelMode.actionButton != null) {
				// Button rectangles are in game units. Dividing by GameEngine.scaleX and scaleY
				// converts them to view pixels to match the raw touch point. bubbleClicked makes
				// the action fire only once, because nothing here clears it.
				if (Collision.pointInRect((int) x, (int) y, LevelMode.actionButton.x / GameEngine.scaleX, LevelMode.actionButton.y / GameEngine.scaleY, LevelMode.actionButton.width / GameEngine.scaleX,
						LevelMode.actionButton.height / GameEngine.scaleY) && !bubbleClicked) {
					bubbleClicked = true;
					LevelMode.triggerAction();
				}
			}
			
			// This check runs for move and up events as well as down, so dragging onto the button
			// also pauses.
			if (Hud.levelPauseButton != null) {
				if (Collision.pointInRect((int) x, (int) y, Hud.levelPauseButton.x / GameEngine.scaleX, Hud.levelPauseButton.y / GameEngine.scaleY, Hud.levelPauseButton.width
						/ GameEngine.scaleX, Hud.levelPauseButton.height / GameEngine.scaleY)) {
					HualeActivity.instance.onGamePause();
					ScreenManager.show(null, "pause");
					LevelMode.active = false;
				}
			}
			
		} else if (gameMode == 1) {
			if (!ArcadeMode.active) {
				isSwipeEnd = false;
				recordTouchY(event);
				return super.onTouchEvent(event);
			}
			
			if (ArcadeMode.actionButton != null) {
				if (Collision.pointInRect((int) x, (int) y, ArcadeMode.actionButton.x / GameEngine.scaleX, ArcadeMode.actionButton.y / GameEngine.scaleY, ArcadeMode.actionButton.width / GameEngine.scaleX,
						ArcadeMode.actionButton.height / GameEngine.scaleY) && !bubbleClicked) {
					bubbleClicked = true;
					ArcadeMode.triggerAction();
				}
			}
			
			if (Hud.arcadePauseButton != null) {
				// Arcade mode also requires ArcadeMode.pauseAllowed before it pauses.
				if (Collision.pointInRect((int) x, (int) y, Hud.arcadePauseButton.x / GameEngine.scaleX, Hud.arcadePauseButton.y / GameEngine.scaleY, Hud.arcadePauseButton.width
						/ GameEngine.scaleX, Hud.arcadePauseButton.height / GameEngine.scaleY) && ArcadeMode.pauseAllowed) {
					HualeActivity.instance.onGamePause();
					ScreenManager.show(null, "pause");
					ArcadeMode.active = false;
				}
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The play band runs between 67 and 650 game units, scaled to view pixels. With scaleY
			// 0.5 that is 134 to 1300 pixels. An up event inside the band records the point and
			// ends the swipe; an up event outside the band cancels it.
			if (y < (650.0 / GameEngine.scaleY) && y > (67.0F / GameEngine.scaleY)) {
				touchX = x;
				touchY = y;
				isSwipeEnd = true;
			} else {
				isSwipeEnd = false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
			// Down and move events update the point only inside the band, so touches on the top
			// bar or bottom area don't move the aim.
			if (y < (650.0 / GameEngine.scaleY) && y > (67.0F / GameEngine.scaleY)) {
				touchX = x;
				touchY = y;
			}
		}

		// Consumes the event, so the following move and up events of the same gesture keep
		// arriving here.
		return true;
	}

}
