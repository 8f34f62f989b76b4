/*
 * Provides Android networking helpers: a resumable file download into a temp file, GET and form
 * POST requests through Apache HttpClient, and a connectivity check. makeRequest and startDownload
 * each start a new thread and report back through a listener or status callback, so those
 * callbacks run off the calling thread. download reports progress strings to an optional Handler.
 * It renames the temp file to the final name only when the file's size matches the expected total.
 * startDownload calls download at most twice with resume on, so the second try continues from the
 * bytes the first one wrote.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final String TAG = "HttpUtils";

	/**
	 * Callbacks for makeRequest; both are invoked on the worker thread that makeRequest starts,
	 * not on the main thread.
	 */
	public interface IReceiveListener {
		void onFailure(String errorMsg);

		/**
		 * Receives the whole entity body of a 200 response as bytes.
		 */
		void onSuccess(byte[] data);
	}

	/**
	 * Downloads into savaFileName + ".tmp" and renames it only when its length equals the expected
	 * total. A true iscontinue resumes from the existing temp file's length. Progress strings and
	 * "fail" go to handle as message what. Returns false on 404, on an HTML page, on a length
	 * mismatch, on a failed rename or on any exception.
	 */
	public static boolean download(String downloadURL, String savePath,
			String savaFileName, boolean iscontinue, Handler handle, int what) {
		long downloadedLen = 0;
		int hasReadLen = 0;
		// Only stepLen / 25, that is 2 percentage points, is used: each progress message advances
		// the reported percent by that amount.
		int stepLen = 50;
		FileOutputStream fos = null;
		InputStream is = null;
		HttpURLConnection connection = null;
		String tempFileName = savaFileName + ".tmp";
		try {
			File dir = new File(savePath);
			if (!dir.exists()) {
				dir.mkdirs(); // 创建文件夹
			}
			File file = new File(savePath, tempFileName);
			// Resuming appends to the existing temp file and starts the Range request at its
			// length; otherwise the temp file is truncated and the download starts from byte 0.
			if (file.exists() && iscontinue) {
				downloadedLen = file.length();
				fos = new FileOutputStream(file, true);
			} else {
				fos = new FileOutputStream(file);
			}

			byte[] buffer = new byte[1024];
			URL url = new URL(downloadURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setAllowUserInteraction(true);
			connection.setRequestProperty("User-Agent", "NetFox");
			// Open-ended range from the current offset; with an offset of 0 this asks for the
			// whole file.
			connection.setRequestProperty("Range", "bytes=" + downloadedLen
					+ "-");
			connection.setRequestProperty("Content-Type",
					"application/octet-stream");
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(20 * 1000);

			String contentType = connection.getContentType();
			// For a partial reply this is the length of the remaining bytes only, not of the whole
			// file.
			long allFileLen = connection.getContentLength();

			if (connection.getResponseCode() == 404) {
				return false;
			} else if (contentType.equals("text/html")) {
				return false;
			} else {
				// A server that ignores Range answers 200 with the whole file, which then replaces
				// the temp file instead of being appended to it.
				if (downloadedLen > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					fos.close();
					fos = new FileOutputStream(file);
					downloadedLen = 0;
				}
				is = connection.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				// Expected final size: for example, 300 bytes already on disk plus 700 remaining
				// gives 1000, and an initial report of 30%.
				long filelen = allFileLen + downloadedLen;
				int cur_progress = (int) (downloadedLen * 100 / filelen);
				String sucess_per = "下载中" + String.valueOf(cur_progress) + "%";
				if (handle != null) {
					handle.obtainMessage(what, sucess_per).sendToTarget();
				}
				while ((hasReadLen = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, hasReadLen);
					downloadedLen += hasReadLen;
					int cur_percent = (int) (downloadedLen * 100 / filelen);
					// Throttles messages. After a start at 0, the first read always reports 2%.
					// Later a message is sent only once the real percent exceeds the reported one
					// by more than 2. The reported value then grows by just 2, so it can lag:
					// reported 2 and real 5 gives a message of 4%.
					if ((cur_progress != 0)
							&& (cur_percent - 2 <= cur_progress)) {
						continue;
					} else {
						cur_progress = cur_progress + stepLen / 25;
					}
					String curPercent = "下载中"
							+ String.valueOf(cur_progress) + "%";
					if (handle != null) {
						handle.obtainMessage(what, curPercent)
								.sendToTarget();
					}
				}
				bis.close();
				fos.flush();
				fos.close();
				long tempFileLen = file.length();
				// The rename is attempted only when the temp file's size equals the expected
				// total; on a mismatch or a failed rename the temp file stays on disk for a later
				// resumed call.
				if (tempFileLen == filelen
						&& file.renameTo(new File(savePath, savaFileName))) {
					String sucess_100 = "下载中" + String.valueOf(100) + "%";
					if (handle != null) {
						handle.obtainMessage(what, sucess_100).sendToTarget();
					}
					System.out.println("[" + downloadURL + "] : " + sucess_100);
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			// Any exception, including a timeout from the 10 s connect or 20 s read limits, sends
			// "fail" to the handler and returns false.
			if (handle != null) {
				handle.obtainMessage(what, "fail").sendToTarget();
			}
			return false;
		} finally {
			try {
				// Runs on every return path; the success path may already have closed the streams,
				// and any close error is only printed.
				if (connection != null) {
					connection.disconnect();
				}
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	protected static HttpResponse get(String uri, String... queries)
			throws IOException {
		StringBuilder sb = new StringBuilder(uri);

		// queries holds alternating names and values, so its length must be even. Each pair is
		// appended as given in the form name=value&, and the trailing '&' is then removed, so
		// ("a","1","b","2") gives uri?a=1&b=2.
		if (queries.length > 0) {
			sb.append('?');
			for (short i = 0; i < queries.length; i += 2)
				sb.append(queries[i]).append('=').append(queries[i + 1])
						.append('&');
			sb.deleteCharAt(sb.length() - 1);
		}

		final HttpGet get = new HttpGet(sb.toString());

		// A new client per call, with 5 second connect and read timeouts.
		HttpClient client = new DefaultHttpClient(httpParams(5000));
		return client.execute(get);
	}

	/**
	 * Uses the one timeout, in milliseconds, both for connecting and for waiting on socket reads.
	 */
	protected static HttpParams httpParams(int timeout) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		return httpParams;
	}

	public static boolean isNetworkAvailable(Activity act) {
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		// True only when there is an active network that reports both available and connected;
		// with no active network the result is false.
		if (activeNetInfo != null && activeNetInfo.isAvailable()
				&& activeNetInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static void makeRequest(final boolean post, final String url,
			final HttpUtils.IReceiveListener listener, final String... args) {
		// Each call starts its own thread and returns before the request finishes; the listener is
		// notified from that thread.
		new Thread() {
			@Override
			public final void run() {
				try {
					HttpResponse response = post ? HttpUtils.post(url, args)
							: HttpUtils.get(url, args);
					if (listener != null)
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
							listener.onSuccess(EntityUtils
									.toByteArray(response.getEntity()));
						else
							listener.onFailure(url
									+ response.getStatusLine().getStatusCode());
				} catch (Exception e) {
					e.printStackTrace();
					// Network and read errors arrive here and are passed on as the url, a space
					// and the exception message.
					if (listener != null)
						listener.onFailure(url + " " + e.getMessage());
				}
			}
		}.start();
	}

	protected static HttpResponse post(String uri, String... params)
			throws IOException {
		final HttpPost post = new HttpPost(uri);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// As in get, params alternate names and values and must have an even length; they are sent
		// as a UTF-8 form-encoded body.
		for (short i = 0; i < params.length; i += 2)
			nvps.add(new BasicNameValuePair(params[i], params[i + 1]));
		post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

		// POST uses a 50 second timeout, ten times that of get.
		HttpClient client = new DefaultHttpClient(httpParams(50000));
		return client.execute(post);
	}

	public static void startDownload(final String url,
			final String saveDirString, final String fileName,
			final IHttpStatus status) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Resume is on, so the retry below continues from whatever the first attempt
					// left in the temp file; no handler is passed, so no progress is reported.
					boolean result = HttpUtils.download(url, saveDirString,
							fileName, true, null, 0);
					if (!result) {
						// one retry before reporting failure
						result = HttpUtils.download(url, saveDirString,
								fileName, true, null, 0);
						if (!result) {
							if (status != null) {
								status.onFail();
							}
						} else if (status != null) {
							status.onComplete();
						}
					} else {
						if (status != null) {
							status.onComplete();
						}
					}
				} catch (Exception e) {
					// An exception escaping download or a callback is only logged; neither onFail
					// nor onComplete is called in that case.
					Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
				}
			}
		}).start();
	}
}
