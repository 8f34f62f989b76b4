/*
 * Timer callback set by AutoAdvanceScreen; when the timer fires it shows the main form, named in
 * GameConfig, through ScreenManager.
 */
package com.zalrovex.lib.screen;

import com.zalrovex.lib.GameConfig;
import com.h.a.z.u.u.ITimerCallback;

final class MainFormTimerCallback implements
	ITimerCallback
{
	final AutoAdvanceScreen owner;
	
	MainFormTimerCallback(AutoAdvanceScreen screen) {
		this.owner = screen;
	}

	@Override
	public final void onTimesUp(short timerId, Object object, int times) {
		ScreenManager.show(null,
				GameConfig.CONF_MAIN_FORM_NAME);
	}
}
