package com.zalrovex.lib.util;

import android.media.SoundPool;

import com.valvolia.utils.FileUtils;
import com.zalrovex.lib.HualeActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Short sound effects from the assets, played by name with or without the ".mp3" ending.
 */
public final class SoundManager {
	static SoundPool pool;
	static final HashMap<String, Integer> sounds = new HashMap<String, Integer>();

	/**
	 * Runs on the loader thread. A file that cannot be opened is skipped.
	 */
	public static synchronized void load(String... files) {
		if (pool == null) {
			// At most three sounds play at the same time.
			pool = new SoundPool.Builder().setMaxStreams(3).build();
		}
		for (String file : files) {
			// SoundPool plays files, so each asset is copied out first.
			File copy = new File(HualeActivity.instance.getCacheDir(), file);
			try {
				FileUtils.copyFile(HualeActivity.instance.getAssets().open(file), copy);
				// The key is the file name with every ".mp3" removed; SoundPool loads
				// asynchronously, so a sound played straight after loading may stay silent.
				sounds.put(file.replace(".mp3", ""), pool.load(copy.getPath(), 1));
			} catch (IOException e) {
				// A skipped file has no key, so playing its name does nothing.
				e.printStackTrace();
			}
		}
	}

	public static synchronized void play(String name) {
		Integer id = sounds.get(name.replace(".mp3", ""));
		if (id != null && SoundSettings.sound) {
			// The sound plays at full volume on both sides, with priority 1, no loop and normal
			// rate.
			pool.play(id, 1f, 1f, 1, 0, 1f);
		}
	}

	public static void pause() {
		if (pool != null) {
			// These checks are not synchronized; they only guard against the pool being null
			// before load or after release.
			pool.autoPause();
		}
	}

	public static void resume() {
		if (pool != null) {
			pool.autoResume();
		}
	}

	public static synchronized void release() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
		// The ids are cleared with the pool, so none are played on a later pool.
		sounds.clear();
	}
}
