package com.zalrovex.lib.util;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.valvolia.utils.DownloadTask;
import com.valvolia.utils.DownloadTaskListener;
import com.zalrovex.lib.GameEngine;

/**
 * Runs the downloads asked for through the bridge and shows their progress there.
 */
public final class DownloadHandler implements DownloadTaskListener {
	private static final DownloadHandler listener = new DownloadHandler();
	/**
	 * The last download that has not finished, or null.
	 */
	private static DownloadTask last;

	/**
	 * data holds "url", "path" (the folder, ending with a separator) and "name" (the file name).
	 */
	public static void handleData(Bundle data) {
		// A new task is started with the flag false; continueDownload repeats it with the flag
		// true.
		start(new DownloadTask(data.getString("url"), data.getString("path"), data.getString("name"), false, listener));
	}

	public static void continueDownload() {
		if (last != null) {
			// Only the most recent unfinished download can be continued, and it is restarted with
			// the same url, folder and name.
			start(new DownloadTask(last.url, last.folder, last.name, true, listener));
		}
	}

	private static void start(DownloadTask task) {
		last = task;
		task.start();
	}

	private static void send(int what, Object obj) {
		// Every message carries Toast.LENGTH_SHORT as arg1, with no target handler.
		GameEngine.resourceHandler.sendMessage(Message.obtain(null, what, Toast.LENGTH_SHORT, 0, obj));
	}

	@Override
	public void preDownload(DownloadTask task) {
		send(8, new String[] { "Download", task.name });
	}

	/**
	 * An open progress dialog keeps its text, so it is shown again with the new progress.
	 */
	@Override
	public void updateProcess(DownloadTask task) {
		send(9, null);
		send(8, new String[] { task.name, task.progress });
	}

	@Override
	public void finishDownload(DownloadTask task) {
		// Tasks are compared by reference, so a task that finishes after a newer one has started
		// leaves the newer one as last.
		if (last == task) {
			last = null;
		}
		send(9, null);
		send(6, task.name + " downloaded");
	}

	@Override
	public void errorDownload(DownloadTask task, int errorCode) {
		// last is kept on error, so continueDownload can retry the download.
		send(9, null);
		send(6, task.name + " failed");
	}
}
