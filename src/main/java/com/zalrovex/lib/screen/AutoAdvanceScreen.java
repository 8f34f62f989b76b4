package com.zalrovex.lib.screen;

import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.ui.Element;
import com.h.a.z.u.u.TimerManager;

/**
* Screen that moves to the main form five seconds after it is entered,
* when engine flag 16 is set
*/
public final class AutoAdvanceScreen 
	extends Widget
{
	
	/**
	 * The timer is armed on entry only, so each entry starts a new five second wait.
	 */
	public AutoAdvanceScreen(Element parent) {
		super(parent);
	}
	
	@Override
	public final void onEnter()
	{
		super.onEnter();
		// Fires once after 5000 ms and then shows the main form screen.
		if (GameEngine.isFlagSet(16)) {
			TimerManager.addEventListener(
					new MainFormTimerCallback(this),
					5000, TimerManager.TIMER_MODE_ONCE, 0, null);
		}
	}

}
