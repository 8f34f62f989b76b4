/*
 * Lists the screen names, each one's id being its index, and handles menu clicks only, ignoring
 * every other message type. w1 to w3 pick a world, begin at level 0 and open the level screen.
 */
package com.bubble.game.ui;

import com.zalrovex.PopBubble.GameView;
import com.zalrovex.lib.core.BaseConfig;
import com.zalrovex.lib.screen.ScreenManager;
import com.zalrovex.lib.ui.Element;

/**
 * The game's screens, and the clicks of the menus.
 */
public class MainForm extends BaseConfig {

	public MainForm() {
		super("splash", "loading", "main", "level", "arcade", "pause");
	}

	@Override
	public void sendMessage(byte type, Object data) {
		if (type != MSG_CLICK) {
			return;
		}
		String name = ((Element) data).name;
		switch (name) {
			case "w1":
			case "w2":
			case "w3":
				// "w2" gives '2' - '1' = 1, so the worlds map to indices 0 to 2.
				GameView.worldIndex = name.charAt(1) - '1';
				GameView.levelIndex = 0;
				ScreenManager.show(null, "level");
				break;
			case "arcade":
				ScreenManager.show(null, "arcade");
				break;
			case "resume":
				ScreenManager.closeByName("pause");
				break;
			case "menu":
				ScreenManager.show(null, "main");
				break;
		}
	}
}
