package promoteserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
 * Stand-in for the promotion server (PromoConfig: server.example:8080/PromoteServer/ServletApp), which can't be had.
 * A small HTTP server on the JDK's com.sun.net.httpserver, on 127.0.0.1, answering GET /PromoteServer/ServletApp?req=...
 * as com.brivavan.promotion.bean.PromoProtocal asks, from its own catalogue file (read on each request):
 * <ul>
 * <li>req=gamelist: the catalogue's games, in the binary form GameList.readNetStream_V2 reads;</li>
 * <li>req=promotelist&amp;game=ID: the promote rows whose carrier is ID, in the form GamePromote.readNetStream reads;</li>
 * <li>req=image&amp;name=FILE: FILE from the images/ folder beside the catalogue;</li>
 * <li>req=convert&amp;... and req=order&amp;...: conversion and order reports, recorded in {@link #reports} and printed.</li>
 * </ul>
 * Start: PromoteServer [port [catalogue]] (defaults 8080, stubs/catalogue.txt).
 */
public class PromoteServer {

	/** Field types of a catalogue row after its tag, in the order the client reads them. */
	private static final String GAME = "SSUFFIUUBBUUUUUUUUUUUUUUUUUU", PROMOTE = "SSUSS";

	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final File catalogue;
	private HttpServer server;

	public PromoteServer(File catalogue) {
		this.catalogue = catalogue;
	}

	public static void main(String[] args) throws IOException {
		int port = new PromoteServer(new File(args.length > 1 ? args[1] : "stubs/catalogue.txt"))
				.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("PromoteServer on 127.0.0.1:" + port + "/PromoteServer/ServletApp");
	}

	/** Starts listening on 127.0.0.1:port (0: a free port) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/PromoteServer/ServletApp", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String req = String.valueOf(query.get("req"));
		byte[] body = null;
		try {
			if (req.equals("gamelist")) {
				body = rows("game", GAME, null);
			} else if (req.equals("promotelist")) {
				body = rows("promote", PROMOTE, query.get("game"));
			} else if (req.equals("image")) {
				File image = new File(new File(catalogue.getParentFile(), "images"), new File(String.valueOf(query.get("name"))).getName());
				body = image.isFile() ? Files.readAllBytes(image.toPath()) : null;
			} else if (req.equals("convert") || req.equals("order")) {
				query.remove("req");
				reports.add(req + " " + query);
				System.out.println("report: " + req + " " + query);
				body = new byte[0];
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			body = null;
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) out.write(body);
		}
	}

	/** The catalogue rows tagged tag (promote rows: only those whose carrier is carrier), as an int count then each row. */
	private byte[] rows(String tag, String types, String carrier) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(catalogue.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals(tag) && (carrier == null || f[1].equals(carrier))) {
				rows.add(f);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(rows.size());
		for (String[] f : rows) {
			for (int i = 0; i < types.length(); i++) {
				String v = f[i + 1];
				switch (types.charAt(i)) {
				case 'S':
					out.writeShort(Integer.parseInt(v));
					break;
				case 'I':
					out.writeInt(Integer.parseInt(v));
					break;
				case 'F':
					out.writeFloat(Float.parseFloat(v));
					break;
				case 'B':
					out.writeBoolean(Boolean.parseBoolean(v));
					break;
				default:
					out.writeUTF(v);
				}
			}
		}
		return bytes.toByteArray();
	}
}
