/*
 * Checks the admin history screens against a fixed set of tickets. Each test logs in, calls list,
 * detail and JSON endpoints through MockMvc with that session, and compares model attributes or
 * JSON fields. The setup deletes and reseeds every row it owns before each test, so the tests
 * share no state and need no set order. The page, rows and column helpers turn a model list into a
 * comma-joined string of one column, so a whole result and its order are checked in one assertion.
 */
package com.norletro.svc.admin.view.his;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

/** Issue and use history, its tp twins and the admin scope they apply. */
public class HisTest extends WebTestBase {

	/** Three channels, A and C of brand S12BR; in S12A a single issue and a book issue of two tickets, in S12B a single issue; uses and a browse record. */
	@Before
	public void tickets() {
		// Rows are deleted by the S12 prefix rather than replaced, because the tickets below are
		// plain INSERTs and a rerun would otherwise add to, or clash with, the rows of the earlier
		// run.
		for (String table : new String[] {"TICKET", "TICKET_USE_HIS", "BRWS_HIS"}) {
			jdbc.update("DELETE FROM " + table + " WHERE TICKET_NO LIKE 'S12%'");
		}
		// REPLACE keeps the reference rows the same on every run. S12B has no brand, so only S12A
		// and S12C belong to brand S12BR, and the restricted admin test relies on that.
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM, BRND_ID) VALUES ('S12A', 'S12 shop A', 'S12BR'), ('S12B', 'S12 shop B', NULL), ('S12C', 'S12 shop C', 'S12BR')");
		jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM, AGT_ID) VALUES ('S12BR', 'S12 cafe', 'S12AGT')");
		jdbc.update("REPLACE INTO MCNT (MCNT_ID, BRND_ID, MCNT_NM) VALUES ('S12M', 'S12BR', 'S12 cafe station')");
		jdbc.update("REPLACE INTO GOODS (GOODS_CD, BRND_ID, GOODS_NM, PIN_NO_CRTE_DIV_CD) VALUES (912001, 'S12BR', 'S12 coffee', '1'), (912002, 'S12BR', 'S12 cake', '1')");
		// The book code equals the SAL_GOODS_CD of the two B tickets, and that link is how the
		// detail page finds the name S12 book.
		jdbc.update("REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, BOOK_GOODS_NM) VALUES ('S12BOOK', 'S12A', 'S12 book')");
		String cols = "INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, SAL_GOODS_CD, GOODS_CD, BRND_ID, CUST_ID, STAT_CD, USE_CNT, ISSUE_DT, ISSUE_TM, EXT_ISSUE_NO) VALUES ";
		// S12G is one used ticket with an external PIN. S12B is two tickets, of which only S12B1
		// is used. S12X is one unused ticket in channel S12B. The issue dates 0301, 0302 and 0303
		// fix the expected list orders, newest first.
		jdbc.update(cols + "('S12G1', 'S12G', 'G', 'S12A', 'S12SAL', '912001', 'S12BR', '01012120001', '3', 1, '20240301', '100000', 'S12PIN'),"
				+ "('S12B1', 'S12B', 'B', 'S12A', 'S12BOOK', '912001', 'S12BR', '01012120001', '3', 1, '20240302', '100000', NULL),"
				+ "('S12B2', 'S12B', 'B', 'S12A', 'S12BOOK', '912002', 'S12BR', '01012120001', '1', 0, '20240302', '100000', NULL),"
				+ "('S12X1', 'S12X', 'G', 'S12B', 'S12SAL', '912001', 'S12BR', '01012120001', '1', 0, '20240303', '100000', NULL)");
		// Only S12G1 and S12B1 have uses, both at station S12M, so the book detail lists exactly
		// one use.
		jdbc.update("INSERT INTO TICKET_USE_HIS (TICKET_NO, USE_SEQ, MCNT_ID, USE_STAT_CD, USE_DT, USE_TM) VALUES ('S12G1', 1, 'S12M', '1', '20240305', '120000'), ('S12B1', 1, 'S12M', '1', '20240306', '120000')");
		// Browse counts 4 and 2 are what the book detail shows before the reset brings both to 0.
		jdbc.update("INSERT INTO BRWS_HIS (TICKET_NO, BRWS_CNT) VALUES ('S12B1', 4), ('S12B2', 2)");
	}

	/**
	 * Callers put the query string inside the url. Any params become URI template variables, and
	 * the cast passes the String array as the varargs array itself.
	 */
	private ModelAndView page(MockHttpSession session, String url, String... params) throws Exception {
		return mvc.perform(get(url, (Object[]) params).session(session)).andReturn().getModelAndView();
	}

	/**
	 * Unchecked cast: a missing attribute gives null, and a wrong element type only fails later,
	 * where a row is read.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(ModelAndView mav, String name) {
		return (List<Map<String, Object>>) mav.getModel().get(name);
	}

	/**
	 * Joins one column of every row with commas, in list order. An empty list gives an empty
	 * string, and a missing key prints as null.
	 */
	private static String column(List<Map<String, Object>> rows, String key) {
		StringBuilder out = new StringBuilder();
		for (Map<String, Object> row : rows) {
			out.append(out.length() == 0 ? "" : ",").append(row.get(key));
		}
		return out.toString();
	}

	@Test
	public void issuesTicketsDetailUsesAndBrowseReset() throws Exception {
		MockHttpSession session = loginAdmin();
		assertEquals("his/hisManageView", page(session, "/his/hisView.do").getViewName());
		// Customer plus channel S12A leaves issues S12B and S12G, S12B first by its later date;
		// S12X is in channel S12B and drops out.
		ModelAndView list = page(session, "/his/hisListProc.do?searchCustId=01012120001&searchChCd=S12A");
		assertEquals("S12B,S12G", column(rows(list, "issueUseHisList"), "ISSUE_NO"));
		// Worked count for S12B: use counts 1 + 0 over two tickets give 1/2.
		assertEquals("1/2", rows(list, "issueUseHisList").get(0).get("USE_CNT") + "/" + rows(list, "issueUseHisList").get(0).get("TICKET_CNT"));
		assertEquals(2, ((Map<?, ?>) list.getModel().get("iparam")).get("totCnt"));
		// Without a channel all four tickets match, in the order S12X1, S12B1, S12B2, S12G1. Page
		// 2 of size 2 therefore holds the last two, while totCnt still counts all four.
		ModelAndView tickets = page(session, "/his/hisDtlListProc.do?searchCustId=01012120001&recordCountPerPage=2&currentPageNo=2");
		assertEquals("S12B2,S12G1", column(rows(tickets, "issueUseHisList"), "TICKET_NO"));
		assertEquals(4, ((Map<?, ?>) tickets.getModel().get("iparam")).get("totCnt"));

		// pageGbn D turns the same view URL into the detail page of issue S12B of kind B.
		ModelAndView book = page(session, "/his/hisView.do?pageGbn=D&issueNo=S12B&divCd=B");
		assertEquals("his/hisDetailView", book.getViewName());
		assertEquals("S12 book", ((Map<?, ?>) book.getModel().get("issueUseInfo")).get("SAL_GOODS_NM"));
		assertEquals("S12B1,S12B2", column(rows(book, "salGoodsList"), "TICKET_NO"));
		assertEquals("4,2", column(rows(book, "salGoodsList"), "BRWS_CNT"));
		assertEquals("S12 cafe station", column(rows(book, "issueUseList"), "MCNT_NM"));

		// The use history comes back as JSON, wrapped in result and read through resMd.
		JSONObject uses = resMd(mvc.perform(post("/his/useHisListProc.json").session(session).param("ticketNo", "S12G1")));
		assertEquals("20240305", uses.getJSONObject("result").getJSONArray("issueUseList").getJSONObject(0).getString("USE_DT"));
		// The reset is posted with the issue number S12B as ticketNo, and the reloaded detail then
		// expects both tickets of that issue at 0.
		assertEquals("0000", resMd(mvc.perform(post("/his/initBrws.json").session(session).param("ticketNo", "S12B"))).getString("resCd"));
		assertEquals("0,0", column(rows(page(session, "/his/hisView.do?pageGbn=D&issueNo=S12B&divCd=B"), "salGoodsList"), "BRWS_CNT"));

		// The /hana/ prefix renders its own detail view for the same issue and also carries the
		// external PIN.
		ModelAndView hana = page(session, "/hana/his/hisView.do?pageGbn=D&issueNo=S12G&divCd=G");
		assertEquals("his/hanaHisDetailView", hana.getViewName());
		assertEquals("S12PIN", ((Map<?, ?>) hana.getModel().get("issueUseInfo")).get("EXT_ISSUE_NO"));
	}

	@Test
	public void tpTwinsShowTheSameHistory() throws Exception {
		MockHttpSession session = loginAdmin();
		// Both tp twins must return the same results as the plain screens for the same inputs,
		// with view names following his/<twin>ManageView.
		for (String twin : new String[] {"tpHis", "tpChHis"}) {
			assertEquals("his/" + twin + "ManageView", page(session, "/his/" + twin + "View.do").getViewName());
			// Searching by external PIN finds only S12G, the one issue with EXT_ISSUE_NO set.
			assertEquals("S12G", column(rows(page(session, "/his/" + twin + "ListProc.do?searchExtPinNo=S12PIN"), "issueUseHisList"), "ISSUE_NO"));
			assertEquals("S12B1,S12B2", column(rows(page(session, "/his/" + twin + "DtlListProc.do?searchIssueNo=S12B"), "issueUseHisList"), "TICKET_NO"));
			ModelAndView single = page(session, "/his/" + twin + "View.do?pageGbn=D&issueNo=S12G&divCd=G");
			assertEquals("S12PIN", ((Map<?, ?>) single.getModel().get("issueUseInfo")).get("EXT_ISSUE_NO"));
			assertEquals("S12B1,S12B2", column(rows(page(session, "/his/" + twin + "View.do?pageGbn=D&issueNo=S12B&divCd=B"), "salGoodsList"), "TICKET_NO"));
		}
		for (String json : new String[] {"/his/tpUseHisListProc.json", "/his/tpChUseHisListProc.json"}) {
			// These endpoints also take the issue number as ticketNo; S12B1 is the only ticket of
			// S12B with a use.
			JSONObject uses = resMd(mvc.perform(post(json).session(session).param("ticketNo", "S12B")));
			assertEquals("S12B1", uses.getJSONObject("result").getJSONArray("issueUseList").getJSONObject(0).getString("TICKET_NO"));
		}
	}

	/** A brand admin (DIV_CD 1) sees the channels of its brand only, whichever shape the scope list takes: the tp
	 * twin first rewrites the session's list ('A','C') to ('A'|'C'), which the other lists then read. */
	@Test
	public void restrictedAdminSeesItsChannelsOnly() throws Exception {
		// A DIV_CD 1 manager tied to brand S12BR; REPLACE lets the test rerun.
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, BRND_ID, EML_ADDR, PEMS_GRP_ID, PWD_ERR_CNT, USE_YN) "
				+ "VALUES ('s12brand', 'S12 brand', 'S12-pass1!', '1', 'S12BR', 's12@example.com', 1, 0, 'Y')");
		MockHttpSession session = login("s12brand", "S12-pass1!");
		// The order of this array is the one the method comment depends on. assertEquals carries
		// the URL as its message, so a failure names the endpoint.
		for (String url : new String[] {"/his/tpChHisListProc.do", "/his/hisListProc.do", "/his/tpHisListProc.do"}) {
			assertEquals(url, "S12B,S12G", column(rows(page(session, url + "?searchCustId=01012120001"), "issueUseHisList"), "ISSUE_NO"));
		}
		// The brand admin counts S12G1, S12B1 and S12B2, making 3; S12X1 is left out because it
		// sits in the brandless channel S12B.
		assertEquals(3, ((Map<?, ?>) page(session, "/his/hisDtlListProc.do?searchCustId=01012120001").getModel().get("iparam")).get("totCnt"));
		MockHttpSession admin = loginAdmin();
		// The seeded admin also sees S12X, listed first because of its later issue date.
		assertEquals("S12X,S12B,S12G", column(rows(page(admin, "/his/hisListProc.do?searchCustId=01012120001"), "issueUseHisList"), "ISSUE_NO"));
	}
}
