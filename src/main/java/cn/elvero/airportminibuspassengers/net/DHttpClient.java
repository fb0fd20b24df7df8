/*
 * Sends a request body by POST and returns the raw response bytes, turning a non-200 status or an
 * I/O failure into HttpException. By default all calls share one lazily created client whose
 * thread-safe connection manager pools connections across threads; setOthreHttpClient(true) makes
 * an instance build a fresh client for each call and shut it down afterwards.
 */
package cn.elvero.airportminibuspassengers.net;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 用户请求的联网类：把请求包 POST 到指定地址，返回应答的字节。
 */
public class DHttpClient {

	/**
	 * Created on first use and kept for the life of the process.
	 */
	private static DefaultHttpClient sharedClient;

	private boolean otherHttpClient = false;

	/**
	 * true 时本次请求使用单独的 HttpClient，否则使用共享的 HttpClient
	 */
	public void setOthreHttpClient(boolean other) {
		this.otherHttpClient = other;
	}

	public byte[] httpPost(String url, String body, Context context) throws HttpException {
		// The flag is read per call, so changing it on an instance affects only later calls.
		DefaultHttpClient client = otherHttpClient ? newClient() : getSharedClient();
		try {
			HttpPost post = new HttpPost(url);
			// A null body sends a POST with no entity.
			if (body != null) {
				post.setEntity(new StringEntity(body, HTTP.UTF_8));
			}
			post.setHeader(HTTP.CONTENT_TYPE, "application/json; charset=UTF-8");
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			// The entity is read before the status check so its stream is consumed and the pooled
			// connection can be reused even when an exception follows.
			byte[] data = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
			if (status != HttpStatus.SC_OK) {
				throw new HttpException("HTTP " + status + " from " + url);
			}
			return data;
		} catch (IOException e) {
			// I/O errors, timeouts included, reach the caller as HttpException with the original
			// as its cause.
			throw new HttpException(e.getMessage(), e);
		} finally {
			if (otherHttpClient) {
				// Only a client made for this call is shut down; the shared one must stay open for
				// the next caller.
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Synchronized so two threads arriving at once cannot each create a client.
	 */
	private static synchronized DefaultHttpClient getSharedClient() {
		if (sharedClient == null) {
			sharedClient = newClient();
		}
		return sharedClient;
	}

	private static DefaultHttpClient newClient() {
		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
		// Timeouts are in milliseconds: 20 s to connect and 30 s waiting for data.
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/**
	 * 任务的刹车：取消任务时 stop()
	 */
	public static class Brake {
		/**
		 * volatile makes a stop() from one thread visible to a task running on another.
		 */
		private volatile boolean stopped = false;

		public void stop() {
			stopped = true;
		}
	}
}
