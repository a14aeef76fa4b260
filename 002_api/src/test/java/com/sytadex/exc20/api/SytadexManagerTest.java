/*
 * Runs the manager's calls against a StubServer that each test creates, starts and stops on its
 * own. Model-mode calls return Object and are cast to the bean types; JSON-mode calls return text
 * that is parsed with json-simple. Platform refusals arrive as the manager's unchecked exception,
 * with a message beginning with the result code and a dash, which refused checks.
 */
package com.sytadex.exc20.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sytadex.exc20.api.bean.Branch;
import com.sytadex.exc20.api.bean.CategoryList;
import com.sytadex.exc20.api.bean.ConfirmStampResult;
import com.sytadex.exc20.api.bean.Coupon;
import com.sytadex.exc20.api.bean.IssueRequest;
import com.sytadex.exc20.api.bean.IssueResult;
import com.sytadex.exc20.api.bean.Product;
import com.sytadex.exc20.api.bean.ProductList;
import com.sytadex.exc20.api.bean.ProductRegistResult;
import com.sytadex.exc20.api.bean.ServiceDetail;
import com.sytadex.exc20.api.bean.ServiceList;
import com.sytadex.exc20.api.bean.Stamp;
import com.sytadex.exc20.api.bean.StampUseResult;
import com.sytadex.exc20.api.bean.TrxResult;
import com.sytadex.exc20.api.exception.SytadexException;

import stub.StubServer;

/** SytadexManager against the stand-in platform, started here on a free port with its seed state. */
public class SytadexManagerTest {

