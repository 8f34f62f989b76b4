package com.zalrovex.PopBubble;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import android.os.Looper;

import com.zalrovex.lib.screen.ScreenManager;

/**
 * Starts the game under Robolectric and runs it for some virtual seconds:
 * mvn -q test -Dtest=Launcher [-Dseconds=N]
 * Prints each screen that comes on top of the stack and what the game logs.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Virtual seconds come from -Dseconds, 10 if unset. The loop steps 100 ms and includes the
		// end, so 10 s gives 101 polls.
		long end = Long.getLong("seconds", 10) * 1000;
		String shown = null;
		for (long ms = 0; ms <= end; ms += 100) {
			String name = ScreenManager.current().name;
			// A screen is printed only when it differs from the last one printed. An empty stack
			// has a null name and prints nothing.
			if (name != null && !name.equals(shown)) {
				System.out.printf("[%5.1f s] screen: %s%n", ms / 1000f, name);
				shown = name;
			}
			looper.idleFor(Duration.ofMillis(100));
		}
	}
}
