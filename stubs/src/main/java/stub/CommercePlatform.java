package stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the commerce platform's REST servers that 001_svc's {@code Communicater} calls: the management
 * server ({@code server.cmm.url}, mounted under {@link #CMM}: agents, brands, stores and their stamps) and the
 * commerce server ({@code server.cms.url}, under {@link #CMS}: the brand list shown to the shops).
 * <p>
 * It holds the platform id, the admin client, the agents with their services and keys, brands and stores (each
 * store with its stamps) in memory; the start state is the data file {@code platform-seed.json}; all else comes
 * from the calls. Ids nest: an agent id has 7 characters, a brand id is its agent id and 4 digits, a store id its
 * brand id and 4 digits.
 * <p>
 * Request: POST, a JSON body with {@code platformId}, {@code Authorization: Basic base64(id:secret)}: an agent's
 * clientId and secretKey for the brand list and detail, the admin client for the rest. Answer: {resCd, resMsg,
 * result}, "0000" success; ER90 bad request, ER91 refused credentials, ER93 unknown agent, ER94 unknown brand,
 * ER95 unknown store, ER96 stamp held by another store.
 */
public class CommercePlatform implements HttpHandler {

	public static final String CMM = "/cmm/", CMS = "/cms/";

	private String platformId, admin, serverKey;
	private final Map<String, JSONObject> agents = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> brands = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> stores = new LinkedHashMap<String, JSONObject>();

	/** The platform as it starts: the data of platform-seed.json. */
	public static CommercePlatform seeded() throws IOException {
		InputStream in = CommercePlatform.class.getResourceAsStream("/platform-seed.json");
		JSONObject seed;
		try {
			seed = (JSONObject) new JSONParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IOException("platform-seed.json: " + e);
		} finally {
			in.close();
		}
		CommercePlatform cp = new CommercePlatform();
		cp.platformId = (String) seed.get("platformId");
		cp.admin = (String) seed.get("admin");
		cp.serverKey = (String) seed.get("serverKey");
		put(cp.agents, seed.get("agents"), "id");
		put(cp.brands, seed.get("brands"), "brandId");
		put(cp.stores, seed.get("stores"), "storeId");
		return cp;
	}

	private static void put(Map<String, JSONObject> map, Object rows, String key) {
		for (Object row : (JSONArray) rows) {
			map.put((String) ((JSONObject) row).get(key), (JSONObject) row);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		JSONObject answer;
		try {
			Object body = new JSONParser().parse(StubServer.body(ex));
			if (!"POST".equals(ex.getRequestMethod()) || !(body instanceof JSONObject)) {
				throw new OpenPlatform.Refusal("ER90", "POST with a JSON object only");
			}
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			Object result;
			synchronized (this) {
				result = call(ex.getRequestURI().getPath(), auth == null ? "" : auth, (JSONObject) body);
			}
			answer = StubServer.envelope("0000", "OK", result);
		} catch (OpenPlatform.Refusal r) {
			answer = StubServer.envelope(r.code, r.getMessage(), null);
		} catch (Exception e) {
			answer = StubServer.envelope("ER90", String.valueOf(e), null);
		}
		StubServer.reply(ex, 200, answer);
	}

	@SuppressWarnings("unchecked")
	private Object call(String path, String auth, JSONObject in) {
		if (path.equals(CMS + "brands/list/commerce")) {
			caller(auth, admin);
			JSONArray list = new JSONArray();
			for (JSONObject b : brands.values()) {
				if ("Y".equals(b.get("dispYn"))) {
					list.add(b);
				}
			}
			return OpenPlatform.row("brands", list);
		}
		if (path.equals(CMM + "merchants/stamps/remove")) {
			caller(auth, admin);
			JSONObject store = known(stores, in.get("id"), "ER95", "store");
			JSONObject agent = agents.get(store.get("agentId"));
			if (!serverKey.equals(in.get("key")) && !agentKeys(agent).contains(in.get("key"))) {
				throw new OpenPlatform.Refusal("ER91", "wrong server key");
			}
			JSONArray kept = new JSONArray();
			for (Object s : (JSONArray) store.get("stamps")) {
				if (!stampNos(in.get("stamps")).contains(((JSONObject) s).get("stampNo"))) {
					kept.add(s);
				}
			}
			store.put("stamps", kept);
			return new JSONObject();
		}
		if (!platformId.equals(in.get("platformId"))) {
			throw new OpenPlatform.Refusal("ER90", "unknown platformId: " + in.get("platformId"));
		}
		String op = path.startsWith(CMM + "platform/") ? path.substring(CMM.length() + 9) : path;
		if (op.equals("agents/list")) {
			caller(auth, admin);
			JSONArray list = new JSONArray();
			list.addAll(agents.values());
			return OpenPlatform.row("agents", list);
		}
		JSONObject agent = known(agents, in.get("agentId"), "ER93", "agent");
		if (op.equals("brands/list") || op.equals("brands/detail")) {
			caller(auth, agent.get("clientId") + ":" + agent.get("secretKey"));
			if (op.equals("brands/list")) {
				return page(in, "brands", brands, agent.get("id"), "agentId");
			}
			return brand(in);
		}
		caller(auth, admin);
		if (op.equals("brands/regist")) {
			String[] now = OpenPlatform.now();
			String id = next(brands, (String) agent.get("id"));
			brands.put(id, OpenPlatform.row("brandId", id, "agentId", agent.get("id"), "brandName", need(in, "brandName"),
					"divCd", in.get("divCd"), "dispYn", in.get("dispYn"), "imageUrl", in.get("imgUrl"),
					"services", in.get("services"), "regDate", now[0], "regTime", now[1]));
			return OpenPlatform.row("brandId", id);
		}
		if (op.equals("brands/modify")) {
			JSONObject b = brand(in);
			b.put("brandName", need(in, "brandName"));
			b.put("imageUrl", in.get("imageUrl"));
			return new JSONObject();
		}
		JSONObject brand = brand(in);
		if (op.equals("stores/list")) {
			return page(in, "stores", stores, brand.get("brandId"), "brandId");
		}
		if (op.equals("stores/regist")) {
			need(in, "storeName");
			String[] now = OpenPlatform.now();
			String id = next(stores, (String) brand.get("brandId"));
			JSONObject s = OpenPlatform.row("storeId", id, "agentId", agent.get("id"), "brandId", brand.get("brandId"),
					"status", in.containsKey("statCd") ? in.get("statCd") : "1", "regDate", now[0], "regTime", now[1]);
			for (String k : new String[] {"storeName", "telNo", "homepage", "address", "latitude", "longitude", "accountId",
					"area", "district", "imageUrl", "descCtnt", "regId"}) {
				s.put(k, in.get(k));
			}
			s.put("stamps", free(in.get("stamps"), id));
			stores.put(id, s);
			return OpenPlatform.row("storeId", id);
		}
		JSONObject store = known(stores, in.get("storeId"), "ER95", "store");
		if (!brand.get("brandId").equals(store.get("brandId"))) {
			throw new OpenPlatform.Refusal("ER95", "store " + store.get("storeId") + " is not of brand " + brand.get("brandId"));
		}
		if (op.equals("stores/detail")) {
			return store;
		}
		if (op.equals("stores/modify")) {
			for (String k : new String[] {"storeName", "status", "accountId", "address", "telNo", "imageUrl"}) {
				if (in.containsKey(k)) {
					store.put(k, in.get(k));
				}
			}
			if (in.containsKey("stamps")) {
				store.put("stamps", free(in.get("stamps"), (String) store.get("storeId")));
			}
			return new JSONObject();
		}
		throw new OpenPlatform.Refusal("ER90", "no such path: " + path);
	}

	/** The brand of the request, which must be of its agent. */
	private JSONObject brand(JSONObject in) {
		JSONObject b = known(brands, in.get("brandId"), "ER94", "brand");
		if (!b.get("agentId").equals(in.get("agentId"))) {
			throw new OpenPlatform.Refusal("ER94", "brand " + b.get("brandId") + " is not of agent " + in.get("agentId"));
		}
		return b;
	}

	/** One page (pageNo, countPerPage) of the rows whose field equals value. */
	@SuppressWarnings("unchecked")
	private static JSONObject page(JSONObject in, String name, Map<String, JSONObject> map, Object value, String field) {
		int no, per;
		try {
			no = Integer.parseInt(String.valueOf(in.get("pageNo")));
			per = Integer.parseInt(String.valueOf(in.get("countPerPage")));
		} catch (NumberFormatException e) {
			throw new OpenPlatform.Refusal("ER90", "pageNo and countPerPage must be numbers");
		}
		JSONArray all = new JSONArray(), list = new JSONArray();
		for (JSONObject o : map.values()) {
			if (value.equals(o.get(field))) {
				all.add(o);
			}
		}
		for (int i = (no - 1) * per; i >= 0 && i < all.size() && i < no * per; i++) {
			list.add(all.get(i));
		}
		return OpenPlatform.row("totalPage", (all.size() + per - 1) / per, "pageNo", no, "totalCount", all.size(), name, list);
	}

	/** The stamps asked for, refused if another store holds one of them. */
	private JSONArray free(Object stamps, String storeId) {
		JSONArray list = stamps == null ? new JSONArray() : (JSONArray) stamps;
		for (JSONObject s : stores.values()) {
			if (!s.get("storeId").equals(storeId)) {
				for (Object no : stampNos(s.get("stamps"))) {
					if (stampNos(list).contains(no)) {
						throw new OpenPlatform.Refusal("ER96", "stamp " + no + " is held by store " + s.get("storeId"));
					}
				}
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static JSONArray stampNos(Object stamps) {
		JSONArray nos = new JSONArray();
		for (Object s : stamps == null ? new JSONArray() : (JSONArray) stamps) {
			nos.add(((JSONObject) s).get("stampNo"));
		}
		return nos;
	}

	@SuppressWarnings("unchecked")
	private static JSONArray agentKeys(JSONObject agent) {
		JSONArray keys = new JSONArray();
		for (Object s : (JSONArray) agent.get("services")) {
			keys.add(((JSONObject) s).get("serverKey"));
		}
		return keys;
	}

	/** The next free id under a parent id: the parent and 4 digits. */
	private static String next(Map<String, JSONObject> map, String parent) {
		int n = 1;
		while (map.containsKey(parent + String.format("%04d", n))) {
			n++;
		}
		return parent + String.format("%04d", n);
	}

	private static void caller(String auth, String idSecret) {
		if (!auth.equals("Basic " + Base64.getEncoder().encodeToString(idSecret.getBytes(StandardCharsets.UTF_8)))) {
			throw new OpenPlatform.Refusal("ER91", "authorization failed");
		}
	}

	private static String need(JSONObject in, String name) {
		Object v = in.get(name);
		if (v == null || String.valueOf(v).trim().isEmpty()) {
			throw new OpenPlatform.Refusal("ER90", name + " is required");
		}
		return (String) v;
	}

	private static JSONObject known(Map<String, JSONObject> map, Object key, String code, String what) {
		JSONObject o = map.get(key);
		if (o == null) {
			throw new OpenPlatform.Refusal(code, "unknown " + what + ": " + key);
		}
		return o;
	}
}
