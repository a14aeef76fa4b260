/*
 * Writes platform keys, a channel and use failures by SQL, all marked with an S16 prefix and
 * deleted by that prefix first. It then reads them back through the admin list screens and checks
 * paging and the channel and start-date filters in the models those screens return.
 */
package com.norletro.svc.admin.view.sys;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.norletro.svc.WebTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Platform key list and use-failure history (rows the brand sync and the use server write, put in by hand). */
public class PlatformKeyAndUseFailTest extends WebTestBase {

	/**
	 * Returns the model of the ModelAndView produced by a view-rendering request.
	 */
	private Map<String, Object> model(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request).andReturn().getModelAndView().getModel();
	}

	@Test
	public void platformKeysArePagedAndFailuresSearched() throws Exception {
		jdbc.update("DELETE FROM PLF_KEY WHERE AGT_ID LIKE '00S16%'");
		// Twelve keys, 00S16A01 to 00S16A12, so a page of ten leaves two for page 2; %02d keeps
		// text order equal to number order.
		for (int i = 1; i <= 12; i++) {
			jdbc.update("INSERT INTO PLF_KEY (AGT_ID, SVC_CD, CLIENT_ID, SECRET_KEY, SC_KEY, SVR_KEY) VALUES (?, 'SV1', ?, 's', 'sc', 'svr')",
					String.format("00S16A%02d", i), "client" + i);
		}
		jdbc.update("DELETE FROM USE_FAIL_HIS WHERE CH_CD LIKE 'S16%'");
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM) VALUES ('S16CH1', 'S16 mall')");
		// Two failures on S16CH1, one before and one after the start date searched below, and one
		// on S16CH2, which has no CH row.
		jdbc.update("INSERT INTO USE_FAIL_HIS (CH_CD, TICKET_NO, MCNT_ID, ERR_CD, ERR_MSG, REG_DT, REG_TM) VALUES "
				+ "('S16CH1', 'S16T1', 'M1', 'ER98', 'timeout', '20260105', '101010'), ('S16CH1', 'S16T2', 'M1', 'E701', 'used', '20260301', '090000'), "
				+ "('S16CH2', 'S16T3', 'M2', 'ER97', 'unknown', '20260302', '090000')");
		MockHttpSession admin = loginAdmin();

		assertEquals("sys/platformKeyManageView", mvc.perform(get("/sys/platformKey.do").session(admin)).andReturn().getModelAndView().getViewName());
		List<?> first = (List<?>) model(get("/sys/platformKeyListProc.do").session(admin)).get("platformKeyList");
		List<?> second = (List<?>) model(get("/sys/platformKeyListProc.do").session(admin).param("currentPageNo", "2")).get("platformKeyList");
		assertEquals("10 00S16A01 client1 svr", first.size() + " " + ((Map<?, ?>) first.get(0)).get("AGT_ID") + " "
				+ ((Map<?, ?>) first.get(0)).get("CLIENT_ID") + " " + ((Map<?, ?>) first.get(0)).get("SVR_KEY"));
		assertEquals("00S16A11 00S16A12", ((Map<?, ?>) second.get(0)).get("AGT_ID") + " " + ((Map<?, ?>) second.get(1)).get("AGT_ID"));

		// searchStDt is sent with dashes while REG_DT is stored as eight digits. The filter leaves
		// only S16T2, reported as totCnt 1 in iparam, with CH_NM joined from CH.
		Map<String, Object> failures = model(get("/sys/useFailListProc.do").session(admin).param("searchChCd", "S16CH1").param("searchStDt", "2026-02-01"));
		Map<?, ?> row = (Map<?, ?>) ((List<?>) failures.get("useFailList")).get(0);
		assertEquals("1 S16T2 S16 mall E701 used", ((Map<?, ?>) failures.get("iparam")).get("totCnt") + " " + row.get("TICKET_NO") + " "
				+ row.get("CH_NM") + " " + row.get("ERR_CD") + " " + row.get("ERR_MSG"));
		// Without a start date, both S16CH1 rows match and the S16CH2 row stays out.
		assertEquals(2, ((List<?>) model(get("/sys/useFailListProc.do").session(admin).param("searchChCd", "S16CH1")).get("useFailList")).size());
	}
}
