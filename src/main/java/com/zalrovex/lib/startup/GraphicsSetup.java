/*
 * init only delegates to GameEngine.setupBlending and holds no state of its own.
 */
package com.zalrovex.lib.startup;

import com.zalrovex.lib.GameEngine;

public final class GraphicsSetup {
	public static void init() {
		GameEngine.setupBlending();
	}
}
