package com.zalrovex.lib.screen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameConfig;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.ui.Controller;
import com.zalrovex.lib.ui.Element;

/**
 * Keeps the stack of open screens, draws them and plays the overlay
 * animation once the stack is drawn again
 */
public final class ScreenManager 
{
	private static Widget emptyScreen;
	private static Widget loadingScreen;

	/**
	 * Number of used slots in stack; slots at stackSize and above are null.
	 */
	static byte stackSize;
	/**
	 * Starts with room for five screens and grows by two when full.
	 */
	private static Widget[] stack = new Widget[5];

	/**
	 * True when the last render drew the loading screen instead of the stack.
	 */
	public static boolean stackVisible = true;
	/**
	 * Set while showWithLoader replaces the stack; render then draws the loading screen.
	 */
	public static boolean switching = false;
	public static Widget overlay;
	/**
	 * Set from the start of the overlay tween until ClearOverlayCallback drops the overlay.
	 */
	static boolean overlayTweening;

	public static Element root;

	/**
	 * Create a new screen, optional loads a new view
	 * 
	 * @param layoutName the layout that holds the screen; null for the layout of the screen's own name
	 * @param screenName the name of the screen
	 * @return the screen that was given by the class argument
	 */
	private static Widget createScreen(String layoutName,
			String screenName)
	{
		Widget impl = null;
		if (layoutName == null)
			impl = (Widget)Element.createByName(screenName);
		else
			impl = (Widget)Element.createFrom(Element.loadLayout(null, layoutName), screenName);

		// A screen leaving at least a 60 unit margin on either axis shows a backdrop.
		impl.setBackdropVisible(impl.width + 60 < GameConfig.CONF_SCREEN_WIDTH
				|| impl.height + 60 < GameConfig.CONF_SCREEN_HEIGHT);

		return impl;
	}

	/**
	 * Show a screen, create it if needed
	 * 
	 * @param layoutName the layout that holds the screen; null for the layout of the screen's own name
	 * @param screenName the name of the screen
	 * @param args when not empty, {@link Widget#refresh()} is called
	 * 
	 * @return the screen to be displayed
	 */
	public static Widget show(String layoutName,
			String screenName, Object ... args)
	{
		// Searches from the top, so the highest screen with this name is reused.
		byte index = (byte)(stackSize - 1);
		Widget impl;

		/* find the index of a screen if it is already on the stack */
		for (; index >= 0; --index)
			if (stack[index].name.equals(screenName))
				break;

		/* if the index is different than -1 the screen is already in stack */
		if (index != (byte)-1)
		{
			/* reshow the screen */
			impl = stack[index];
			// Screens above the found one are disposed, and the found one gets onEnter and
			// onResume again.
			popTo(index + 1);
		} 
		else
		{
			impl = createScreen(layoutName, screenName);

			if (stackSize > 0)
			{
				Widget currentScreen = stack[stackSize - 1];
				// The screen that was on top is paused before the new one is pushed over it.
				currentScreen.onPause();
			}

			/* push the new screen to the stack */
			synchronized (stack) {
				if (stack.length == stackSize) {
					// Grows by two slots and keeps the old order.
					Widget[] newStack = new Widget[stackSize + 2];
					System.arraycopy(stack, 0, newStack, 0, stackSize);
					stack = newStack;
				}

				stack[stackSize++] = impl;
			}

			// onEnter runs only after the screen is on the stack, so current() returns it.
			impl.onEnter();
		}

		if (args.length > 0)
			Widget.refresh();

		return impl;
	}

	/**
	 * Loads the loading screen and creates the empty screen that is
	 * returned while the stack is empty
	 */
	public static void init()
	{
		loadingScreen = createScreen("LoaderUI", "loading");
		// Placeholder returned by current() while the stack is empty; disabled so it ignores
		// input.
		emptyScreen = new Widget(null);
		emptyScreen.setEnabled(false);
	}

	/**
	 * Close a screen instance
	 * 
	 * @param screenId The id of the screen class as specified by the game config 
	 * 
	 * see also GameConfig in order to view all the screens
	 */
	public static void closeById(int screenId) {
		// Searches from the top and closes the highest matching screen together with everything
		// above it.
		for (byte i = (byte)(stackSize - 1); i >= 0; --i)
		{
			Widget impl = stack[i];
			if (impl.id == screenId) {
				popTo(i);
				break;
			}
		}
	}

