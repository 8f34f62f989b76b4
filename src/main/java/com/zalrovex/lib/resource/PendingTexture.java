package com.zalrovex.lib.resource;

/**
 * Waits for the render thread to turn the loaded pixmaps into textures.
 */
public interface PendingTexture {
	/**
	 * The textures can be used only after this call.
	 */
	void onUploaded();
}
