/*
 * Registers, modifies and lists single, bundle and deal sales goods through the admin controllers,
 * and checks the notices the channel's shop endpoint received. Before each test, data() logs in,
 * points channels T9A and T9R at two stubUrl endpoints and inserts two goods named with run. run
 * is the per-instance suffix used as the search term by listed() and the JSON searches, so each
 * test sees only its own rows. form builds the full multipart form for every register or modify
 * call, resCd reads the result code, and told() reads back the last notice type per sales goods
 * code.
 */
package com.norletro.svc.admin.view.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

/** Sales goods single (G), bundle (B), deal (D): list, register, modify, the deal main flag, the search JSON, the partner view, the tp twins. */
public class SalesGoodsTest extends WebTestBase {

	/**
	 * Base-36 nanoTime; JUnit 4 makes a new instance for each test method, so each test gets its
	 * own suffix.
	 */
	private final String run = Long.toString(System.nanoTime(), 36);
	private MockHttpSession session;
	private String g1, g2;

	@Before
	public void data() throws Exception {
		session = loginAdmin();
		// T9R's link goes to the op/goods stub, and a register sent to that channel is refused
		// with E802.
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM, CH_STAT_CD) VALUES ('T9A', 'Shop A', '1'), ('T9R', 'Refusing shop', '1')");
		jdbc.update("REPLACE INTO CH_LINK (CH_CD, BRND_ID, PROC_DIV_CD, LINK_URL, USE_YN) VALUES ('T9A', '', '1', ?, 'Y'), ('T9R', '', '1', ?, 'Y')",
				stubUrl("mall/goods"), stubUrl("op/goods"));
		g1 = goods("Americano " + run);
		g2 = goods("Latte " + run);
	}

	private String goods(String name) {
		// The name carries run, so the lookup below finds exactly one row.
		jdbc.update("INSERT INTO GOODS (BRND_ID, GOODS_NM, GOODS_PRICE, GOODS_STAT_CD) VALUES ('T9BRAND001', ?, 4500, '1')", name);
		return jdbc.queryForObject("SELECT GOODS_CD FROM GOODS WHERE GOODS_NM = ?", String.class, name);
	}

	/** The sales goods form as a user fills it (all the fields the tp field checks read); a bundle or deal is named by its type and price. */
	private MockMultipartHttpServletRequestBuilder form(String url, String divCd, String chCd, String goodsArray, String price) {
		MockMultipartHttpServletRequestBuilder form = fileUpload(url);
		// A goodsArray entry is code^purchase^supply, with parts joined by ':'; for a deal, the
		// parts are sales goods codes instead.
		form.param("divCd", divCd).param("chCd", chCd).param("goodsArray", goodsArray).param("salesPrice", price).param("purcPrice", "4000")
				.param("supyPrice", "4200").param("chFee", "1").param("useFee", "2").param("brndFee", "1").param("cnclExpireDays", "7")
				.param("salesStDt", "2026-01-01").param("salesEnDt", "2026-12-31").param("isuNm", "Issuer").param("connUrl", "http://shop")
				.param("subDirUrl", "s").param("goodsDivCd", "1").param("pinNoCrteDivCd", "0").param("pinNoRegDivCd", "1")
				.param(divCd.equals("B") ? "bookGoodsNm" : "dealGoodsNm", divCd + " " + price + " " + run);
		return form;
	}

	private String resCd(MockHttpServletRequestBuilder form) throws Exception {
		return ((ResponseModel) mvc.perform(form.session(session)).andReturn().getModelAndView().getModel().get("resMd")).getResCd();
	}

	/** The rows of the sales goods list of this run, by type. */
	@SuppressWarnings("unchecked")
	private Map<String, TAData> listed(String url) throws Exception {
		// Keyed by DIV_CD, so a later row of the same type replaces an earlier one; each test
		// creates at most one of each type.
		Map<String, TAData> byType = new HashMap<String, TAData>();
		ModelAndView mav = mvc.perform(get(url).session(session).param("searchGoodsNm", run)).andReturn().getModelAndView();
		for (TAData row : (List<TAData>) mav.getModel().get("goodsList")) {
			byType.put(row.getString("DIV_CD"), row);
		}
		return byType;
	}

	/** The last notice type the channel's shop (the stand-in) got for each sales goods code. */
	private Map<String, String> told() throws Exception {
		Map<String, String> last = new HashMap<String, String>();
		// Reads the notices the T9A link received from the stub at stubUrl.
		JSONArray notices = JSONObject.fromObject(IOUtils.toString(new URL(stubUrl("mall/goods?chCd=T9A")), "UTF-8"))
				.getJSONObject("result").getJSONArray("notices");
		for (int i = 0; i < notices.size(); i++) {
			JSONObject notice = notices.getJSONObject(i);
			// Keyed by the first goodsList entry's salesGoodsCd; later notices overwrite earlier
			// ones, so the map keeps the last type per code.
			last.put(notice.getJSONArray("goodsList").getJSONObject(0).getString("salesGoodsCd"), notice.getString("type"));
		}
		return last;
	}

	@Test
	public void singleBundleAndDealAreRegisteredModifiedAndToldToTheChannel() throws Exception {
		// Single from g1 and a bundle from g1 and g2; their sales goods codes are then taken from
		// the list by type.
		assertEquals("0000", resCd(form("/pm/salesGoodsRegistProc.do", "G", "T9A", g1 + "^4000^4200", "5000")));
		assertEquals("0000", resCd(form("/pm/salesGoodsRegistProc.do", "B", "T9A", g1 + "^4000^4200:" + g2 + "^3000^3100", "8000")));
		Map<String, TAData> rows = listed("/pm/salesGoodsListProc.do");
		String g = rows.get("G").getString("SALES_GOODS_CD"), b = rows.get("B").getString("SALES_GOODS_CD");
		// The deal is built from the single and bundle sales goods codes, with a message subject
		// because sendYn is Y.
		assertEquals("0000", resCd(form("/pm/salesGoodsRegistProc.do", "D", "T9A", g + ":" + b, "12000").param("sendYn", "Y")
				.param("msgSbj", "Hello")));
		String d = listed("/pm/salesGoodsListProc.do").get("D").getString("SALES_GOODS_CD");
		// After registration, the last notice for each of the three codes is R.
		assertEquals("R", told().get(g));
		assertEquals("R", told().get(b));
		assertEquals("R", told().get(d));

		// The single gets a new supply price and sales price, the bundle drops g1 and keeps only
		// g2 at 3500, and the deal keeps only the bundle.
		assertEquals("0000", resCd(form("/pm/salesGoodsModifyProc.do", "G", "T9A", g1 + "^4000^4300", "5500").param("salGoodsCd", g)));
		assertEquals("0000", resCd(form("/pm/salesGoodsModifyProc.do", "B", "T9A", g2 + "^3000^3100", "3500").param("salGoodsCd", b)));
		assertEquals("0000", resCd(form("/pm/salesGoodsModifyProc.do", "D", "T9A", b, "9000").param("salGoodsCd", d).param("sendYn", "Y")
				.param("msgSbj", "Hello again")));
		// The main-flag call is not asserted here; its effect shows as MAIN_YN Y in the list
		// below.
		mvc.perform(post("/pm/dealMainYnProc.do").session(session).param("salGoodsCd", d).param("mainYn", "Y"));
		rows = listed("/pm/salesGoodsListProc.do");
		assertEquals("5500", rows.get("G").getString("SALES_PRICE"));
		assertEquals("B 3500 " + run, rows.get("B").getString("GOODS_NM"));
		assertEquals("Y", rows.get("D").getString("MAIN_YN"));
		// After modification, the last notice for the single and the deal is M.
		assertEquals("M", told().get(g));
		assertEquals("M", told().get(d));

		// The /hana/ partner view shows the modified bundle with one part left.
		Map<String, Object> bundle = mvc.perform(get("/hana/pm/salesGoodsView.do").session(session).param("pageGbn", "M").param("divCd", "B")
				.param("goodsCd", b)).andReturn().getModelAndView().getModel();
		assertEquals(1, ((List<?>) bundle.get("goodsDtlList")).size());
		Map<String, Object> deal = mvc.perform(get("/pm/salesGoodsView.do").session(session).param("pageGbn", "M").param("divCd", "D")
				.param("goodsCd", d)).andReturn().getModelAndView().getModel();
		// The deal's only part is now the bundle, and its message info has the modified subject.
		assertEquals(b, ((TAData) ((List<?>) deal.get("goodsDtlList")).get(0)).getString("GOODS_CD"));
		assertEquals("Hello again", ((TAData) deal.get("goodsMsgSendInfo")).getString("MSG_SBJ"));

		JSONArray found = resMd(mvc.perform(get("/pm/sechSalGoodsList.json").session(session).param("searchGoodsNm", run)))
				.getJSONObject("result").getJSONArray("salGoodsList");
		// The search finds all three of this run's sales goods, with the deal second at its
		// modified price of 9000.
		assertEquals(3, found.size());
		assertEquals(d, found.getJSONObject(1).getString("GOODS_CD"));
		assertEquals("9000", found.getJSONObject(1).getString("GOODS_PRICE"));
		JSONArray tp = resMd(mvc.perform(get("/pm/tpSechSalGoodsList.json").session(session).param("searchGoodsNm", run)))
				.getJSONObject("result").getJSONArray("salGoodsList");
		// The tp search returns two of the three.
		assertEquals(2, tp.size());
	}

	@Test
	public void aSoldBundleKeepsItsGoods() throws Exception {
		assertEquals("0000", resCd(form("/pm/salesGoodsRegistProc.do", "B", "T9A", g1 + "^4000^4200:" + g2 + "^3000^3100", "8000")));
		String b = listed("/pm/salesGoodsListProc.do").get("B").getString("SALES_GOODS_CD");
		// A TICKET row that references the bundle makes it sold.
		jdbc.update("INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, SAL_GOODS_CD) VALUES (?, ?, 'B', 'T9A', ?)", run, run, b);
		// Dropping g2 from the sold bundle is refused with E701.
		assertEquals("E701", resCd(form("/pm/salesGoodsModifyProc.do", "B", "T9A", g1 + "^4000^4200", "4000").param("salGoodsCd", b)));
		// Sending the same two parts with only a new price is accepted, and both detail rows stay.
		assertEquals("0000", resCd(form("/pm/salesGoodsModifyProc.do", "B", "T9A", g1 + "^4000^4200:" + g2 + "^3000^3100", "7000")
				.param("salGoodsCd", b)));
		assertEquals(Integer.valueOf(2), jdbc.queryForObject("SELECT COUNT(*) FROM CH_BOOK_GOODS_DTL WHERE CH_BOOK_GOODS_CD = ?", Integer.class, b));
		assertEquals("7000", listed("/pm/salesGoodsListProc.do").get("B").getString("SALES_PRICE"));
	}

	@Test
	public void aBundleWithPinsPerBundleKeepsItsPinCount() throws Exception {
		// setParameter replaces the "1" that form sets, so this bundle has pinNoRegDivCd 2, and
		// its pinCnt of 3 is stored as PIN_TOT_CNT.
		assertEquals("0000", resCd(form("/pm/salesGoodsRegistProc.do", "B", "T9A", g1 + "^4000^4200", "4000").param("pinCnt", "3")
				.with(request -> { request.setParameter("pinNoRegDivCd", "2"); return request; })));
		assertEquals(Integer.valueOf(3), jdbc.queryForObject("SELECT PIN_TOT_CNT FROM CH_BOOK_GOODS WHERE BOOK_GOODS_NM = ?", Integer.class,
				"B 4000 " + run));
	}

	@Test
	public void aRefusedNoticeOrAWrongDealPartLeavesNothing() throws Exception {
		// T9R's link refuses the notice, so the register gives E802; a deal part that is not a
		// sales goods code also gives E802.
		assertEquals("E802", resCd(form("/pm/salesGoodsRegistProc.do", "G", "T9R", g1 + "^4000^4200", "5000")));
		assertEquals("E802", resCd(form("/pm/salesGoodsRegistProc.do", "D", "T9A", "X" + run, "5000")));
		// Neither refused request leaves a row in this run's list.
		assertTrue(listed("/pm/salesGoodsListProc.do").isEmpty());
	}

	@Test
	public void tpTwinsCheckTheTokenAndTheFields() throws Exception {
		// Without a csrfToken the tp register is refused with E997.
		assertEquals("E997", resCd(form("/pm/tpSalesGoodsRegistProc.do", "G", "T9A", g1 + "^4000^4200", "5000")));
		// Opening the tp view stores CSRF_TOKEN in the session for the calls below.
		mvc.perform(get("/pm/tpSalesGoodsView.do").session(session).param("pageGbn", "R"));
		String token = (String) session.getAttribute("CSRF_TOKEN");
		// A valid token does not pass a bad field: the sales price 1234567890 is refused with
		// E996.
		assertEquals("E996", resCd(form("/pm/tpSalesGoodsRegistProc.do", "G", "T9A", g1 + "^4000^4200", "1234567890").param("csrfToken", token)));
		assertEquals("0000", resCd(form("/pm/tpSalesGoodsRegistProc.do", "G", "T9A", g1 + "^4000^4200", "5000").param("csrfToken", token)));
		String g = listed("/pm/tpSalesGoodsListProc.do").get("G").getString("SALES_GOODS_CD");
		// The same token is accepted again for the modify, so it is not spent by the first use.
		assertEquals("0000", resCd(form("/pm/tpSalesGoodsModifyProc.do", "G", "T9A", g1 + "^4000^4200", "6000").param("csrfToken", token)
				.param("salGoodsCd", g)));
		assertEquals("6000", listed("/pm/tpSalesGoodsListProc.do").get("G").getString("SALES_PRICE"));
	}
}
