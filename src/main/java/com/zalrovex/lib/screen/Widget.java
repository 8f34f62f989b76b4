package com.zalrovex.lib.screen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ui.Controller;
import com.zalrovex.lib.ui.Element;

/**
 * A screen of the stack: its hooks, touch handling and backdrop. Its id is its index in the
 * game's screen list.
 */
public class Widget extends Element implements InputProcessor
{
	public boolean overlayMode;
	/**
	 * The element pressed by the touch going on.
	 */
	protected Element touchTarget;
	private boolean backdropVisible;
	/**
	 * Black at 60% opacity.
	 */
	private static final float[] BACKDROP = { 0f, 0f, 0f, 0.6f };
	/**
	 * Set while the screen is on top and takes touches.
	 */
	private boolean active;

	public Widget(Element parent) {
		super(parent);
	}

	/**
	 * A dimmed full-screen rectangle is drawn behind the screen.
	 */
	public void setBackdropVisible(boolean visible) {
		backdropVisible = visible;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y)
	{
		if (backdropVisible)
			fillRect(batch, BACKDROP, 0, 0, GameConfig.CONF_SCREEN_WIDTH, GameConfig.CONF_SCREEN_HEIGHT);
		super.draw(batch, x, y);
	}

	public void onEnter() {
		active = true;
	}

	public void onPause() {
		// A paused screen takes no touches until it is resumed.
		active = false;
	}

	public void onResume() {
		active = true;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Called once the screen is popped.
	 */
	public void dispose() {
		touchTarget = null;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The back key: closes this screen, or asks to quit on the bottom screen.
	 */
	public void update()
	{
		// The back key closes this screen while others are below it; on the last screen it asks to
		// quit.
		if (ScreenManager.stackSize > 1)
			ScreenManager.closeByName(name);
		else
			HualeActivity.instance.onGameQuit();
	}

	/**
	 * Re-applies the current screen's controller state.
	 */
	public static void refresh()
	{
		Controller c = ScreenManager.current().controller;
		// Setting the same state again re-applies it.
		c.setState(c.getState());
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// Screen pixels are scaled to design units. An inactive screen presses nothing.
		touchTarget = active ? hitTest(x * GameEngine.scaleX, y * GameEngine.scaleY) : null;
		if (touchTarget == null)
			return false;
		touchTarget.setPressed(true);
		// The touch is consumed only when an element was hit.
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		// The pressed element is let go once the finger leaves it.
		if (touchTarget != null && !touchTarget.contains(x * GameEngine.scaleX, y * GameEngine.scaleY))
		{
			touchTarget.setPressed(false);
			touchTarget = null;
		}
		// Stays true while the finger is still on the pressed element.
		return touchTarget != null;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		Element target = touchTarget;
		// Cleared first: the click may change the screens.
		touchTarget = null;
		// A touch up after the finger slid off the element is not consumed.
		if (target == null)
			return false;
		// The click point is converted into the parent's space.
		if (target.onClick(x * GameEngine.scaleX - target.getScreenX() + target.x, y * GameEngine.scaleY - target.getScreenY() + target.y))
			target.setPressed(false);
		return true;
	}
}
