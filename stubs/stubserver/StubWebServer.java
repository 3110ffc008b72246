/*
 * Stand-in for the promo server (www.promo-apps.example) and the Cyleren ad server
 * (ads.cyleren.example), which can't be had here: an HTTP server on 127.0.0.1 that serves the
 * files under stubs/www/<host>/<path> and answers 404 for anything else. The app reaches it as its
 * HTTP proxy (http.proxyHost, http.proxyPort), so the addresses in the code stay as they are.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class StubWebServer implements HttpHandler {
	private static HttpServer server;
	private final File root;

	private StubWebServer(File root) {
		this.root = root;
	}

	/** Starts the server on a free port and points the JVM's HTTP proxy at it, once. */
	public static synchronized void startAsProxy() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new StubWebServer(new File("stubs/www")));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		File file = new File(new File(root, host), uri.getPath());
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			OutputStream output = exchange.getResponseBody();
			output.write(body);
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
