/*
 * Writes a small fixed ledger before each test, then checks the settlement list, its downloads and
 * the /tpStlt report endpoints against totals traced from that ledger. Book coupons are valued in
 * proportion to supply price: 9000 × 4000 / 10000 = 3600 for the Americano and 5400 for the
 * cheeseburger. That split explains the 7600 (4000 + 3600) and 10800 (2 × 5400) figures. run adds
 * the ledger month's period to every GET. rows keeps only S14-prefixed rows, so data left by other
 * tests cannot change a result.
 */
package com.norletro.svc.admin.view.stlt;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * S14: the settlement screen (/stlt/*, its tp twin) and the /tpStlt reports, on ledger rows of May 1999 that only
 * these tests write. Channel C1 sells two Americanos (one cancelled the next day) and a 9000 lunch-set book of an
 * Americano (4000 in the book) and a cheeseburger (6000), each coupon carrying the issue's price and worth its part of it
 * (3600, 5400); C2 sells a cheeseburger used at merchant M2, that use cancelled and the ticket used again. One
 * Americano and the book's Americano are used at M1.
 */
public class StltReportTest extends WebTestBase {

	/**
	 * Master rows use REPLACE, so reruns succeed. Ticket, use and transaction rows are deleted by
	 * their S14 prefix before being inserted, so each test starts from exactly these rows.
	 */
	private static final String[] LEDGER = {
		"REPLACE INTO CH (CH_CD, CH_NM) VALUES ('S14C1', 'S14 Shop One'), ('S14C2', 'S14 Shop Two')",
		"REPLACE INTO BRND (BRND_ID, BRND_NM, AGT_ID) VALUES ('S14AGT1B1', 'S14 Coffee', 'S14AGT1'), ('S14AGT2B2', 'S14 Burger', 'S14AGT2')",
		"REPLACE INTO GOODS (GOODS_CD, BRND_ID, GOODS_NM) VALUES (991401, 'S14AGT1B1', 'S14 Americano'), (991402, 'S14AGT2B2', 'S14 Cheeseburger')",
		"REPLACE INTO MCNT (MCNT_ID, BRND_ID, MCNT_NM) VALUES ('S14M1', 'S14AGT1B1', 'S14 Coffee Gangnam'), ('S14M2', 'S14AGT2B2', 'S14 Burger Jongno')",
		"REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, BOOK_GOODS_NM, SALES_PRICE) VALUES ('S14B1', 'S14C1', 'S14 Lunch set', 9000)",
		"REPLACE INTO CH_BOOK_GOODS_DTL (CH_BOOK_GOODS_CD, ISSUE_ORDER, GOODS_CD, SUPY_PRICE) VALUES ('S14B1', 1, '991401', 4000), ('S14B1', 2, '991402', 6000)",
		"DELETE FROM TICKET WHERE TICKET_NO LIKE 'S14%'",
		"DELETE FROM TICKET_USE_HIS WHERE TICKET_NO LIKE 'S14%'",
		"DELETE FROM TRX_HIS WHERE TRX_NO LIKE 'S14%'",
		"INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, SAL_GOODS_CD, GOODS_CD, BRND_ID, SALES_PRICE, ISSUE_DT, ISSUE_CNCL_DT) VALUES "
			+ "('S14T1', 'S14I1', 'G', 'S14C1', 'S14G1', '991401', 'S14AGT1B1', 4000, '19990501', NULL), "
			+ "('S14T2', 'S14I2', 'G', 'S14C1', 'S14G1', '991401', 'S14AGT1B1', 4000, '19990501', '19990502'), "
			+ "('S14T3', 'S14I3', 'G', 'S14C2', 'S14G2', '991402', 'S14AGT2B2', 6000, '19990502', NULL), "
			+ "('S14T4', 'S14I4', 'B', 'S14C1', 'S14B1', '991401', 'S14AGT1B1', 9000, '19990503', NULL), "
			+ "('S14T5', 'S14I4', 'B', 'S14C1', 'S14B1', '991402', 'S14AGT2B2', 9000, '19990503', NULL)",
		"INSERT INTO TICKET_USE_HIS (TICKET_NO, USE_SEQ, MCNT_ID, USE_DT, CNCL_DT) VALUES ('S14T1', 1, 'S14M1', '19990502', NULL), "
			+ "('S14T3', 1, 'S14M2', '19990502', '19990503'), ('S14T3', 2, 'S14M2', '19990504', NULL), ('S14T4', 1, 'S14M1', '19990505', NULL)",
		"INSERT INTO TRX_HIS (TRX_NO, TRX_DIV_CD, CH_CD, TRX_AMT, TRX_DT) VALUES ('S14X1', '1', 'S14C1', 13000, '19990501')" };

	/**
	 * Replaced before each test by ledger, and within one test by a scoped login.
	 */
	private MockHttpSession session;

	@Before
	public void ledger() throws Exception {
		for (String sql : LEDGER) {
			jdbc.update(sql);
		}
		session = loginAdmin();
	}

	/** GET of url in the session, for May 1999 unless the params say otherwise. */
	private MvcResult run(String url, String... params) throws Exception {
		// params are read as name/value pairs. Spring's param adds a value rather than replacing
		// one, so the default period cannot be overridden through params.
		MockHttpServletRequestBuilder request = get(url).session(session).param("searchStDt", "1999-05-01").param("searchEnDt", "1999-05-31");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn();
	}

	private static TAData iparam(MvcResult result) {
		return (TAData) result.getModelAndView().getModel().get("iparam");
	}

	/** The rows of the model list name that belong to these tests, each as its columns cols joined by spaces. */
	@SuppressWarnings("unchecked")
	private static List<String> rows(MvcResult result, String name, String... cols) {
		List<String> lines = new ArrayList<String>();
		// Each row is wrapped in TAData and its columns joined by single spaces. Only lines
		// starting with "S14" are kept, so the first column must carry that prefix.
		for (Map<String, Object> row : (List<Map<String, Object>>) result.getModelAndView().getModel().get(name)) {
			TAData data = new TAData(row);
			StringBuilder line = new StringBuilder();
			for (String col : cols) {
				line.append(line.length() == 0 ? "" : " ").append(data.getString(col));
			}
			if (line.indexOf("S14") == 0) {
				lines.add(line.toString());
			}
		}
		return lines;
	}

	@Test
	public void settlementListsGoodsAndBooksOnBothScreens() throws Exception {
		// Both screens only forward to their JSPs; the data comes from the ListProc calls.
		mvc.perform(get("/stlt/stltView.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/stlt/stltManageView.jsp"));
		mvc.perform(get("/stlt/tpStltView.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/stlt/tpStltManageView.jsp"));
		for (String url : new String[] { "/stlt/stltListProc.do", "/stlt/tpStltListProc.do" }) {
			MvcResult goods = run(url, "stltDivCd", "1", "searchChCd", "S14C1");
			// S14G1 was issued twice and one issue was cancelled. That gives 1 sale worth 4000,
			// and T1's single use makes 1 use worth 4000.
			assertEquals("[S14G1 2 1 1 4000 1 4000]", rows(goods, "stltList", "SAL_GOODS_CD", "ISSUE_CNT", "CNCL_CNT", "SALES_CNT", "SALES_AMT",
					"USE_CNT", "USE_AMT").toString());
			assertEquals("1", iparam(goods).getString("totCnt"));
			assertEquals(1, ((PaginationInfo) goods.getModelAndView().getModel().get("pageInfo")).getTotalRecordCount());
			// a book shows one row per component, the book's own columns (FLAG) on the first, TOT_PRICE = price x books sold
			MvcResult book = run(url, "stltDivCd", "2", "searchChCd", "S14C1");
			// The book sold once, so TOT_PRICE is 9000 × 1. Only its Americano coupon (T4) was
			// used, giving USE_CNT 1 and 0.
			assertEquals("[S14B1 TRUE 2 9000 1 9000 S14 Americano 1, S14B1  2 9000 1 9000 S14 Cheeseburger 0]", rows(book, "stltList",
					"CH_BOOK_GOODS_CD", "FLAG", "BOOK_DTL_CNT", "SALES_PRICE", "SALES_CNT", "TOT_PRICE", "GOODS_NM", "USE_CNT").toString());
			assertEquals("1", iparam(book).getString("totCnt"));
		}
	}

	@Test
	public void settlementDownloadsAreStoredAsQueriesThatRun() throws Exception {
		// Clears earlier history, so the DOWNLOAD_SEQ order below only holds these requests.
		jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID = 'admin'");
		// fileType 1, 2: the summary (div 5); 3, 4: the lines (div 6) as file type 1, 2
		for (String fileType : new String[] { "2", "3", "4" }) {
			assertEquals("0000", resMd(mvc.perform(get("/stlt/stltListDownload.json").session(session).param("fileType", fileType)
					.param("searchStDt", "1999-05-01").param("searchEnDt", "1999-05-02").param("searchChCd", "S14C1"))).getString("resCd"));
		}
		// the settlement download of the download list's dispatch: goods 8, books 9
		for (String stltDivCd : new String[] { "1", "2" }) {
			run("/sys/reqDownloadProc.json", "filePage", "STLT", "stltDivCd", stltDivCd, "searchChCd", "S14C1");
		}
		List<String> done = new ArrayList<String>();
		for (Map<String, Object> his : jdbc.queryForList("SELECT * FROM DOWNLOAD_HIS WHERE REG_ID = 'admin' ORDER BY DOWNLOAD_SEQ")) {
			// Each stored QUERY_DATA is SQL that runs as-is. "6/1:4" reads as download div 6, file
			// div 1, four rows returned over the two-day period.
			done.add(his.get("DOWNLOAD_DIV_CD") + "/" + his.get("FILE_DIV_CD") + ":" + jdbc.queryForList((String) his.get("QUERY_DATA")).size());
		}
		assertEquals("[5/2:1, 6/1:4, 6/2:4, 8/:1, 9/:2]", done.toString());
	}

	@Test
	public void merchantReportByDayAndMonthWithItsUseLines() throws Exception {
		// a month shorter than yyyyMM opens the current month, a longer one is cut to yyyyMM
		MvcResult view = run("/tpStlt/mcntReportView.do", "selYyyyMm", "1999");
		assertEquals(iparam(view).getString("curYyyy"), iparam(view).getString("selYyyy"));
		// An eight-character value is cut to six. For the ledger month, selMm comes back as 4.
		assertEquals("199905 4", iparam(run("/tpStlt/mcntReportView.do", "selYyyyMm", "19990517")).getString("selYyyyMm") + " "
				+ iparam(run("/tpStlt/mcntReportView.do", "selYyyyMm", "199905")).getString("selMm"));

		MvcResult day = run("/tpStlt/tpStltMcntListProc_Search.do", "pageGbn", "1", "searchMcntNm", "S14 Burger");
		// Merchant M2 by day, newest first: the use +6000, its cancellation 1 -6000, the reuse
		// +6000.
		assertEquals("[S14M2 19990504 1 0 6000, S14M2 19990503 0 1 -6000, S14M2 19990502 1 0 6000]",
				rows(day, "mcntStltHis", "MCNT_ID", "STLT_DT", "USE_CNT", "USE_CNCL_CNT", "STLT_AMT").toString());
		assertEquals("3", iparam(day).getString("totCnt"));
		// By month, M1 has T1's 4000 plus the book coupon's 3600, which makes 7600. M2 nets 6000
		// from two uses and one cancellation.
		assertEquals("[S14M2 199905 2 6000, S14M1 199905 2 7600]", rows(run("/tpStlt/tpStltMcntListProc.do", "pageGbn", "2"),
				"mcntStltHis", "MCNT_ID", "STLT_DT", "USE_CNT", "STLT_AMT").toString());
		MvcResult lines = run("/tpStlt/tpStltMcntDtlListProc.do", "pageGbn", "2", "searchDt", "199905", "searchMcntId", "S14M1");
		// Use lines come newest first. The book coupon shows the book's name as its SAL_GOODS_NM.
		assertEquals("[S14T4 U 19990505 S14 Lunch set, S14T1 U 19990502 S14 Americano]",
				rows(lines, "mcntStltDtlHis", "TICKET_NO", "KIND", "EVT_DT", "SAL_GOODS_NM").toString());
		assertEquals("2", iparam(lines).getString("totCnt"));
	}

	@Test
	public void channelReportSearchesByCodeOrNameAndOpensADaysGoods() throws Exception {
		MvcResult byName = run("/tpStlt/tpStltChnlListProc_Search.do", "pageGbn", "1", "searchChNm", "S14 Shop Two");
		// A name search reports TYPE 2.
		assertEquals("2", iparam(byName).getString("TYPE"));
		assertEquals("[S14C2 19990504 0 0 1 6000, S14C2 19990503 0 0 0 -6000, S14C2 19990502 1 6000 1 6000]", rows(byName,
				"chnlStltHis", "CH_CD", "STLT_DT", "ISSUE_CNT", "SALES_AMT", "USE_CNT", "STLT_AMT").toString());
		// C1 has three issues (T1, T2 and the book) and sales of 4000 + 9000 = 13000, the
		// cancelled T2 excluded. C2 issued once but used twice.
		assertEquals("[S14C1 199905 3 13000 2 7600, S14C2 199905 1 6000 2 6000]", rows(run("/tpStlt/tpStltChnlListProc.do",
				"pageGbn", "2"), "chnlStltHis", "CH_CD", "STLT_DT", "ISSUE_CNT", "SALES_AMT", "USE_CNT", "STLT_AMT").toString());
		MvcResult goods = run("/tpStlt/tpStltChnlDtlListProc.do", "pageGbn", "1", "searchDt", "19990503", "searchChCd", "S14C1");
		// A day's detail reports TYPE 1. That day only holds the book issue.
		assertEquals("1", iparam(goods).getString("TYPE"));
		assertEquals("[S14B1 S14 Lunch set 1 9000]", rows(goods, "chnlStltDtlHis", "SAL_GOODS_CD", "SAL_GOODS_NM", "ISSUE_CNT",
				"ISSUE_AMT").toString());
	}

	@Test
	public void goodsReportsAutocompleteAndProcessingDate() throws Exception {
		// The book issue day adds the cheeseburger's 5400 share to ISSUE_AMT, and the cancelled
		// use gives -6000.
		assertEquals("[S14 Cheeseburger 19990504 0 6000, S14 Cheeseburger 19990503 5400 -6000, S14 Cheeseburger 19990502 6000 6000]",
				rows(run("/tpStlt/tpStltGoodsListProc.do", "stltDivCd", "1", "searchGoodsNm", "S14 Cheese"), "stltList", "GOODS_NM",
						"STLT_DT", "ISSUE_AMT", "STLT_AMT").toString());
		// Americano was issued three times (T1, T2, T4). Its sales are 4000 + 3600 = 7600, since
		// T2 was cancelled, and its uses are the same 7600.
		assertEquals("[S14 Americano 199905 3 7600 7600]", rows(run("/tpStlt/tpStltGoodsListProc.do", "stltDivCd", "2",
				"searchBrndNm", "S14 Coffee"), "stltList", "GOODS_NM", "STLT_DT", "ISSUE_CNT", "SALES_AMT", "USE_AMT").toString());

		// goods by merchant (uses) and by channel (sales); a goods criterion makes TYPE 2, a brand one TYPE 3
		MvcResult byMcnt = run("/tpStlt/tpStltGoodsMcntListProc.do", "pageGbn", "1", "searchGoodsNm", "S14 Americano");
		assertEquals("2 [S14 Americano S14M1 2 7600]", iparam(byMcnt).getString("TYPE") + " "
				+ rows(byMcnt, "goodsStltHis", "GOODS_NM", "MCNT_ID", "USE_CNT", "STLT_AMT"));
		MvcResult byChnl = run("/tpStlt/tpStltGoodsMcntListProc.do", "pageGbn", "2", "searchBrndNm", "S14 Burger");
		// A brand criterion gives TYPE 3. The cheeseburger sold 5400 in C1 through the book,
		// unused, and 6000 in C2.
		assertEquals("3 [S14 Cheeseburger S14C1 5400 0, S14 Cheeseburger S14C2 6000 6000]", iparam(byChnl).getString("TYPE") + " "
				+ rows(byChnl, "goodsStltHis", "GOODS_NM", "CH_CD", "SALES_AMT", "STLT_AMT"));

		// The autocomplete endpoints write a JSON array straight to the response body.
		JSONArray goods = JSONArray.fromObject(run("/tpStlt/autoCompleteGoodsNm.do", "searchGoodsNm", "S14 Amer").getResponse()
				.getContentAsString());
		assertEquals("1 S14 Americano S14 Coffee", goods.size() + " " + goods.getJSONObject(0).getString("GOODS_NM") + " "
				+ goods.getJSONObject(0).getString("BRND_NM"));
		assertEquals("S14M1", JSONArray.fromObject(run("/tpStlt/autoCompleteMcntNm.do", "searchMcntNm", "S14 Coffee").getResponse()
				.getContentAsString()).getJSONObject(0).getString("MCNT_ID"));
		// getProcDt answers plain text: C2's latest ledger day, that of the reuse.
		assertEquals("19990504", run("/tpStlt/getProcDt.do", "searchChCd", "S14C2").getResponse().getContentAsString());
	}

	@Test
	public void channelSalesTotalsAndReceivablesByGoodsAndBrand() throws Exception {
		// the book issued a second time: twice its price, its goods' and brands' rows adding up to it
		jdbc.update("INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, SAL_GOODS_CD, GOODS_CD, BRND_ID, SALES_PRICE, ISSUE_DT) VALUES "
				+ "('S14T6', 'S14I5', 'B', 'S14C1', 'S14B1', '991401', 'S14AGT1B1', 9000, '19990503'), "
				+ "('S14T7', 'S14I5', 'B', 'S14C1', 'S14B1', '991402', 'S14AGT2B2', 9000, '19990503')");
		// With two books issued, the book row shows 2 issues and 2 × 9000 = 18000. Only one coupon
		// was used, worth 3600.
		assertEquals("[S14B1 S14 Lunch set 9000 2 2 18000 3600, S14G1 S14 Americano 4000 2 1 4000 4000]", rows(run(
				"/tpStlt/tpStltChnlGoodsListProc.do", "searchChCd", "S14C1"), "stltList", "SAL_GOODS_CD", "SAL_GOODS_NM", "SALES_PRICE",
				"ISSUE_CNT", "SALES_CNT", "SALES_AMT", "USE_AMT").toString());
		// the balance left unused and the channel's transactions of the period
		assertEquals("[S14C1 22000 7600 14400 1 13000, S14C2 6000 6000 0 0 0]", rows(run("/tpStlt/tpStltResultListProc.do"),
				"stltList", "CH_CD", "SALES_AMT", "STLT_AMT", "BAL_AMT", "TRX_CNT", "TRX_AMT").toString());

		// C1's Americano sold 4000 + 2 × 3600 = 11200, and its cheeseburger 2 × 5400 = 10800.
		assertEquals("[S14C1 S14 Americano 11200 2, S14C1 S14 Cheeseburger 10800 0, S14C2 S14 Cheeseburger 6000 2]", rows(run(
				"/tpStlt/tpStltChnl_GoodsListProc.do", "stltDivCd", "2"), "stltList", "CH_CD", "GOODS_NM", "SALES_AMT", "USE_CNT").toString());
		assertEquals("4", iparam(run("/tpStlt/tpStltChnl_GoodsListProc_Search.do", "stltDivCd", "1", "searchGoodsNm", "S14 Cheese"))
				.getString("totCnt"));

		assertEquals("[S14C1 S14AGT2B2 10800 0, S14C1 S14AGT1B1 11200 7600, S14C2 S14AGT2B2 6000 6000]", rows(run(
				"/tpStlt/tpStltChnl_BrandListProc.do", "stltDivCd", "2"), "stltList", "CH_CD", "BRND_ID", "SALES_AMT", "STLT_AMT").toString());
		assertEquals("4", iparam(run("/tpStlt/tpStltChnl_BrandListProc_Search.do", "stltDivCd", "1", "searchBrndNm", "S14 Coffee"))
				.getString("totCnt"));
		// pageGbn LD: the goods of one row (searchDt), whatever period was sent
		MvcResult dtl = run("/tpStlt/tpStltChnl_BrandListProc_Search.do", "stltDivCd", "1", "pageGbn", "LD", "searchDt", "19990503",
				"searchChCd", "S14C1", "searchBrndId", "S14AGT2B2");
		// pageGbn LD switches to the brand detail view, on the day in searchDt. Two coupons worth
		// 5400 each give 10800.
		assertEquals("tpStlt/tpStltChnl_BrandDtlListProc [S14C1 991402 2 10800]", dtl.getModelAndView().getViewName() + " "
				+ rows(dtl, "stltDtlList", "CH_CD", "GOODS_CD", "ISSUE_CNT", "ISSUE_AMT"));

		// a book whose goods have supply price 0: its coupons share the issue's price equally
		jdbc.update("REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, BOOK_GOODS_NM, SALES_PRICE) VALUES ('S14B2', 'S14C3', 'S14 Free set', 9000)");
		jdbc.update("REPLACE INTO CH_BOOK_GOODS_DTL (CH_BOOK_GOODS_CD, ISSUE_ORDER, GOODS_CD, SUPY_PRICE) VALUES ('S14B2', 1, '991401', 0), ('S14B2', 2, '991402', 0)");
		jdbc.update("INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, SAL_GOODS_CD, GOODS_CD, BRND_ID, SALES_PRICE, ISSUE_DT) VALUES "
				+ "('S14T8', 'S14I6', 'B', 'S14C3', 'S14B2', '991401', 'S14AGT1B1', 9000, '19990503'), "
				+ "('S14T9', 'S14I6', 'B', 'S14C3', 'S14B2', '991402', 'S14AGT2B2', 9000, '19990503')");
		assertEquals("[S14B2 1 9000]", rows(run("/tpStlt/tpStltChnlGoodsListProc.do", "searchChCd", "S14C3"), "stltList", "SAL_GOODS_CD",
				"ISSUE_CNT", "SALES_AMT").toString());
	}

	@Test
	public void scopedAdminSeesItsChannelsAndBrandsOnEveryCall() throws Exception {
		// A DIV_CD 3 manager scoped by MNG_CH to C1 and C3, and by MNG_BRND to the coffee brand
		// alone.
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, PEMS_GRP_ID, PWD_ERR_CNT, USE_YN) VALUES ('s14pf', 'S14', 'S14-pw1!', '3', 1, 0, 'Y')");
		jdbc.update("REPLACE INTO MNG_CH (MNG_ID, CH_CD) VALUES ('s14pf', 'S14C1'), ('s14pf', 'S14C3')");
		jdbc.update("REPLACE INTO MNG_BRND (MNG_ID, BRND_ID) VALUES ('s14pf', 'S14AGT1B1')");
		session = login("s14pf", "S14-pw1!");
		// the tp handlers rewrite the session's lists to the pipe form at each call; both forms keep the scope
		for (int i = 0; i < 2; i++) {
			assertEquals("[S14C1 S14AGT1B1 7600]", rows(run("/tpStlt/tpStltChnl_BrandListProc.do", "stltDivCd", "2"), "stltList",
					"CH_CD", "BRND_ID", "SALES_AMT").toString());
		}
		// After the tp calls have rewritten the session, the plain settlement list still shows
		// only C1's goods, without C2's S14G2.
		assertEquals(Arrays.asList("S14G1"), rows(run("/stlt/stltListProc.do", "stltDivCd", "1"), "stltList", "SAL_GOODS_CD"));
	}
}