	private StubServer server;
	private String domain;
	private SytadexManager sm;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, which getPort reports after start; the platform
		// paths sit under /op.
		server = StubServer.create(0);
		server.start();
		domain = "http://127.0.0.1:" + server.getPort() + "/op";
		sm = manager(SytadexManager.RETURN_TYPE_MODEL);
	}

	@After
	public void stop() {
		server.stop();
	}

	private SytadexManager manager(int returnType) throws Exception {
		// wrongCalls swaps out the passcode and key given here through setAuthPasscode and
		// setPublicKey and then restores them. SVC001 is the service that getServiceInfo reports.
		return new SytadexManager(domain, "SVC001", "shop", "shop-pass", "0123456789abcdef", returnType);
	}

	/**
	 * With sendYn N no phone number or message is needed; trxNo and custId stay null.
	 */
	private static IssueRequest request(String productCode) {
		IssueRequest req = new IssueRequest();
		req.setProductCode(productCode);
		req.setSendYn("N");
		return req;
	}

	private String issue(String productCode, String custId) {
		IssueRequest req = request(productCode);
		req.setCustId(custId);
		@SuppressWarnings("unchecked")
		List<IssueResult> issued = (List<IssueResult>) sm.issue(Arrays.asList(req));
		return issued.get(0).getIssueNo();
	}

	private Coupon coupon(String issueNo) {
		return (Coupon) ((List<?>) sm.getCouponList(issueNo)).get(0);
	}

	/**
	 * Passes only when the call throws with a message starting with resCd and "-". The
	 * AssertionError from fail is not caught, so a call that succeeds fails the test; when the
	 * code differs, the message is shown.
	 */
	private static void refused(Runnable call, String resCd) {
		try {
			call.run();
			fail("no SytadexException");
		} catch (SytadexException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(resCd + "-"));
		}
	}

	/** A1: the calling service, the catalogue, and a registered product that the catalogue then lists. */
	@Test
	public void servicesAndCatalogue() {
		ServiceList services = (ServiceList) sm.getServiceList();
		assertEquals(1, services.getCount());
		assertEquals("Gift shop", services.getList().get(0).getServiceName());
		ServiceDetail detail = (ServiceDetail) sm.getServiceInfo();
		assertEquals("SVC001", detail.getServiceCode());
		assertEquals("CORP01", detail.getCorporationInfo());
		assertEquals("Coffee", ((CategoryList) sm.getCategoryList()).getList().get(0).getName());

		// The new product's code comes back from registTicket and is found again by the keyword
		// "Cake".
		String code = ((ProductRegistResult) sm.registTicket("CORP01", "Cake set", "30", 20000, 18000, "10", "Cake and tea", "Any branch", "Today only")).getCode();
		ProductList page = (ProductList) sm.getProductList("Cake", 1, 10);
		assertEquals(1, page.getTotalCount());
		assertEquals(code, page.getProducts().get(0).getCode());
		// An empty keyword lists the two seed products and the new one; two per page gives
		// totalPage 2 and one product on page 2.
		ProductList all = (ProductList) sm.getProductList("", 2, 2);
		assertEquals(3, all.getTotalCount());
		assertEquals(2, all.getTotalPage());
		assertEquals(1, all.getProductCount());

		Product p = (Product) sm.getProductInfo(code);
		assertEquals("Cake set", p.getName());
		assertEquals(20000, p.getPrice());
		assertEquals(18000, p.getDiscountPrice());
		assertEquals("Today only", p.getNotice());
		assertEquals("30", p.getExpTerm());
	}

	/** A2: issue, look up by number and by customer, resend, revoke. */
	@Test
	@SuppressWarnings("unchecked")
	public void issueAndManage() {
		IssueRequest req = new IssueRequest();
		req.setTrxNo("ORDER-1");
		req.setProductCode("P0002");
		req.setSendYn("Y");
		req.setPhoneNumber("01012345678");
		req.setSubject("For you");
		req.setContents("Enjoy");
		List<IssueResult> issued = (List<IssueResult>) sm.issue(Arrays.asList(req));
		assertEquals("ORDER-1", issued.get(0).getTrxNo());
		String no = issued.get(0).getIssueNo();

		Coupon c = coupon(no);
		assertEquals("10", c.getStatusCode());
		assertEquals(10000, c.getBalance());
		assertEquals("Gift card 10000", c.getProductName());
		assertEquals("Money voucher", c.getProductSubName());
		assertEquals(issued.get(0).getUsePsbEndDate(), c.getExpireDate());

		// custMapping assigns the first coupon to cust-7 after issue; the second coupon gets
		// cust-7 at issue.
		sm.custMapping(no, "cust-7");
		String older = issue("P0001", "cust-7");
		// The last argument orders the list: AH gives the coupons in issue order, while AZ puts
		// the later one, named older, first.
		List<Coupon> mine = (List<Coupon>) sm.getCouponListByCust("cust-7", "10", "AH");
		assertEquals(Arrays.asList(no, older), Arrays.asList(mine.get(0).getIssueNo(), mine.get(1).getIssueNo()));
		mine = (List<Coupon>) sm.getCouponListByCust("cust-7", "10", "AZ");
		assertEquals(older, mine.get(0).getIssueNo());

		sm.resend(no);
		// After revoke the status is 40 and the status-10 list for cust-7 drops to one. A resend
		// is then refused with 3003, and an unknown number with 2002.
		sm.revoke(no);
		assertEquals("40", coupon(no).getStatusCode());
		assertEquals(1, ((List<?>) sm.getCouponListByCust("cust-7", "10")).size());
		refused(() -> sm.resend(no), "3003");
		refused(() -> sm.getCouponList("999"), "2002");
	}

	/** A3: the four use forms, a use twice, and cancel. */
	@Test
	public void useAndCancel() {
		String money = issue("P0002", null);
		// A branch use of 3000 leaves 10000 - 3000 = 7000.
		StampUseResult r = (StampUseResult) sm.use("BR001", money, 3000);
		assertNotNull(r.getAuthNo());
		assertEquals(7000, r.getBalance());
		// The stamp form names no branch, yet the result reports BR001 and BRND01 for stamp
		// ST0001. Using the remaining 7000 sets status 30, after which another use is refused with
		// 3001.
		r = (StampUseResult) sm.use(money, "20", "1.0", "S", "ST0001", "C", 7000);
		assertEquals("BR001", r.getBranchCode());
		assertEquals("BRND01", r.getBrandCode());
		assertEquals(0, r.getBalance());
		assertEquals("30", coupon(money).getStatusCode());
		refused(() -> sm.use("BR001", money, 1000), "3001");

		// cancel undoes the 7000 use, putting the status back to 10 and the balance to 7000.
		sm.cancel("BR001", "10", money);
		assertEquals("10", coupon(money).getStatusCode());
		assertEquals(7000, coupon(money).getBalance());

		String a = issue("P0001", null), b = issue("P0001", null);
		// A partial 1000 use of a P0001 coupon is refused with 3005, while the list form uses
		// whole coupons, taking money from 7000 to 0. The stamp list with b and the already used a
		// is refused with 3001 and b keeps its full 4500, so b alone then succeeds.
		refused(() -> sm.use("BR001", a, 1000), "3005");
		assertNotNull(((StampUseResult) sm.use("BR001", Arrays.asList(a, money))).getAuthNo());
		assertEquals(0, coupon(money).getBalance());
		refused(() -> sm.use(Arrays.asList(b, a), "20", "1.0", "S", "ST0001", "C"), "3001");
		assertEquals(4500, coupon(b).getBalance());
		assertNotNull(((StampUseResult) sm.use(Arrays.asList(b), "20", "1.0", "S", "ST0001", "C")).getAuthNo());
		assertEquals("30", coupon(b).getStatusCode());
	}

	/** A4: the history of uses and cancels, the merchant's branches, the stamp and a terminal's authentication. */
	@Test
	public void historyMerchantsAndStamps() throws Exception {
		String no = issue("P0002", null);
		// Use 2500, cancel it, use 4000: this gives three history entries of 2500, -2500 and 4000,
		// and a balance of 10000 - 4000 = 6000.
		sm.use("BR001", no, 2500);
		sm.cancel("BR001", "20", no);
		sm.use("BR001", no, 4000);
		TrxResult h = (TrxResult) sm.getTrxList(no, null, null);
		assertEquals("Gift card 10000", h.getName());
		assertEquals(6000, h.getBalance());
		assertEquals(3, h.getCount());
		assertEquals(Arrays.asList(2500, -2500, 4000), Arrays.asList(h.getResults().get(0).getAmount(), h.getResults().get(1).getAmount(), h.getResults().get(2).getAmount()));
		assertEquals(7500, h.getResults().get(1).getBalance());
		// A date range with no activity gives count 0, while the null dates above return all three
		// entries.
		assertEquals(0, ((TrxResult) sm.getTrxList(no, "20000101", "20000102")).getCount());

		@SuppressWarnings("unchecked")
		List<Branch> branches = (List<Branch>) sm.getMerchangList("CORP01");
		assertEquals("Gangnam", branches.get(0).getBrNm());
		ConfirmStampResult confirmed = (ConfirmStampResult) sm.confirmStamp("ST0001");
		assertEquals("BR001", confirmed.getBrCd());
		Stamp stamp = (Stamp) sm.getStampInfo("ST0001");
		assertEquals("Y", stamp.getRegistYn());
		assertEquals("Gangnam", stamp.getBranchName());
		// authStamp returns JSON text even though sm is in model mode. Another corporation,
		// CORP02, is refused for the same stamp with 3006.
		JSONObject auth = (JSONObject) JSONValue.parse((String) sm.authStamp("CORP01", "20", "1.0", "S", "ST0001", "C"));
		assertEquals("Y", auth.get("authYn"));
		refused(() -> sm.authStamp("CORP02", "20", "1.0", "S", "ST0001", "C"), "3006");
	}

	/** RETURN_TYPE_JSON: each call gives the result object as JSON text. */
	@Test
	public void jsonReturnType() throws Exception {
		SytadexManager json = manager(SytadexManager.RETURN_TYPE_JSON);
		// In JSON mode each call returns text; json-simple parses whole numbers as Long, hence
		// 4500L and 0L.
		JSONObject product = (JSONObject) JSONValue.parse((String) json.getProductInfo("P0001"));
		assertEquals(4500L, product.get("orgPrice"));
		JSONObject issued = (JSONObject) JSONValue.parse((String) json.issue(Arrays.asList(request("P0001"))));
		String no = (String) ((JSONObject) ((List<?>) issued.get("list")).get(0)).get("issueNo");
		JSONObject used = (JSONObject) JSONValue.parse((String) json.use("BR001", no, 4500));
		assertEquals(0L, used.get("balance"));
	}

	/** Wrong calls come back as SytadexException: a blank setting, wrong credentials or key, a path nothing serves. */
	@Test
	public void wrongCalls() throws Exception {
		try {
			// A blank service is rejected by the constructor itself, with the message "invalid
			// service".
			new SytadexManager(domain, " ", "shop", "shop-pass", "0123456789abcdef", SytadexManager.RETURN_TYPE_MODEL);
			fail("blank service accepted");
		} catch (SytadexException e) {
			assertEquals("invalid service", e.getMessage());
		}
		// Each wrong value is put back before the next check, so a wrong passcode alone gives 9002
		// and a wrong key alone gives 9003.
		sm.setAuthPasscode("wrong");
		refused(() -> sm.getCategoryList(), "9002");
		sm.setAuthPasscode("shop-pass");
		sm.setPublicKey("fedcba9876543210");
		refused(() -> sm.getCategoryList(), "9003");
		sm.setPublicKey("0123456789abcdef");
		// A path the server does not serve comes back as the manager's exception, whose cause
		// mentions 404.
		sm.setDomain("http://127.0.0.1:" + server.getPort() + "/none");
		try {
			sm.getServiceList();
			fail("no SytadexException");
		} catch (SytadexException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("404"));
		}
	}
}
