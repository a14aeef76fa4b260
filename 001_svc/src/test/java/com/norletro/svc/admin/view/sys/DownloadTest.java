package com.norletro.svc.admin.view.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** S15: download requests (a template rendered to SQL text for the file builder) and their list. */
public class DownloadTest extends WebTestBase {

	@Before
	public void data() {
		jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID LIKE 's15%'");
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, CH_CD, PEMS_GRP_ID) VALUES "
				+ "('s15head', 'S15 head', 'S15!pw001', '0', NULL, 1), ('s15chan', 'S15 channel', 'S15!pw001', '2', 'S15CH', 1)");
		jdbc.update("REPLACE INTO ORGAN_PIN (CH_CD, GOODS_CD, PIN_NO, GBN_CD) VALUES ('S15CH', 'G15', 'P-1', NULL), "
				+ "('S15CH', 'B15', 'P-2', NULL), ('S15CH', 'G15A', 'P-3', 'B15')");
		jdbc.update("REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, PIN_NO_REG_DIV_CD) VALUES ('B15', 'S15CH', '1')");
	}

	private List<Map<String, Object>> requests(String regId) {
		return jdbc.queryForList("SELECT DOWNLOAD_DIV_CD, FILE_DIV_CD, QUERY_DATA, PROC_STAT_CD, ST_DT, EN_DT FROM DOWNLOAD_HIS "
				+ "WHERE REG_ID = ? ORDER BY DOWNLOAD_SEQ", regId);
	}

	@Test
	public void everyPageRecordsItsTemplateAsRunnableSqlWithTheSearchInlined() throws Exception {
		MockHttpSession head = login("s15head", "S15!pw001");
		String[][] pages = { {"/sys/reqDownloadProc.json", "GOD SAL HIS HIS_DTL TRX DLY PIN NOPE", "1 2 3 4 5 7 12"},
				{"/sys/tpReqDownloadProc.json", "GOD SAL HIS HIS_DTL TRX DLY PIN", "1 2 3 4 5 7 12"} };
		for (String[] page : pages) {
			jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID = 's15head'");
			for (String filePage : page[1].split(" ")) {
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
				assertTrue(sql, !sql.contains("?") && !sql.contains("#{"));
				jdbc.queryForList(sql);
			}
			assertEquals(page[0], page[2], kinds.toString());
		}
		String pins = (String) requests("s15head").get(6).get("QUERY_DATA");
		assertEquals(3, jdbc.queryForList(pins).size());
		assertTrue(pins, pins.contains("P.CH_CD = 'S15CH'"));
		String goods = (String) requests("s15head").get(0).get("QUERY_DATA");
		assertTrue(goods, goods.contains("'%', 'it''s', '%'") && goods.contains("REPLACE('2026-01-01', '-', '')"));

		// the PINs of one sales goods: by goods code, or by bundle code where the bundle holds its PINs per component
		jdbc.update("DELETE FROM DOWNLOAD_HIS WHERE REG_ID = 's15head'");
		for (String code : new String[] {"G15", "B15"}) {
			mvc.perform(post("/sys/tpReqDownloadProc.json").session(head).param("filePage", "DOWNLOAD").param("goodsCd_temp", code));
		}
		List<Map<String, Object>> rows = requests("s15head");
		assertEquals("[{PIN_NO=P-1}]", jdbc.queryForList("SELECT PIN_NO FROM (" + rows.get(0).get("QUERY_DATA") + ") X").toString());
		assertEquals("[{PIN_NO=P-3}]", jdbc.queryForList("SELECT PIN_NO FROM (" + rows.get(1).get("QUERY_DATA") + ") X").toString());
	}

	@Test
	public void theListShowsAnAdminItsOwnRequestsAndTheHeadOfficeAll() throws Exception {
		MockHttpSession head = login("s15head", "S15!pw001");
		MockHttpSession channel = login("s15chan", "S15!pw001");
		mvc.perform(post("/sys/reqDownloadProc.json").session(head).param("filePage", "TRX"));
		mvc.perform(post("/sys/reqDownloadProc.json").session(channel).param("filePage", "TRX"));
		mvc.perform(post("/sys/tpReqDownloadProc.json").session(channel).param("filePage", "DLY"));
		assertTrue(((String) requests("s15chan").get(0).get("QUERY_DATA")).contains("X.CH_CD = 'S15CH'"));

		Map<String, Object> own = mvc.perform(get("/sys/downloadListProc.do").session(channel)).andReturn().getModelAndView().getModel();
		assertEquals("2 7 5", ((Map<?, ?>) own.get("iparam")).get("totCnt") + " " + ((Map<?, ?>) ((List<?>) own.get("downloadList")).get(0))
				.get("DOWNLOAD_DIV_CD") + " " + ((Map<?, ?>) ((List<?>) own.get("downloadList")).get(1)).get("DOWNLOAD_DIV_CD"));
		Map<String, Object> all = mvc.perform(get("/sys/tpDownloadListProc.do").session(head).param("recordCountPerPage", "100"))
				.andReturn().getModelAndView().getModel();
		int total = jdbc.queryForObject("SELECT COUNT(*) FROM DOWNLOAD_HIS", Integer.class);
		assertEquals(total, ((Map<?, ?>) all.get("iparam")).get("totCnt"));
		assertEquals(Math.min(total, 100), ((List<?>) all.get("downloadList")).size());
	}
}
