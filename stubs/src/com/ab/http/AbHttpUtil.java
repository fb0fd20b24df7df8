// Stand-in for the andbase AbHttpUtil: a form-encoded POST with HttpURLConnection on a background thread;
// onStart, then onSuccess (HTTP 200) or onFailure, then onFinish come on the main thread.
package com.ab.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AbHttpUtil {

	/** The name of the thread each request runs on. */
	public static final String THREAD_NAME = "AbHttpUtil request";

	private static AbHttpUtil instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout = 10000;
	private int retries = 0;

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public void post(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener) {
		final int requestTimeout = timeout;
		final int attempts = retries + 1;
		handler.post(() -> listener.onStart());
		new Thread(() -> {
			int statusCode = -1;
			String content = null;
			Throwable error = null;
			// Only a request that got no answer is tried again; an HTTP answer of any status ends it.
			for (int i = 0; i < attempts; i++) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(requestTimeout);
					conn.setReadTimeout(requestTimeout);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toFormString().getBytes("UTF-8"));
					out.close();
					statusCode = conn.getResponseCode();
					content = read(statusCode < 400 ? conn.getInputStream() : conn.getErrorStream());
					conn.disconnect();
					error = statusCode == HttpURLConnection.HTTP_OK ? null : new IOException("HTTP " + statusCode);
					break;
				} catch (IOException e) {
					statusCode = -1;
					content = e.toString();
					error = e;
				}
			}
			final int code = statusCode;
			final String body = content;
			final Throwable failure = error;
			handler.post(() -> {
				if (failure == null) {
					listener.onSuccess(code, body);
				} else {
					listener.onFailure(code, body, failure);
				}
				listener.onFinish();
			});
		}, THREAD_NAME).start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
