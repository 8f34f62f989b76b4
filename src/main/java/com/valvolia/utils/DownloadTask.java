package com.valvolia.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * One download through HttpUtils.download on its own thread. The listener hears of the start on
 * the caller's thread and of progress and the result on the main thread.
 */
public class DownloadTask extends Handler implements Runnable {
	public final String url;
	public final String folder;
	public final String name;
	/**
	 * The last progress text from HttpUtils, such as a percent or "fail".
	 */
	public String progress = "";
	private final boolean resume;
	private final DownloadTaskListener listener;

	/**
	 * folder must end with a separator. A true resume goes on from the unfinished temp file.
	 */
	public DownloadTask(String url, String folder, String name, boolean resume, DownloadTaskListener listener) {
		// Bound to the main looper, so handleMessage and the posted result always run on the main
		// thread.
		super(Looper.getMainLooper());
		this.url = url;
		this.folder = folder;
		this.name = name;
		this.resume = resume;
		this.listener = listener;
	}

	public void start() {
		// preDownload runs before the thread starts.
		listener.preDownload(this);
		new Thread(this).start();
	}

	@Override
	public void run() {
		// Passing this lets HttpUtils send progress messages to handleMessage.
		final boolean done = HttpUtils.download(url, folder, name, resume, this, 0);
		// done is final so the posted Runnable can read it. Every failure is reported with code 0.
		post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					listener.finishDownload(DownloadTask.this);
				} else {
					listener.errorDownload(DownloadTask.this, 0);
				}
			}
		});
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a String; any other type throws ClassCastException.
		progress = (String) msg.obj;
		listener.updateProcess(this);
	}
}
