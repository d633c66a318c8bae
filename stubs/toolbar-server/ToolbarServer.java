/*
 * Stand-in for the toolbar server, the ad server that ToolbarDemo syncs from and that can't be had here.
 * It serves on 127.0.0.1 the carriers and ads of its data file, as the XML that ServerUtil reads,
 * and the pictures they name, from pics/ beside the data file.
 * Run: java stubs/toolbar-server/ToolbarServer.java [port, 7234] [data file, toolbar-data.txt]
 */
package toolbarserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ToolbarServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7234;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/toolbar-server/toolbar-data.txt");
		start(port, data);
		System.out.println("toolbar server stand-in on http://127.0.0.1:" + port);
	}

	public static HttpServer start(int port, Path data) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(data)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		Path pics = data.resolveSibling("pics");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/toolbar/getCarriers.action", exchange -> {
			StringBuilder xml = new StringBuilder("<carriers>");
			for (String[] r : rows) {
				if (r[0].equals("carrier")) {
					xml.append("<carrier>").append(element("id", r[1])).append(element("name", r[2]))
							.append(element("country", r[3])).append(element("mcc", r[4]))
							.append(element("mnc", r[5])).append(element("pic", picUrl(exchange, r[6])))
							.append(element("sort", r[7])).append(element("status", r[8])).append("</carrier>");
				}
			}
			reply(exchange, 200, xml.append("</carriers>").toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/toolbar/getads.action", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String carrierId = query == null ? "" : query.replaceFirst(".*carrierId=([^&]*).*", "$1");
			StringBuilder xml = new StringBuilder("<ads>");
			for (String[] r : rows) {
				if (r[0].equals("ad") && r[1].equals(carrierId)) {
					xml.append("<ad>").append(element("url", r[4])).append(element("name", r[3]))
							.append(element("pic", picUrl(exchange, r[5]))).append(element("typeId", r[2]))
							.append(element("carrierId", r[1])).append(element("linkId", r[6])).append("</ad>");
				}
			}
			reply(exchange, 200, xml.append("</ads>").toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/pic/", exchange -> {
			Path file = pics.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
			if (Files.isRegularFile(file)) {
				reply(exchange, 200, Files.readAllBytes(file));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		});
		server.start();
		return server;
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static String picUrl(HttpExchange exchange, String file) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/pic/" + file;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
