package com.norletro.svc.admin.view.gmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

/** The coupon-book screens under /gmg (the books of the fixed coupon-book channel). */
public class GmgTest extends WebTestBase {

	private static final String BOOK_CH = "b5dcb51156e5404b9ea93689bfa2e4ba";

	/** A book of two coupons in the coupon-book channel, one issue of it (one coupon used), a single issue elsewhere. */
	@Before
	public void book() {
		jdbc.update("DELETE FROM TICKET WHERE TICKET_NO LIKE 'S18%'");
		jdbc.update("DELETE FROM TICKET_USE_HIS WHERE TICKET_NO LIKE 'S18%'");
		jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM) VALUES ('S18BR', 'S18 cafe')");
		jdbc.update("REPLACE INTO GOODS (GOODS_CD, BRND_ID, GOODS_NM) VALUES (918001, 'S18BR', 'S18 coffee'), (918002, 'S18BR', 'S18 cake')");
		jdbc.update("REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, BOOK_GOODS_NM, GOODS_CNT, SALES_PRICE) VALUES ('S18BOOK', ?, 'S18 free pass', 2, 9000)", BOOK_CH);
		jdbc.update("REPLACE INTO CH_BOOK_GOODS_DTL (CH_BOOK_GOODS_CD, ISSUE_ORDER, GOODS_CD) VALUES ('S18BOOK', 1, '918001'), ('S18BOOK', 2, '918002')");
		String cols = "INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, SAL_GOODS_CD, GOODS_CD, BRND_ID, CUST_ID, BUYER_NM, SALES_PRICE, STAT_CD, SEND_STAT_CD, USE_CNT, ISSUE_DT, ISSUE_TM, EXP_DT) VALUES ";
		jdbc.update(cols + "('S18T1', 'S18I', 'B', ?, 'S18BOOK', '918001', 'S18BR', '01018180001', 'Kim', 9000, '3', '0', 1, '20240501', '093015', '20240630'),"
				+ "('S18T2', 'S18I', 'B', ?, 'S18BOOK', '918002', 'S18BR', '01018180001', 'Kim', 9000, '1', '0', 0, '20240501', '093015', 'NONE'),"
				+ "('S18T3', 'S18J', 'G', ?, 'S18SAL', '918001', 'S18BR', '01018180001', 'Kim', 4500, '1', '0', 0, '20240502', '093015', 'NONE')", BOOK_CH, BOOK_CH, BOOK_CH);
		jdbc.update("INSERT INTO TICKET_USE_HIS (TICKET_NO, USE_SEQ, USE_STAT_CD, USE_DT, USE_TM) VALUES ('S18T1', 1, '1', '20240502', '120000')");
	}

	private ModelAndView page(MockHttpSession session, String url) throws Exception {
		return mvc.perform(get(url).session(session)).andReturn().getModelAndView();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(ModelAndView mav, String name) {
		return (List<Map<String, Object>>) mav.getModel().get(name);
	}

	@Test
	public void bookIssueAndTicketHistory() throws Exception {
		assertEquals("gmg/login", page(new MockHttpSession(), "/gmg/login.do").getViewName());
		MockHttpSession session = loginAdmin();
		assertEquals("gmg/main", page(session, "/gmg/main.do").getViewName());
		ModelAndView issues = page(session, "/gmg/hisBookManageView.do");
		assertTrue(rows(issues, "chBookGoodsList").toString().contains("S18 free pass"));
		List<Map<String, Object>> issue = rows(page(session, "/gmg/hisBookListProc.do?searchCustId=01018180001"), "chBookIssueHisList");
		assertEquals(1, issue.size());
		assertEquals("S18I 1/2", issue.get(0).get("ISSUE_NO") + " " + issue.get(0).get("USE_CNT") + "/" + issue.get(0).get("TICKET_CNT"));
		assertTrue(rows(page(session, "/gmg/hisDtlManageView.do"), "chBookGoodsDtlList").toString().contains("S18 cake"));
		List<Map<String, Object>> coupons = rows(page(session, "/gmg/hisDtlListProc.do?searchCustId=01018180001&searchStatCd=3"), "chBookTicketHisList");
		assertEquals("S18T1 20240502", coupons.get(0).get("TICKET_NO") + " " + coupons.get(0).get("USE_DT"));
		assertEquals(1, coupons.size());

		JSONObject check = resMd(mvc.perform(post("/gmg/sendBookIssueCheck.json").session(session).param("searchCustId", "01018180001")));
		assertEquals(1, check.getJSONObject("result").getInt("sendCnt"));
		assertEquals(2, resMd(mvc.perform(post("/gmg/bookGoodsDtlList.json").session(session).param("searchSalGoodsCd", "S18BOOK")
				.param("searchCustId", "01018180001"))).getJSONObject("result").getJSONArray("salGoodsList").size());
	}

	private HSSFSheet xls(MockHttpSession session, String filePage) throws Exception {
		byte[] body = mvc.perform(get("/gmg/excelDownloadProc.do").session(session).param("filePage", filePage)
				.param("searchCustId", "01018180001")).andReturn().getResponse().getContentAsByteArray();
		return new HSSFWorkbook(new ByteArrayInputStream(body)).getSheetAt(0);
	}

	@Test
	public void xlsDownloadsOfIssuesAndCoupons() throws Exception {
		MockHttpSession session = loginAdmin();
		HSSFSheet issues = xls(session, "ISU");
		assertEquals(3, issues.getPhysicalNumberOfRows());
		HSSFRow row = issues.getRow(2);
		assertEquals("S18 free pass|010-1818-0001|1/2|2024-05-01 09:30:15", row.getCell(1).getStringCellValue() + "|"
				+ row.getCell(4).getStringCellValue() + "|" + row.getCell(9).getStringCellValue() + "|" + row.getCell(10).getStringCellValue());
		HSSFSheet coupons = xls(session, "USE");
		assertEquals(4, coupons.getPhysicalNumberOfRows());
		assertEquals("S18 coffee|2024-05-02 12:00:00|2024-06-30", coupons.getRow(2).getCell(5).getStringCellValue() + "|"
				+ coupons.getRow(2).getCell(8).getStringCellValue() + "|" + coupons.getRow(2).getCell(9).getStringCellValue());
		assertEquals("NONE", coupons.getRow(3).getCell(9).getStringCellValue());
	}

	@Test
	public void lmsIsRecordedByTheGatewayAndABadNumberRefused() throws Exception {
		File outbox = File.createTempFile("s18-outbox", ".txt");
		System.setProperty("tass.outbox", outbox.getPath());
		try {
			JSONObject sent = resMd(mvc.perform(post("/gmg/sendPersonCheck.json").param("sender", "0215880000")
					.param("receiver", "01018180001").param("subject", "Your pass").param("longMsg", "coffee http://s/1")));
			assertEquals("0000", sent.getString("resCd"));
			String line = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
			assertTrue(line, line.contains("\t0215880000\t01018180001\tYour pass\tcoffee http://s/1\n"));
			String refused = mvc.perform(post("/gmg/sendPersonCheck.json").param("sender", "0215880000").param("receiver", "")
					.param("longMsg", "x")).andReturn().getResponse().getContentAsString();
			assertEquals("E999", JSONObject.fromObject(refused).getString("resCd"));
			assertEquals(line, new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8));

			// a JSON body is read too, each value filtered as a form value is
			assertEquals("0000", resMd(mvc.perform(post("/gmg/sendPersonCheck.json").contentType("application/json")
					.content("{\"sender\":\"0215880000\",\"receiver\":\"01018180002\",\"longMsg\":\"tea <b>\"}"))).getString("resCd"));
			line = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
			assertTrue(line, line.endsWith("\t0215880000\t01018180002\t\ttea &lt;b&gt;\n"));
		} finally {
			System.clearProperty("tass.outbox");
			outbox.delete();
		}
	}
}
