package ch.elrazo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server, on this machine (127.0.0.1, the port of the settings URL
 * in res/values/strings.xml). It serves the settings, tabs, translations, news and stores files of
 * a data folder: GET /x?language=fr gives the file x_fr.xml, any other GET the file at that path;
 * "%server%" in a served text file becomes this server's address. It takes the newsletter form
 * (POST /newsletter, first and last name and e-mail required) and push registrations
 * (POST /register with regId and store) and records both.
 */
public class StubBackend {

	public static final int PORT = 18080;
	public static final String ADDRESS = "http://127.0.0.1:" + PORT;

	private static final String[] NEWSLETTER_REQUIRED = { "firstName", "lastName", "mail" };
	private static final String[] REGISTER_REQUIRED = { "regId", "store" };

	private static StubBackend running;

	private final File dataDir;
	private HttpServer server;
	private final List<Map<String, String>> signUps = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public StubBackend(File dataDir) {
		this.dataDir = dataDir;
	}

	/**
	 * The backend on the data folder stubs/backend/data, started if it is not running.
	 */
	public static synchronized StubBackend running() throws IOException {
		if (running == null) {
			running = new StubBackend(new File("stubs/backend/data"));
			running.start();
		}
		return running;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
		synchronized (StubBackend.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	/** The newsletter sign-ups taken, each as its form fields. */
	public List<Map<String, String>> getSignUps() {
		return signUps;
	}

	/** The push registrations taken, each with regId and store. */
	public List<Map<String, String>> getRegistrations() {
		return registrations;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod())) {
			// The app posts its forms ISO-8859-1 encoded (UrlEncodedFormEntity's default).
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			Map<String, String> form = parseQuery(body, StandardCharsets.ISO_8859_1.name());
			if ("/newsletter".equals(path)) {
				reply(exchange, take(form, NEWSLETTER_REQUIRED, signUps), "text/plain", new byte[0]);
			} else if ("/register".equals(path)) {
				reply(exchange, take(form, REGISTER_REQUIRED, registrations), "text/plain", new byte[0]);
			} else {
				reply(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		String language = parseQuery(exchange.getRequestURI().getRawQuery(), "UTF-8").get("language");
		File file = new File(dataDir, language == null ? path : path + "_" + language + ".xml");
		if (path.contains("..") || !file.isFile()) {
			reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] content = Files.readAllBytes(file.toPath());
		String name = file.getName();
		if (name.endsWith(".xml") || name.endsWith(".html")) {
			content = new String(content, StandardCharsets.UTF_8).replace("%server%", ADDRESS).getBytes(StandardCharsets.UTF_8);
			reply(exchange, 200, name.endsWith(".xml") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8", content);
		} else {
			reply(exchange, 200, "image/png", content);
		}
	}

	/** Records the form when every required field is filled: 200, else 400. */
	private static int take(Map<String, String> form, String[] required, List<Map<String, String>> records) {
		for (String field : required) {
			String value = form.get(field);
			if (value == null || value.trim().isEmpty()) {
				return 400;
			}
		}
		records.add(form);
		return 200;
	}

	private static Map<String, String> parseQuery(String query, String charset) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), charset);
				values.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), charset));
			}
		}
		return values;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, content.length == 0 ? -1 : content.length);
		OutputStream os = exchange.getResponseBody();
		os.write(content);
		os.close();
	}
}
