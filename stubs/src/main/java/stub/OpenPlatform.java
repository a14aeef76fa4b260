package stub;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the remote voucher open platform that 002_api's SytadexManager calls: the {@code .action} paths
 * under {@link #PREFIX}. It holds services (with the auth id, passcode and AES key of each), categories, products,
 * branches, stamps, issued vouchers and their transactions in memory and answers every call from that state.
 * <p>
 * Request: POST, {@code Authorization: Basic id:passcode} (raw, as the client sends it), a JSON body with
 * {@code service}, {@code checksum} (AES/ECB/PKCS5 and Base64 of "dt:...,cip:..." under the service's key) and
 * the URL-encoded parameters. Answer: {resCd, resMsg, result}; "0000" is success. Error codes are this
 * stand-in's own: 9xxx refused caller, 1xxx bad parameter, 2xxx unknown number, 3xxx state forbids it.
 * Dates are yyyyMMdd, times HHmmss. Voucher status: 10 issued, 30 used up, 40 revoked. Product type:
 * 10 money voucher, 20 exchange voucher (used whole only). A transaction's balance is the balance before it;
 * a cancel is a transaction of the negative amount.
 */
public class OpenPlatform implements HttpHandler {

	public static final String PREFIX = "/op/";

	private static final String MONEY = "10", EXCHANGE = "20";
	private static final String ISSUED = "10", USED = "30", REVOKED = "40";

	private final Map<String, JSONObject> services = new LinkedHashMap<String, JSONObject>();
	/** serviceCode -> {authId, passcode, publicKey} */
	private final Map<String, String[]> keys = new HashMap<String, String[]>();
	private final List<JSONObject> categories = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> branches = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> stamps = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> coupons = new LinkedHashMap<String, JSONObject>();
	private final List<JSONObject> trx = new ArrayList<JSONObject>();
	private long seq = 100000000000L;

	/** The state the stand-in starts with: one service, its keys, a category, two products, a branch and its stamp. */
	public static OpenPlatform seeded() {
		OpenPlatform op = new OpenPlatform();
		op.services.put("SVC001", row("serviceCode", "SVC001", "serviceName", "Gift shop", "serviceDivisionCode", "10",
				"sendTel", "0215880000", "sendEmail", "shop@example.com", "registDate", "20240102", "registTime", "090000",
				"corporationInfo", "CORP01", "categoryInfo", "C01", "productInfo", "P0001,P0002"));
		op.keys.put("SVC001", new String[] {"shop", "shop-pass", "0123456789abcdef"});
		op.categories.add(row("code", "C01", "name", "Coffee", "image", "img/c01.png"));
		op.products.put("P0001", row("code", "P0001", "name", "Americano", "subName", "Tall", "type", EXCHANGE, "corp", "CORP01",
				"listImage", "img/p1s.png", "detailImage", "img/p1.png", "orgPrice", 4500, "price", 4000, "dcRate", "11",
				"desc", "One tall americano", "info", "Any branch", "noti", "No cash back", "expireTerm", "90"));
		op.products.put("P0002", row("code", "P0002", "name", "Gift card 10000", "subName", "Money voucher", "type", MONEY, "corp", "CORP01",
				"listImage", "img/p2s.png", "detailImage", "img/p2.png", "orgPrice", 10000, "price", 9500, "dcRate", "5",
				"desc", "10,000 won to spend", "info", "Partial use allowed", "noti", "No cash back", "expireTerm", "365"));
		op.branches.put("BR001", row("brCd", "BR001", "corpCd", "CORP01", "brndCd", "BRND01", "brNm", "Gangnam", "shopNm", "Coffee Shop",
				"brTypCd", "FD", "brTelNo", "0212345678", "brEml", "gangnam@example.com", "brAdr", "1 Gangnam-daero, Seoul",
				"brLati", "37.4979", "brLongi", "127.0276"));
		op.stamps.put("ST0001", row("stampNo", "ST0001", "brCd", "BR001", "registYn", "Y"));
		return op;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StubServer.reply(ex, 405, StubServer.envelope("9405", "POST only", null));
			return;
		}
		String path = ex.getRequestURI().getPath().substring(PREFIX.length());
		JSONObject answer;
		int status = 200;
		try {
			Object result;
			synchronized (this) {
				JSONObject body = read(ex);
				result = call(path, caller(ex, body), params(body));
			}
			if (result == null) {
				status = 404;
				answer = StubServer.envelope("9404", "no such path: " + path, null);
			} else {
				answer = StubServer.envelope("0000", "OK", result);
			}
		} catch (Refusal r) {
			answer = StubServer.envelope(r.code, r.getMessage(), null);
		} catch (RuntimeException e) {
			status = 500;
			answer = StubServer.envelope("9500", String.valueOf(e), null);
		}
		StubServer.reply(ex, status, answer);
	}

	private static JSONObject read(HttpExchange ex) throws IOException {
		Object body = null;
		try {
			body = new JSONParser().parse(StubServer.body(ex));
		} catch (ParseException e) {
		}
		if (!(body instanceof JSONObject)) {
			throw new Refusal("1000", "the body is not a JSON object");
		}
		return (JSONObject) body;
	}

	/** Checks the caller's service, authorization and checksum; returns its service code. */
	private String caller(HttpExchange ex, JSONObject body) {
		String service = (String) body.get("service");
		String[] key = keys.get(service);
		if (key == null) {
			throw new Refusal("9001", "unknown service: " + service);
		}
		if (!("Basic " + key[0] + ":" + key[1]).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			throw new Refusal("9002", "authorization failed");
		}
		String plain = "";
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key[2].getBytes(StandardCharsets.UTF_8), "AES"));
			plain = new String(cipher.doFinal(Base64.getDecoder().decode((String) body.get("checksum"))), StandardCharsets.UTF_8);
		} catch (Exception e) {
		}
		if (!plain.startsWith("dt:")) {
			throw new Refusal("9003", "invalid checksum");
		}
		return service;
	}

	/** The request parameters, URL-decoded (service and checksum are not parameters). */
	private static Map<String, String> params(JSONObject body) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (Object k : body.keySet()) {
			if (!"service".equals(k) && !"checksum".equals(k)) {
				p.put((String) k, URLDecoder.decode(String.valueOf(body.get(k)), "UTF-8"));
			}
		}
		return p;
	}

	/** One operation on the state; null for an unknown path. */
	@SuppressWarnings("unchecked")
	private Object call(String path, String service, Map<String, String> p) {
		if (path.equals("service/auth.action")) {
			JSONObject branch = terminal(p.get("p"));
			if (!need(p, "corpCd").equals(branch.get("corpCd"))) {
				throw new Refusal("3006", "stamp " + p.get("p") + " is not of " + p.get("corpCd"));
			}
			return row("corpCd", branch.get("corpCd"), "brCd", branch.get("brCd"), "equipTyp", p.get("equipTyp"), "authYn", "Y");
		} else if (path.equals("service/serviceList.action")) {
			JSONArray list = new JSONArray();
			for (String code : services.keySet()) {
				if (keys.get(code)[0].equals(keys.get(service)[0])) {
					list.add(services.get(code));
				}
			}
			return row("count", list.size(), "list", list);
		} else if (path.equals("service/serviceDetail.action")) {
			return services.get(service);
		} else if (path.equals("service/getBranchList.action")) {
			String corpCd = need(p, "corpCd");
			JSONArray list = new JSONArray();
			for (JSONObject b : branches.values()) {
				if (corpCd.equals(b.get("corpCd"))) {
					list.add(b);
				}
			}
			return row("list", list);
		} else if (path.equals("product/categoryList.action")) {
			JSONArray list = new JSONArray();
			list.addAll(categories);
			return row("count", list.size(), "list", list);
		} else if (path.equals("product/productList.action")) {
			String word = p.containsKey("keyWord") ? p.get("keyWord") : "";
			int pageNo = number(p, "pageNo"), perPage = number(p, "countPerPage");
			if (pageNo < 1 || perPage < 1) {
				throw new Refusal("1002", "pageNo and countPerPage start at 1");
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject prod : products.values()) {
				if (((String) prod.get("name")).contains(word) || ((String) prod.get("subName")).contains(word)) {
					found.add(prod);
				}
			}
			JSONArray page = new JSONArray();
			page.addAll(found.subList(Math.min(found.size(), (pageNo - 1) * perPage), Math.min(found.size(), pageNo * perPage)));
			return row("totalCount", found.size(), "totalPage", (found.size() + perPage - 1) / perPage,
					"pageNo", pageNo, "countPerPage", perPage, "list", page);
		} else if (path.equals("product/productDetail.action")) {
			return product(need(p, "productCode"));
		} else if (path.equals("product/productRegist.action")) {
			int face = number(p, "productAmount"), sale = number(p, "saleAmount");
			if (face < 1 || sale < 1 || sale > face) {
				throw new Refusal("1004", "0 < saleAmount <= productAmount");
			}
			number(p, "expire");
			String code = String.format("P%04d", products.size() + 1);
			products.put(code, row("code", code, "name", need(p, "name"), "subName", "", "type", MONEY, "corp", need(p, "corp"),
					"listImage", "", "detailImage", "", "orgPrice", face, "price", sale, "dcRate", p.get("dcRate"),
					"desc", p.get("description"), "info", p.get("information"), "noti", p.get("notification"), "expireTerm", p.get("expire")));
			return row("code", code);
		} else if (path.equals("issue/issue.action")) {
			return issue(need(p, "p"));
		} else if (path.equals("issue/revoke.action")) {
			JSONObject c = coupon(need(p, "issueNo"));
			if (!ISSUED.equals(c.get("statusCode")) || num(c, "balance") != num(c, "amount")) {
				throw new Refusal("3002", "only an unused voucher can be revoked");
			}
			String[] now = now();
			c.putAll(row("statusCode", REVOKED, "cancelDate", now[0], "cancelTime", now[1]));
			return new JSONObject();
		} else if (path.equals("issue/couponMapping.action")) {
			coupon(need(p, "cpnNo")).put("custId", need(p, "custNo"));
			return new JSONObject();
		} else if (path.equals("issue/resend.action")) {
			JSONObject c = coupon(need(p, "issueNo"));
			if (REVOKED.equals(c.get("statusCode")) || absent((String) c.get("phoneNumber"))) {
				throw new Refusal("3003", "voucher " + c.get("issueNo") + " is revoked or has no phone number");
			}
			c.put("sendCount", num(c, "sendCount") + 1);
			return new JSONObject();
		} else if (path.equals("query/couponList.action")) {
			return couponList(p);
		} else if (path.equals("query/trxList.action")) {
			JSONObject c = coupon(need(p, "issueNo"));
			String from = p.containsKey("startDate") ? p.get("startDate") : "", to = p.containsKey("endDate") ? p.get("endDate") : "99999999";
			JSONArray list = new JSONArray();
			for (JSONObject t : trx) {
				String date = (String) t.get("date");
				if (t.get("issueNo").equals(c.get("issueNo")) && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
					list.add(row("date", date, "time", t.get("time"), "amount", t.get("amount"), "balance", t.get("balance")));
				}
			}
			return row("name", product((String) c.get("productCode")).get("name"), "isuDt", c.get("issueDate"),
					"amount", c.get("amount"), "balance", c.get("balance"), "useList", list);
		} else if (path.equals("use/use.action")) {
			String authNo = next("A");
			JSONObject c = spend(branch(need(p, "brCd")), check(need(p, "issueNo"), number(p, "amount")), number(p, "amount"), authNo);
			return row("authNo", authNo, "type", product((String) c.get("productCode")).get("type"), "balance", c.get("balance"));
		} else if (path.equals("use/useByStamp.action")) {
			JSONObject branch = terminal(p.get("p"));
			String authNo = next("A");
			JSONObject c = spend(branch, check(need(p, "issueNo"), number(p, "amount")), number(p, "amount"), authNo);
			return row("authNo", authNo, "stampCode", p.get("p"), "brndCd", branch.get("brndCd"), "brCd", branch.get("brCd"),
					"type", product((String) c.get("productCode")).get("type"), "balance", c.get("balance"));
		} else if (path.equals("use/useMultiple.action")) {
			return useAll(branch(need(p, "brCd")), need(p, "issueNo").split("\\|"));
		} else if (path.equals("use/useMultipleByStamp.action")) {
			String[] records = need(p, "issueNo").split("\\|");
			String[] issueNos = new String[records.length];
			JSONObject branch = null;
			for (int i = 0; i < records.length; i++) {
				String[] f = records[i].split("&", -1);
				if (f.length != 6) {
					throw new Refusal("1003", "a record is issueNo&equipTyp&version&s&p&c");
				}
				issueNos[i] = f[0];
				branch = terminal(f[4]);
			}
			return useAll(branch, issueNos);
		} else if (path.equals("use/cancel.action")) {
			return cancel(branch(need(p, "brCd")), need(p, "type"), coupon(need(p, "issueNo")));
		} else if (path.equals("manager/confirmStamp.action")) {
			JSONObject stamp = stamp(need(p, "stampNo"));
			JSONObject branch = branch((String) stamp.get("brCd"));
			return row("regYn", stamp.get("registYn"), "brndCd", branch.get("brndCd"), "brCd", branch.get("brCd"), "brNm", branch.get("brNm"));
		}
		return null;
	}

	/** p: records trxNo^productCode^sendYn^phone^custId^subject^contents joined by '|'; "null" (and "none" for the phone) means absent. */
	@SuppressWarnings("unchecked")
	private JSONObject issue(String p) {
		List<JSONObject> made = new ArrayList<JSONObject>();
		String[] now = now();
		for (String record : p.split("\\|")) {
			String[] f = record.split("\\^", -1);
			if (f.length != 7) {
				throw new Refusal("1003", "an issue record has 7 fields: " + record);
			}
			JSONObject prod = product(f[1]);
			boolean send = "Y".equals(f[2]);
			if (send && absent(f[3])) {
				throw new Refusal("1001", "phoneNumber is required to send");
			}
			String issueNo = next("");
			Calendar expire = Calendar.getInstance();
			expire.add(Calendar.DATE, Integer.parseInt((String) prod.get("expireTerm")));
			made.add(row("issueNo", issueNo, "trxNo", absent(f[0]) ? "T" + issueNo : f[0], "productCode", f[1], "sendYn", f[2],
					"phoneNumber", given(f[3]), "custId", given(f[4]), "subject", given(f[5]), "contents", given(f[6]),
					"issueDate", now[0], "issueTime", now[1], "expireDate", new SimpleDateFormat("yyyyMMdd").format(expire.getTime()),
					"statusCode", ISSUED, "amount", prod.get("orgPrice"), "balance", prod.get("orgPrice"), "sendCount", send ? 1 : 0));
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : made) {
			coupons.put((String) c.get("issueNo"), c);
			list.add(row("trxNo", c.get("trxNo"), "issueNo", c.get("issueNo"), "usePsbEndDate", c.get("expireDate")));
		}
		return row("list", list);
	}

	/** queryType 1: by issueNo, 2: by custId; optional statusCode; orderBy AZ newest issue first, AH oldest first. */
	@SuppressWarnings("unchecked")
	private JSONObject couponList(Map<String, String> p) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		if ("1".equals(p.get("queryType"))) {
			found.add(coupon(need(p, "issueNo")));
		} else {
			String custId = need(p, "custId");
			for (JSONObject c : coupons.values()) {
				if (custId.equals(c.get("custId"))) {
					found.add(c);
				}
			}
		}
		if ("AZ".equals(p.get("orderBy"))) {
			Collections.reverse(found);
		}
		JSONArray list = new JSONArray();
		for (JSONObject c : found) {
			if (!p.containsKey("statusCode") || p.get("statusCode").equals(c.get("statusCode"))) {
				JSONObject prod = product((String) c.get("productCode"));
				JSONObject out = new JSONObject(c);
				out.putAll(row("productName", prod.get("name"), "productType", prod.get("type"), "productSubName", prod.get("subName"),
						"productListImage", prod.get("listImage"), "productDetailImage", prod.get("detailImage"), "productDesc", prod.get("desc"),
						"productInfo", prod.get("info"), "productNotice", prod.get("noti"), "productAmount", prod.get("orgPrice")));
				list.add(out);
			}
		}
		return row("list", list);
	}

	/** The voucher, if it can be used for this amount now. */
	private JSONObject check(String issueNo, int amount) {
		JSONObject c = coupon(issueNo);
		if (!ISSUED.equals(c.get("statusCode"))) {
			throw new Refusal("3001", "voucher " + issueNo + " is not usable (status " + c.get("statusCode") + ")");
		}
		if (now()[0].compareTo((String) c.get("expireDate")) > 0) {
			throw new Refusal("3004", "voucher " + issueNo + " expired on " + c.get("expireDate"));
		}
		int balance = num(c, "balance");
		if (amount < 1 || amount > balance) {
			throw new Refusal("1004", "amount must be 1 to " + balance);
		}
		if (EXCHANGE.equals(product((String) c.get("productCode")).get("type")) && amount != balance) {
			throw new Refusal("3005", "an exchange voucher is used whole");
		}
		return c;
	}

	private JSONObject spend(JSONObject branch, JSONObject c, int amount, String authNo) {
		String[] now = now();
		int balance = num(c, "balance");
		trx.add(row("authNo", authNo, "issueNo", c.get("issueNo"), "brCd", branch.get("brCd"), "date", now[0], "time", now[1],
				"amount", amount, "balance", balance, "cancelled", false));
		c.putAll(row("balance", balance - amount, "statusCode", balance == amount ? USED : ISSUED, "useDate", now[0], "useTime", now[1]));
		return c;
	}

	/** Uses the whole balance of each voucher under one authorisation, once all of them are found usable. */
	private JSONObject useAll(JSONObject branch, String[] issueNos) {
		if (new HashSet<String>(Arrays.asList(issueNos)).size() != issueNos.length) {
			throw new Refusal("1005", "a voucher is named twice");
		}
		List<JSONObject> usable = new ArrayList<JSONObject>();
		for (String issueNo : issueNos) {
			usable.add(check(issueNo, num(coupon(issueNo), "balance")));
		}
		String authNo = next("A");
		for (JSONObject c : usable) {
			spend(branch, c, num(c, "balance"), authNo);
		}
		return row("authNo", authNo);
	}

	/** type 10 (last use, by hand) or 20 (delayed): undoes the voucher's latest use not yet cancelled, which must be at this branch. */
	private JSONObject cancel(JSONObject branch, String type, JSONObject c) {
		if (!type.equals("10") && !type.equals("20")) {
			throw new Refusal("1006", "cancel type is 10 or 20");
		}
		for (int i = trx.size() - 1; i >= 0; i--) {
			JSONObject t = trx.get(i);
			if (t.get("issueNo").equals(c.get("issueNo")) && num(t, "amount") > 0 && !(Boolean) t.get("cancelled")) {
				if (!t.get("brCd").equals(branch.get("brCd"))) {
					throw new Refusal("3007", "the last use of " + c.get("issueNo") + " was at " + t.get("brCd"));
				}
				String[] now = now();
				int balance = num(c, "balance");
				t.put("cancelled", true);
				trx.add(row("authNo", t.get("authNo"), "issueNo", c.get("issueNo"), "brCd", t.get("brCd"), "date", now[0], "time", now[1],
						"amount", -num(t, "amount"), "balance", balance, "cancelled", false));
				c.putAll(row("balance", balance + num(t, "amount"), "statusCode", ISSUED, "cancelDate", now[0], "cancelTime", now[1]));
				return new JSONObject();
			}
		}
		throw new Refusal("3008", "voucher " + c.get("issueNo") + " has no use to cancel");
	}

	/** The branch of a registered stamp (a terminal). */
	private JSONObject terminal(String stampNo) {
		JSONObject stamp = stamp(stampNo);
		if (!"Y".equals(stamp.get("registYn"))) {
			throw new Refusal("3009", "stamp " + stampNo + " is not registered");
		}
		return branch((String) stamp.get("brCd"));
	}

	private JSONObject product(String code) {
		return known(products, code, "2001", "product");
	}

	private JSONObject coupon(String issueNo) {
		return known(coupons, issueNo, "2002", "voucher");
	}

	private JSONObject branch(String brCd) {
		return known(branches, brCd, "2003", "branch");
	}

	private JSONObject stamp(String stampNo) {
		return known(stamps, stampNo, "2004", "stamp");
	}

	private static JSONObject known(Map<String, JSONObject> map, String key, String code, String what) {
		JSONObject o = map.get(key);
		if (o == null) {
			throw new Refusal(code, "unknown " + what + ": " + key);
		}
		return o;
	}

	private static String need(Map<String, String> p, String name) {
		if (absent(p.get(name))) {
			throw new Refusal("1001", name + " is required");
		}
		return p.get(name);
	}

	private static int number(Map<String, String> p, String name) {
		try {
			return Integer.parseInt(need(p, name));
		} catch (NumberFormatException e) {
			throw new Refusal("1002", name + " is not a number");
		}
	}

	private static boolean absent(String s) {
		return s == null || s.trim().equals("") || s.equals("null") || s.equals("none");
	}

	private static String given(String s) {
		return absent(s) ? null : s;
	}

	private static int num(JSONObject o, String name) {
		return ((Number) o.get(name)).intValue();
	}

	private String next(String prefix) {
		return prefix + (++seq);
	}

	static String[] now() {
		Date d = new Date();
		return new String[] {new SimpleDateFormat("yyyyMMdd").format(d), new SimpleDateFormat("HHmmss").format(d)};
	}

	@SuppressWarnings("unchecked")
	static JSONObject row(Object... pairs) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** A refused request: its resCd and resMsg. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}
}
