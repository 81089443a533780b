/*
 * Stand-in for the game's billing server (api.billing.example): a plain HTTP server on loopback
 * that answers each path with the file of that path (or that path + ".xml") under the folder it
 * is given, 404 otherwise, and logs each request as "METHOD /path query-or-body". Runs point the
 * code at it with the JVM's http.proxyHost / http.proxyPort settings, so no URL in the code changes.
 */
package example.billing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BillingServer {
	private final File folder;
	private final List<String> requests = new ArrayList<String>();
	private HttpServer server;

	public BillingServer(File folder) {
		this.folder = folder;
	}

	/** Starts on a free loopback port. */
	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests received so far, oldest first. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		InputStream body = exchange.getRequestBody();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		body.transferTo(sent);
		String line = exchange.getRequestMethod() + " " + path + " "
				+ (query != null ? query : sent.toString(StandardCharsets.UTF_8));
		synchronized (this) {
			requests.add(line);
		}
		System.out.println("billing server: " + line);

		File file = new File(folder, path);
		if (!file.isFile()) {
			file = new File(folder, path + ".xml");
		}
		if (file.isFile()) {
			byte[] data = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}
}
