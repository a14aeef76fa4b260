/*
 * Exercises bulk goods sends: registering a send from an uploaded PIN xls or to one mobile number,
 * then listing, detail, approval and the tp twin endpoints. Results are checked through the model
 * and the LARGE_ISSUE_REQ and LARGE_ISSUE_DTL rows. cleanUp clears the T12SCH channel's rows
 * before each test and logs in. pinFile builds the shared file form around PinTest.xls, and seqNo
 * finds a request by its name.
 */
package com.norletro.svc.admin.view.pm;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.comm.model.ResponseModel;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Bulk send of goods, its list, detail and approval, and the tp twins. */
public class SendGoodsTest extends WebTestBase {

	private MockHttpSession session;

	@Before
	public void cleanUp() throws Exception {
		// Detail rows go before their request rows, both selected by the T12SCH channel.
		jdbc.update("DELETE FROM LARGE_ISSUE_DTL WHERE CH_CD = 'T12SCH'");
		jdbc.update("DELETE FROM LARGE_ISSUE_REQ WHERE CH_CD = 'T12SCH'");
		session = loginAdmin();
	}

	private MvcResult send(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.session(session)).andReturn();
	}

	private static Object model(MvcResult result, String name) {
		return result.getModelAndView().getModel().get(name);
	}

	private static String resCd(MvcResult result) {
		return ((ResponseModel) model(result, "resMd")).getResCd();
	}

	private MockHttpServletRequestBuilder pinFile(String url, String name, MockMultipartFile file) {
		// A null file sends the form with no file part, which the tp rows case uses. Every request
		// goes to T12SCH and goods GT12S with a reservation of 20301231 at hour 09.
		return (file == null ? fileUpload(url) : fileUpload(url).file(file)).param("flagMass", "B").param("largeIssueName", name).param("chCd", "T12SCH")
				.param("goodsCd", "GT12S").param("salesPrice", "3000").param("procDivCd", "2").param("resrvDt", "20301231").param("resrvTm", "09");
	}

	private long seqNo(String name) {
		// Names are unique under T12SCH within a test, so queryForObject finds one request.
		return jdbc.queryForObject("SELECT SEQ_NO FROM LARGE_ISSUE_REQ WHERE LARGE_ISSUE_NM = ? AND CH_CD = 'T12SCH'", Long.class, name);
	}

	@Test
	public void sendByPinFileIsListedDetailedAndApproved() throws Exception {
		// Three one-cell PIN rows give a request with TOT_CNT 3.
		MvcResult registered = send(pinFile("/pm/sendGoodsRegistProc.do", "T12 send", PinTest.xls("uploadPinFile", "p.xls",
				new String[] {"T12S1"}, new String[] {"T12S2"}, new String[] {"T12S3"})));
		assertEquals("0000", resCd(registered));
		long seqNo = seqNo("T12 send");
		Map<String, Object> req = jdbc.queryForMap("SELECT * FROM LARGE_ISSUE_REQ WHERE SEQ_NO = ?", seqNo);
		assertEquals(3, ((Number) req.get("TOT_CNT")).intValue());
		// Date 20301231 plus hour 09 is stored with zero minutes and seconds: 20301231090000.
		assertEquals("20301231090000", req.get("RESRV_DTTM"));
		// A newly registered request has STAT_CD 1.
		assertEquals("1", req.get("STAT_CD"));

		MvcResult list = send(get("/pm/sendGoodsListProc.do").param("searchChCd", "T12SCH"));
		assertEquals("pm/sendGoodsListProc", list.getModelAndView().getViewName());
		assertEquals(1, ((List<?>) model(list, "lagIsuReqList")).size());
		MvcResult dtl = send(get("/pm/sendGoodsDtlListProc.do").param("seqNo", "" + seqNo));
		// The first detail row holds the first PIN in the file, and totCnt matches the three rows.
		assertEquals("T12S1", ((Map<?, ?>) ((List<?>) model(dtl, "lagIsuReqList")).get(0)).get("PIN_NO"));
		assertEquals(3, ((Number) ((Map<?, ?>) model(dtl, "iparam")).get("totCnt")).intValue());

		// Approving with statCd 2 records the admin as APRV_ID.
		assertEquals("0000", resCd(send(post("/pm/sendAprvProc.do").param("seqNo", "" + seqNo).param("statCd", "2"))));
		MvcResult info = send(get("/pm/sendGoodsView.do").param("pageGbn", "M").param("seqNo", "" + seqNo));
		assertEquals("pm/sendGoodsPopupView", info.getModelAndView().getViewName());
		assertEquals("2", ((Map<?, ?>) model(info, "lagIsuReqInfo")).get("STAT_CD"));
		assertEquals("admin", ((Map<?, ?>) model(info, "lagIsuReqInfo")).get("APRV_ID"));
		// A second approval of the same request, without statCd, is refused with E803.
		assertEquals("E803", resCd(send(post("/pm/sendAprvProc.do").param("seqNo", "" + seqNo))));
	}

	@Test
	public void sendToOneNumberNeedsTheChannelBalance() throws Exception {
		// The channel's balance is 5000 (CHRG_AMTS).
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM, CHRG_AMTS) VALUES ('T12SCH', 'T12 send channel', 5000)");
		MockHttpServletRequestBuilder one = post("/pm/sendGoodsRegistProc.do").param("chCd", "T12SCH").param("goodsCd", "GT12S")
				.param("procDivCd", "1").param("sendDivCd", "1").param("moblNo", "01012345678");
		// A 6000 send is over the 5000 balance, so it is refused with E703 and writes no request.
		assertEquals("E703", resCd(send(one.param("largeIssueNm", "T12 too much").param("salesPrice", "6000"))));
		// The tp twin accepts exactly 5000 and stores one detail row with the number and amount.
		assertEquals("0000", resCd(send(post("/pm/tpSendGoodsRegistProc.do").param("chCd", "T12SCH").param("goodsCd", "GT12S")
				.param("procDivCd", "1").param("sendDivCd", "1").param("moblNo", "01012345678").param("largeIssueNm", "T12 one")
				.param("salesPrice", "5000"))));
		Map<String, Object> dtl = jdbc.queryForMap("SELECT * FROM LARGE_ISSUE_DTL WHERE SEQ_NO = ?", seqNo("T12 one"));
		assertEquals("01012345678", dtl.get("MOBL_NO"));
		assertEquals(5000L, ((Number) dtl.get("SALES_AMT")).longValue());
		// Only the accepted request exists for the channel.
		assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM LARGE_ISSUE_REQ WHERE CH_CD = 'T12SCH'", Integer.class).intValue());
	}

	@Test
	public void tpTwinsRegisterAndListAndBadFilesAreRefused() throws Exception {
		// exlFlag T takes the PINs from the two-row file.
		assertEquals("0000", resCd(send(pinFile("/pm/tpSendGoodsRegistProc.do", "T12 tp send", PinTest.xls("uploadPinFile", "p.xls",
				new String[] {"T12T1"}, new String[] {"T12T2"})).param("exlFlag", "T"))));
		// exlFlag F sends no file, and enterPinCnt 4 gives four detail rows.
		assertEquals("0000", resCd(send(pinFile("/pm/tpSendGoodsRegistProc.do", "T12 tp rows", null).param("exlFlag", "F")
				.param("enterPinCnt", "4"))));
		MvcResult list = send(get("/pm/tpSendGoodsListProc.do").param("searchChCd", "T12SCH"));
		assertEquals(2, ((List<?>) model(list, "lagIsuReqList")).size());
		MvcResult dtl = send(get("/pm/tpSendGoodsDtlListProc.do").param("seqNo", "" + seqNo("T12 tp rows")));
		assertEquals(4, ((List<?>) model(dtl, "lagIsuReqList")).size());
		assertEquals("T12 tp send", ((Map<?, ?>) model(send(get("/pm/tpSendGoodsView.do").param("pageGbn", "M")
				.param("seqNo", "" + seqNo("T12 tp send"))), "lagIsuReqInfo")).get("LARGE_ISSUE_NM"));

		// The same PIN twice in one file is refused with F104.
		assertEquals("F104", resCd(send(pinFile("/pm/sendGoodsRegistProc.do", "T12 dup", PinTest.xls("uploadPinFile", "p.xls",
				new String[] {"T12D1"}, new String[] {"T12D1"})))));
		// xls bytes under a .txt name are refused with F105, shown on the send/_resultPage view.
		MvcResult badName = send(pinFile("/pm/sendGoodsRegistProc.do", "T12 txt", PinTest.xls("uploadPinFile", "p.txt", new String[] {"T12E1"})));
		assertEquals("send/_resultPage", badName.getModelAndView().getViewName());
		assertEquals("F105", resCd(badName));
		// Neither refused upload wrote a request; only the two tp requests remain.
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM LARGE_ISSUE_REQ WHERE CH_CD = 'T12SCH'", Integer.class).intValue());
	}
}
