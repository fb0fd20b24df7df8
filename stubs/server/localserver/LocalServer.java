// Stand-in for the app's back end (<base>/pinche/<module>): a small working server on a free local port,
// with an in-memory Store and one handler per module, each switching on the request's actioncode.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LocalServer {

	private final Store store = new Store();
	private final Map<String, Module> modules = new HashMap<String, Module>();
	private final HttpServer server;

	private LocalServer() throws IOException {
		modules.put("user", new UserModule(store));
		modules.put("sms", new SmsModule(store));
		modules.put("price", new PriceModule(store));
		modules.put("order", new OrderModule(store));
		modules.put("push", new PushModule(store));
		modules.put("coupon", new CouponModule(store));
		modules.put("invoice", new InvoiceModule(store));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/pinche/", this::handle);
		server.start();
	}

	/** Starts a server with an empty store on a free port of 127.0.0.1. */
	public static LocalServer start() {
		try {
			return new LocalServer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The value for HttpHelper.BASEURL. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public Store store() {
		return store;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> answer;
		try {
			String module = exchange.getRequestURI().getPath().substring("/pinche/".length());
			Map<String, String> fields = parseFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Module handler = modules.get(module);
			String actioncode = fields.get("actioncode");
			synchronized (store) {
				answer = handler == null || actioncode == null ? Module.fail(actioncode, 98) : handler.handle(actioncode, fields);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = Module.fail(null, 99);
		}
		byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The fields of a request body: a JSON object (the elvero requestors, HttpHelper.performPostOfJson)
	 * or form parameters (AbHttpUtil, HttpHelper.performPost). Nested JSON values are kept as JSON text.
	 */
	static Map<String, String> parseFields(String body) {
		Map<String, String> fields = new HashMap<String, String>();
		if (body.trim().startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				JsonElement v = e.getValue();
				if (!v.isJsonNull()) {
					fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
				}
			}
		} else {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return fields;
	}
}
