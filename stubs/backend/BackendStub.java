/*
 * Stand-in for the app's backend, www.backend-service.example, which can't be had here.
 * It serves the three paths that the app calls, from the data files beside it:
 *   POST /users/user_login_alien  HTTPS only; form fields username, password: "1" when they
 *                                 match users.properties, else "0"
 *   GET  /shield/alien_accounts   the open accounts, accounts.json
 *   GET  /shield/locations        the zones, locations.json
 * It listens on 127.0.0.1, HTTP on port 80 and HTTPS on port 443 with the key in the given
 * PKCS12 key store (password "changeit"); stubs/hosts points the host at it.
 * Run: java stubs/backend/BackendStub.java <data folder> <key store>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

	public static void main(String[] args) throws Exception {
		Path data = Path.of(args[0]);
		char[] keyPassword = "changeit".toCharArray();

		Properties users = new Properties();
		try (Reader reader = Files.newBufferedReader(data.resolve("users.properties"))) {
			users.load(reader);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
			keys.load(in, keyPassword);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, keyPassword);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/users/user_login_alien", exchange -> {
			Map<String, String> form = readForm(exchange);
			String password = users.getProperty(form.getOrDefault("username", ""));
			send(exchange, password != null && password.equals(form.get("password")) ? "1" : "0");
		});
		https.start();

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/shield/alien_accounts", exchange -> send(exchange, Files.readString(data.resolve("accounts.json"))));
		http.createContext("/shield/locations", exchange -> send(exchange, Files.readString(data.resolve("locations.json"))));
		http.start();
		System.out.println("Backend stand-in listening on 127.0.0.1:80 and :443");
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
