package stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for a sales channel's shop server, which the web admin tells of its goods changes (PmService
 * updateNoti / updateGoodsInfo through Communicater.communicatMALLServer; the URL is the channel's link
 * setting, e.g. {@code http://127.0.0.1:9090/mall/goods}). Under {@link #PREFIX}:
 * <ul>
 * <li>POST, JSON {@code {type, chCd, goodsList:[{goodsDiv, salesGoodsCd}]}} with a Basic Authorization: the
 * notice is kept; answer {@code {resCd:"0000", result:{noticeNo}}}. No Authorization: 9001; no type, chCd or
 * goods: 1001.</li>
 * <li>GET (optional {@code ?chCd=}): the notices kept so far, {@code result:{notices:[{noticeNo, path, type,
 * chCd, goodsList}]}}.</li>
 * </ul>
 */
public class MallNotice implements HttpHandler {

	public static final String PREFIX = "/mall/";

	private final List<JSONObject> notices = new ArrayList<JSONObject>();

	@SuppressWarnings("unchecked")
	public void handle(HttpExchange ex) throws IOException {
		JSONObject result = new JSONObject();
		synchronized (notices) {
			if ("GET".equals(ex.getRequestMethod())) {
				String query = ex.getRequestURI().getQuery();
				String chCd = query != null && query.startsWith("chCd=") ? query.substring(5) : null;
				JSONArray list = new JSONArray();
				for (JSONObject n : notices) {
					if (chCd == null || chCd.equals(n.get("chCd"))) {
						list.add(n);
					}
				}
				result.put("notices", list);
				StubServer.reply(ex, 200, StubServer.envelope("0000", "OK", result));
				return;
			}
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			if (auth == null || !auth.startsWith("Basic ")) {
				StubServer.reply(ex, 401, StubServer.envelope("9001", "no credentials", null));
				return;
			}
			JSONObject body = StubServer.jsonBody(ex);
			if (body == null) {
				body = new JSONObject();
			}
			Object goods = body.get("goodsList");
			if (body.get("type") == null || body.get("chCd") == null || !(goods instanceof JSONArray) || ((JSONArray) goods).isEmpty()) {
				StubServer.reply(ex, 400, StubServer.envelope("1001", "type, chCd and goodsList are required", null));
				return;
			}
			body.put("noticeNo", notices.size() + 1);
			body.put("path", ex.getRequestURI().getPath());
			notices.add(body);
			result.put("noticeNo", body.get("noticeNo"));
		}
		StubServer.reply(ex, 200, StubServer.envelope("0000", "OK", result));
	}
}
