package stub;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the commerce use-processing endpoint (001_svc config {@code server.use.proc}, called by
 * {@code HisService.commerceUseProc} when an order's delivery reaches status 4). It keeps every ticket it is told
 * to use, once.
 * <ul>
 * <li>POST {@code /use/proc}, JSON body {@code {channel, cid, useInfo, ticket_no, ticket_type}}: the use is kept
 * with its date and time and the answer is {@code {resCd "0000", result {ticket_no, useDt, useTm}}}; a ticket
 * already used is refused with resCd 3001, a missing ticket_no or channel with HTTP 400 and 1001, a body that is
 * not JSON with 1000.</li>
 * <li>GET {@code /use/proc[?ticket_no=X]}: the uses kept (of that ticket), {@code {resCd "0000", result {uses [...]}}}.</li>
 * </ul>
 */
public class UseProc implements HttpHandler {

	public static final String PREFIX = "/use/";

	private final Map<String, JSONObject> uses = new LinkedHashMap<String, JSONObject>();

	@SuppressWarnings("unchecked")
	public void handle(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equals(PREFIX + "proc")) {
			StubServer.reply(ex, 404, StubServer.envelope("9404", "unknown path " + ex.getRequestURI().getPath(), null));
			return;
		}
		JSONObject result = new JSONObject();
		if ("GET".equals(ex.getRequestMethod())) {
			String query = ex.getRequestURI().getQuery();
			String ticket = query != null && query.startsWith("ticket_no=") ? query.substring(10) : null;
			JSONArray list = new JSONArray();
			synchronized (uses) {
				for (JSONObject use : uses.values()) {
					if (ticket == null || ticket.equals(use.get("ticket_no"))) {
						list.add(use);
					}
				}
			}
			result.put("uses", list);
			StubServer.reply(ex, 200, StubServer.envelope("0000", "", result));
			return;
		}
		JSONObject use = StubServer.jsonBody(ex);
		if (use == null) {
			StubServer.reply(ex, 400, StubServer.envelope("1000", "body is not a JSON object", null));
			return;
		}
		String ticket = use.get("ticket_no") == null ? "" : use.get("ticket_no").toString();
		if (ticket.isEmpty() || use.get("channel") == null || use.get("channel").toString().isEmpty()) {
			StubServer.reply(ex, 400, StubServer.envelope("1001", "ticket_no and channel are required", null));
			return;
		}
		synchronized (uses) {
			if (uses.containsKey(ticket)) {
				StubServer.reply(ex, 200, StubServer.envelope("3001", "ticket " + ticket + " already used", null));
				return;
			}
			Date now = new Date();
			use.put("useDt", new SimpleDateFormat("yyyyMMdd").format(now));
			use.put("useTm", new SimpleDateFormat("HHmmss").format(now));
			uses.put(ticket, use);
		}
		result.put("ticket_no", ticket);
		result.put("useDt", use.get("useDt"));
		result.put("useTm", use.get("useTm"));
		StubServer.reply(ex, 200, StubServer.envelope("0000", "", result));
	}
}
