/*
 * Checks that the download endpoints record each request as a DOWNLOAD_HIS row whose QUERY_DATA is
 * plain SQL with every search value inlined. The tests then run that SQL directly through
 * JdbcTemplate. Before each test, earlier s15 requests are cleared, and a head-office admin
 * (DIV_CD 0, no channel), a channel admin bound to S15CH, three PINs and one bundle goods are
 * replaced in. The tests cover, in turn: the filePage codes and their stored SQL, agreement
 * between a list page's rows and its file query, and which requests each admin's download list
 * shows.
 */
package com.norletro.svc.admin.view.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Download requests (a template rendered to SQL text for the file builder) and their list. */
public class DownloadTest extends WebTestBase {

	@Before
	public void data() {
		jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID LIKE 's15%'");
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, CH_CD, PEMS_GRP_ID) VALUES "
				+ "('s15head', 'S15 head', 'S15!pw001', '0', NULL, 1), ('s15chan', 'S15 channel', 'S15!pw001', '2', 'S15CH', 1)");
		// P-3 sits under component G15A with GBN_CD naming bundle B15, while P-2 is filed under
		// B15 itself. This split is used by the bundle lookup at the end of the first test.
		jdbc.update("REPLACE INTO ORGAN_PIN (CH_CD, GOODS_CD, PIN_NO, GBN_CD) VALUES ('S15CH', 'G15', 'P-1', NULL), "
				+ "('S15CH', 'B15', 'P-2', NULL), ('S15CH', 'G15A', 'P-3', 'B15')");
		jdbc.update("REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, PIN_NO_REG_DIV_CD) VALUES ('B15', 'S15CH', '1')");
	}

	/**
	 * Ordered by DOWNLOAD_SEQ, the rows follow posting order, so index 0 is the first request
	 * sent.
	 */
	private List<Map<String, Object>> requests(String regId) {
		return jdbc.queryForList("SELECT DOWNLOAD_DIV_CD, FILE_DIV_CD, QUERY_DATA, PROC_STAT_CD, ST_DT, EN_DT FROM DOWNLOAD_HIS "
				+ "WHERE REG_ID = ? ORDER BY DOWNLOAD_SEQ", regId);
	}

	@Test
	public void everyPageRecordsItsTemplateAsRunnableSqlWithTheSearchInlined() throws Exception {
		MockHttpSession head = login("s15head", "S15!pw001");
		// Each entry holds the endpoint, the filePage codes posted in order, and the expected
		// DOWNLOAD_DIV_CD sequence. NOPE is posted and answered with 0000 but adds no row, leaving
		// seven codes.
		String[][] pages = { {"/sys/reqDownloadProc.json", "GOD SAL HIS HIS_DTL TRX DLY PIN NOPE", "1 2 3 4 5 7 12"},
				{"/sys/tpReqDownloadProc.json", "GOD SAL HIS HIS_DTL TRX DLY PIN", "1 2 3 4 5 7 12"} };
		for (String[] page : pages) {
			// Cleared per endpoint so each loop sees only its own rows.
			jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID = 's15head'");
			for (String filePage : page[1].split(" ")) {
				// The goods name carries a single quote to test escaping when the value is
				// inlined.
				assertEquals("0000", resMd(mvc.perform(post(page[0]).session(head).param("filePage", filePage).param("fileType", "2")
						.param("searchStDt", "2026-01-01").param("searchEnDt", "2026-12-31").param("searchChCd", "S15CH")
						.param("searchGoodsNm", "it's"))).getString("resCd"));
			}
			List<Map<String, Object>> rows = requests("s15head");
			StringBuilder kinds = new StringBuilder();
			for (Map<String, Object> row : rows) {
				kinds.append(kinds.length() == 0 ? "" : " ").append(row.get("DOWNLOAD_DIV_CD"));
				assertEquals("2 1 2026-01-01 2026-12-31", row.get("FILE_DIV_CD") + " " + row.get("PROC_STAT_CD") + " " + row.get("ST_DT") + " " + row.get("EN_DT"));
				String sql = (String) row.get("QUERY_DATA");
				// Checks that no placeholder is left. The SQL is then executed, so any syntax
				// error from inlining fails the test.
				assertTrue(sql, !sql.contains("?") && !sql.contains("#{"));
				jdbc.queryForList(sql);
			}
			assertEquals(page[0], page[2], kinds.toString());
		}
		// These rows come from the second endpoint. Index 6 is the PIN request, and all three
		// S15CH PINs come back.
		String pins = (String) requests("s15head").get(6).get("QUERY_DATA");
		assertEquals(3, jdbc.queryForList(pins).size());
		assertTrue(pins, pins.contains("P.CH_CD = 'S15CH'"));
		String goods = (String) requests("s15head").get(0).get("QUERY_DATA");
		// The quote is doubled inside the literal, and dash removal from the start day is done in
		// the SQL.
		assertTrue(goods, goods.contains("'%', 'it''s', '%'") && goods.contains("REPLACE('2026-01-01', '-', '')"));

		// the PINs of one sales goods: by goods code, or by bundle code where the bundle holds its PINs per component
		jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID = 's15head'");
		for (String code : new String[] {"G15", "B15"}) {
			// Only the stored rows are checked, not the responses.
			mvc.perform(post("/sys/tpReqDownloadProc.json").session(head).param("filePage", "DOWNLOAD").param("goodsCd_temp", code));
		}
		List<Map<String, Object>> rows = requests("s15head");
		// G15 yields only P-1. B15 yields P-3, the PIN whose GBN_CD names the bundle, and not P-2
		// filed under B15 directly.
		assertEquals("[{PIN_NO=P-1}]", jdbc.queryForList("SELECT PIN_NO FROM (" + rows.get(0).get("QUERY_DATA") + ") X").toString());
		assertEquals("[{PIN_NO=P-3}]", jdbc.queryForList("SELECT PIN_NO FROM (" + rows.get(1).get("QUERY_DATA") + ") X").toString());
	}

	@Test
	public void aListPagesRequestSelectsTheRowsTheListShowed() throws Exception {
		// Each list gets two rows, so its search can narrow to one.
		jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM) VALUES ('S15BR', 'S15 brand')");
		jdbc.update("DELETE FROM GOODS WHERE BRND_ID = 'S15BR'");
		jdbc.update("INSERT INTO GOODS (BRND_ID, GOODS_NM, GOODS_STAT_CD) VALUES ('S15BR', 'S15 a', '1'), ('S15BR', 'S15 b', '2')");
		jdbc.update("REPLACE INTO CH_GOODS (CH_GOODS_CD, CH_CD, GOODS_CD) VALUES ('G15', 'S15CH', '1')");
		jdbc.update("REPLACE INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, CUST_ID, ISSUE_DT) VALUES "
				+ "('S15T1', 'S15I1', 'G', 'S15CH', 'c1', '20240310'), ('S15T2', 'S15I2', 'G', 'S15CH', 'c2', '20240320')");
		jdbc.update("REPLACE INTO TICKET_USE_HIS (TICKET_NO, USE_SEQ, USE_DT) VALUES ('S15T2', 1, '20240322')");
		jdbc.update("REPLACE INTO TRX_HIS (TRX_NO, TRX_DIV_CD, CH_CD, CUST_ID) VALUES ('S15X1', '1', 'S15CH', 'c1'), ('S15X2', '1', 'S15CH', 'c2')");
		jdbc.update("REPLACE INTO ORDER_DLVY (ORDER_NO, CH_CD, RCVR_NM) VALUES ('S15O1', 'S15CH', 'Kim'), ('S15O2', 'S15CH', 'Lee')");
		MockHttpSession head = login("s15head", "S15!pw001");
		// list URL, its rows, their key, the page's filePage, the key in the file, the search of the list page
		String[][] pages = { {"/pm/goodsListProc.do", "goodsList", "GOODS_CD", "GOD", "GOODS_CD", "searchBrndNm=S15 brand&searchGoodsStatCd=2"},
				{"/pm/salesGoodsListProc.do", "goodsList", "SALES_GOODS_CD", "SAL", "SALES_GOODS_CD", "searchChCd=S15CH"},
				{"/his/hisListProc.do", "issueUseHisList", "ISSUE_NO", "HIS", "ISSUE_NO", "searchChCd=S15CH&searchCustId=c1"},
				{"/his/hisDtlListProc.do", "issueUseHisList", "TICKET_NO", "HIS_DTL", "TICKET_NO", "searchChCd=S15CH&searchCustId=c1"},
				{"/his/trxListProc.do", "trxHisList", "TRX_NO", "TRX", "TRX_NO", "searchChCd=S15CH&searchCustId=c2"},
				{"/his/dlvyListProc.do", "orderDlvyList", "ORDER_NO", "DLY", "ORDER_NO", "searchChCd=S15CH&searchRcvrNm=Kim"} };
		for (String[] page : pages) {
			// The same search goes to the list page and to the download request, so their rows
			// must agree.
			MockHttpServletRequestBuilder list = get(page[0]).session(head), request = post("/sys/reqDownloadProc.json").session(head);
			for (String field : page[5].split("&")) {
				// Splitting on "=" and "&" means search values cannot contain either character.
				list.param(field.split("=")[0], field.split("=")[1]);
				request.param(field.split("=")[0], field.split("=")[1]);
			}
			Set<Object> shown = new TreeSet<Object>(), file = new TreeSet<Object>();
			for (Object row : (List<?>) mvc.perform(list).andReturn().getModelAndView().getModel().get(page[1])) {
				shown.add(String.valueOf(((Map<?, ?>) row).get(page[2])));
			}
			jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID = 's15head'");
			mvc.perform(request.param("filePage", page[3]));
			// After the clear, row 0 is this page's request. Its SQL is run and the key column
			// collected.
			for (Map<String, Object> row : jdbc.queryForList((String) requests("s15head").get(0).get("QUERY_DATA"))) {
				file.add(String.valueOf(row.get(page[4])));
			}
			// Requires the search to have matched rows, one for most pages and up to two for SAL,
			// so an empty list cannot pass the comparison.
			assertTrue(page[3] + shown, shown.size() == 1 || page[3].equals("SAL") && shown.size() == 2);
			// Sets are compared, so row order does not matter.
			assertEquals(page[3], shown, file);
		}
	}

	@Test
	public void theListShowsAnAdminItsOwnRequestsAndTheHeadOfficeAll() throws Exception {
		MockHttpSession head = login("s15head", "S15!pw001");
		MockHttpSession channel = login("s15chan", "S15!pw001");
		mvc.perform(post("/sys/reqDownloadProc.json").session(head).param("filePage", "TRX"));
		mvc.perform(post("/sys/reqDownloadProc.json").session(channel).param("filePage", "TRX"));
		mvc.perform(post("/sys/tpReqDownloadProc.json").session(channel).param("filePage", "DLY"));
		// The channel admin sent no searchChCd, yet its SQL is limited to its own channel.
		assertTrue(((String) requests("s15chan").get(0).get("QUERY_DATA")).contains("X.CH_CD = 'S15CH'"));

		Map<String, Object> own = mvc.perform(get("/sys/downloadListProc.do").session(channel)).andReturn().getModelAndView().getModel();
		// The channel admin sees only its own two requests, the later one (DLY, 7) before TRX (5).
		assertEquals("2 7 5", ((Map<?, ?>) own.get("iparam")).get("totCnt") + " " + ((Map<?, ?>) ((List<?>) own.get("downloadList")).get(0))
				.get("DOWNLOAD_DIV_CD") + " " + ((Map<?, ?>) ((List<?>) own.get("downloadList")).get(1)).get("DOWNLOAD_DIV_CD"));
		// With 100 rows per page, the head office's list counts every request in the table and
		// shows at most 100.
		Map<String, Object> all = mvc.perform(get("/sys/tpDownloadListProc.do").session(head).param("recordCountPerPage", "100"))
				.andReturn().getModelAndView().getModel();
		int total = jdbc.queryForObject("SELECT COUNT(*) FROM DOWNLOAD_HIS", Integer.class);
		assertEquals(total, ((Map<?, ?>) all.get("iparam")).get("totCnt"));
		assertEquals(Math.min(total, 100), ((List<?>) all.get("downloadList")).size());
	}
}