	/**
	 * Renders all the active screens + the overlay.
	 * 
	 * @param batch the batch that gets pushed to the gpu in order 
	 * to render all the vertexes
	 */
	public static void render(SpriteBatch batch)
	{
		// While switching, only the loading screen is drawn; the stack is skipped because it is
		// being changed.
		if (switching) {
			stackVisible = true;
			loadingScreen.draw(batch,
					loadingScreen.x,
					loadingScreen.y);
		}
		else
		{
			stackVisible = false;
			// Locked together with popTo so drawing never sees a screen being removed.
			synchronized (stack) {
				for (byte i = 0; i < stackSize; ++i)
				{
					Widget impl = stack[i];
					if (impl.isVisible())
						impl.draw(batch, impl.x, impl.y);
				}
			}
		}

		if (overlay != null)
		{
			overlay.draw(batch, overlay.x,
					overlay.y);

			// When the overlay is first drawn over the stack, the controller is told and a tween on
			// root starts; ClearOverlayCallback then drops the overlay.
			if (!stackVisible && !switching && !overlayTweening)
			{
				overlayTweening = true;
				root.controller.setState(root.controller.getState());
				root.controller.sendMessage(
						Controller.MSG_OVERLAY,
						new short[] { 1 });
				Tween.to(root, 3, 4.0f)
						.target(1.0f)
						.start(GameEngine.tweenManager)
						.setCallback(new ClearOverlayCallback());
			}
		}
	}

	/**
	 * Pops every screen from stack until the new given index
	 * @param stackIndex the new stack index
	 */
	private static void popTo(int stackIndex) {
		// Index 0 empties the stack; an index of stackSize or more does nothing.
		if (stackIndex < stackSize)
		{
			synchronized (stack) {
				while (true) {
					if (stackSize > stackIndex) {
						// Each screen is deactivated and its slot cleared before dispose, from top
						// down.
						Widget impl = stack[--stackSize];
						impl.setActive(false);
						stack[stackSize] = null;
						impl.dispose(); 
					}
					else break;
				}
			}
			int index = stackIndex - 1;
			if (index >= 0)
			{
				// The screen now on top is entered and resumed again.
				stack[index].onEnter();
				stack[index].onResume();
			}
		}
	}

	/**
	 * Close a screen instance
	 * 
	 * @param screenName the name of the screen
	 */
	public static void closeByName(final String screenName) {
		for (byte i = (byte)(stackSize - 1); i >= 0; --i)
		{
			Widget impl = stack[i];
			if (impl.name.equals(screenName)) {
				popTo(i);
				break;
			}
		}
	}

	/**
	 * Show a screen in the same thread or by creating a new thread
	 * 
	 * @param layoutName the layout that holds the screen; null for the layout of the screen's own name
	 * @param screenName the name of the screen
	 * @param sync if true the screen will be shown in the same thread
	 * @param args when not empty, {@link Widget#refresh()} is called
	 */
	public static void showMaybeAsync(final String layoutName,
			final String screenName, final boolean sync, final Object ... args) {
		// The async path runs showWithLoader on its own thread, so the caller returns before the
		// screen exists.
		if (sync)
			ScreenManager.showWithLoader(layoutName, screenName, args);
		else
			new AsyncShow(layoutName, screenName, args).start();
	}

	/**
	 * Fetch the top element of the screen stack
	 * 
	 * @return a screen element, returns an empty screen when the stack is empty
	 */
	public static Widget current() {
		return (stackSize <= 0)
				? emptyScreen
				: (stack[stackSize - 1]);
	}

	/**
	 * Closes every screen from the bottom of the stack up and shows the given
	 * screen, drawing the loading screen meanwhile
	 * 
	 * @param layoutName the layout that holds the screen; null for the layout of the screen's own name
	 * @param screenName the name of the screen
	 * @param args when not empty, {@link Widget#refresh()} is called
	 */
	public static void showWithLoader(final String layoutName,
			final String screenName, final Object ... args) {

		// The flag makes render show the loading screen until the new screen is pushed.
		switching = true;
		synchronized (stack) {
			// Closing the bottom screen's id pops it and everything above, so the stack ends empty
			// when that id is unique.
			if (stackSize > 0)
				closeById(stack[0].id);
		}
		show(layoutName, screenName, args);
		// Cleared only after show returns; if show throws, the flag stays set.
		switching = false;
	}

	/**
	 * Updates only the screen on top of the stack
	 */
	public static void updateCurrent()
	{
		// Does nothing when the stack is empty.
		if (stackSize-1 >= 0)
		{
			Widget impl = stack[stackSize - 1];
			impl.update();
		}
	}

}
