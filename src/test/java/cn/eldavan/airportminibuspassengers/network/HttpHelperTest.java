/*
 * Tests the HTTP helper against a real JDK HttpServer on the loopback address, and tests URL
 * building with query parameters. Each server test starts its own server on a port the system
 * picks, sends a request, and compares the helper's return value with what the handler wrote back.
 * A server is started only inside its own test and stopped in a finally block, so one test's
 * server never answers another test's request.
 */
package cn.eldavan.airportminibuspassengers.network;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void postOfJsonReturnsTheReplyOrTheErrorMarker() throws Exception {
		// Port 0 lets the system choose a free port. The real port is read back from getAddress
		// when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Replies with "got " plus the request body decoded as UTF-8, so an exact match shows that
		// the JSON body arrived unchanged.
		server.createContext("/echo", exchange -> {
			byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
			assertEquals("got {\"a\":1}", new HttpHelper().performPostOfJson(url, "{\"a\":1}"));
		} finally {
			// Stopped in finally, so a failed assertion still frees the port before the next part
			// runs.
			server.stop(0);
		}

		int freePort;
		// The socket is bound to a free port and closed again at once, which leaves a port with
		// nothing listening. The POST is then refused, and the helper must return its error marker
		// instead of throwing.
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		assertEquals(HttpHelper.HTTP_RESPONSE_ERROR,
				new HttpHelper().performPostOfJson("http://127.0.0.1:" + freePort + "/echo", "{}"));
	}

	@Test
	public void eachRequestSendsItsOwnHeaders() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/token", exchange -> {
			// String.valueOf turns a missing header into "null", so the reply shows whether the
			// header arrived.
			byte[] body = String.valueOf(exchange.getRequestHeaders().getFirst("X-Token")).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
			// Two separate requests carry different tokens. If a header from the first request
			// were reused, the second call would return "a".
			assertEquals("a", new HttpHelper().performPostOfJson(url, null, null, Collections.singletonMap("X-Token", "a"), "{}"));
			assertEquals("b", new HttpHelper().performPostOfJson(url, null, null, Collections.singletonMap("X-Token", "b"), "{}"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void requestUrlEncodesParameterValues() {
		HttpUtil util = new HttpUtil("http://127.0.0.1/pinche/order");
		util.insertParameter("name", "T2 航站楼&a=b");
		// The space becomes %20 rather than "+", and "&" and "=" become %26 and %3D. This keeps
		// the value from splitting into an extra "a=b" parameter.
		assertEquals("http://127.0.0.1/pinche/order?name=T2%20%E8%88%AA%E7%AB%99%E6%A5%BC%26a%3Db", util.getRequestURL());
	}
}
