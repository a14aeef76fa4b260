package stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the remote servers the code calls: one HTTP server on 127.0.0.1 (default port 9090, the port as
 * first argument, 0 picks a free one), each stand-in mounted under its own path prefix:
 * <ul>
 * <li>{@link OpenPlatform#PREFIX} ({@code /op/}): the voucher open platform of 002_api's SytadexManager.</li>
 * <li>{@link Geocoder#PREFIX} ({@code /geo/}): the geocoding service of 001_svc's LocationUtil.</li>
 * <li>{@link PwdMail#PREFIX} ({@code /mail/}): the temporary-password mail endpoint of 001_svc.</li>
 * <li>{@link CommercePlatform#CMM}, {@link CommercePlatform#CMS} ({@code /cmm/}, {@code /cms/}): the commerce platform of 001_svc's Communicater.</li>
 * <li>{@link UseProc#PREFIX} ({@code /use/}): the commerce use-processing endpoint of 001_svc.</li>
 * <li>{@link MallNotice#PREFIX} ({@code /mall/}): a sales channel's shop, told of goods changes by 001_svc.</li>
 * </ul>
 * Every stand-in keeps its own state in memory and answers from it.
 */
public class StubServer {

	public static final int DEFAULT_PORT = 9090;

	private final HttpServer http;

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
	}

	/** The server as its main runs it: every stand-in mounted with its seed state. */
	public static StubServer create(int port) throws IOException {
		StubServer server = new StubServer(port);
		server.mount(OpenPlatform.PREFIX, OpenPlatform.seeded());
		server.mount(Geocoder.PREFIX, Geocoder.seeded());
		server.mount(PwdMail.PREFIX, new PwdMail());
		CommercePlatform platform = CommercePlatform.seeded();
		server.mount(CommercePlatform.CMM, platform).mount(CommercePlatform.CMS, platform);
		server.mount(UseProc.PREFIX, new UseProc());
		server.mount(MallNotice.PREFIX, new MallNotice());
		return server;
	}

	public StubServer mount(String prefix, HttpHandler handler) {
		http.createContext(prefix, handler);
		return this;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The request body as UTF-8 text. */
	public static String body(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The request body as a JSON object, or null when it is not one. */
	public static JSONObject jsonBody(HttpExchange ex) throws IOException {
		try {
			Object json = new JSONParser().parse(body(ex));
			return json instanceof JSONObject ? (JSONObject) json : null;
		} catch (ParseException e) {
			return null;
		}
	}

	/** Sends a JSON answer and ends the exchange. */
	public static void reply(HttpExchange ex, int status, JSONObject json) throws IOException {
		byte[] out = json.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The platforms' envelope: {resCd, resMsg, result}, "0000" meaning success. */
	@SuppressWarnings("unchecked")
	public static JSONObject envelope(String resCd, String resMsg, Object result) {
		JSONObject json = new JSONObject();
		json.put("resCd", resCd);
		json.put("resMsg", resMsg);
		if (result != null) {
			json.put("result", result);
		}
		return json;
	}

	public static void main(String[] args) throws IOException {
		StubServer server = create(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + server.getPort() + "/ (open platform under " + OpenPlatform.PREFIX + ")");
	}
}
