// Stand-in for the studio's server (gameplay.php) and the analytics collector, on this machine's
// loopback. The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT),
// so every request carries its absolute URI. Start: java stubs/studio/StudioServer.java PORT [TITLE LINK]
package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StudioServer {
	/** The body of a notification poll's answer: a title line and a link line, or "" for none. */
	public volatile String notice;
	/** Each request's URI, as received. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public StudioServer(int port, String notice) throws IOException {
		this.notice = notice;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String uri = exchange.getRequestURI().toString();
		requests.add(uri);
		System.out.println("stand-in server: " + exchange.getRequestMethod() + " " + uri);
		String query = exchange.getRequestURI().getRawQuery();
		boolean poll = uri.contains("/gameplay.php") && query != null && query.startsWith("android_id=") && !query.contains("&");
		byte[] body = (poll ? notice : "").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StudioServer(Integer.parseInt(args[0]), args.length > 2 ? args[1] + "\n" + args[2] : "");
		System.out.println("stand-in server on 127.0.0.1:" + args[0]);
	}
}
