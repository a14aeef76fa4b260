/*
 * Drives the transaction and order delivery screens over seeded S13 rows. It covers the
 * transaction list and its detail with payments, goods and sends, the delivery list, detail and
 * JSON info, batch and popup status changes, and an xlsx invoice upload. Each test logs in first,
 * then checks model attributes, the ResponseModel code in the model, or the ORDER_DLVY row read
 * back through status. Status changes are checked as all-or-nothing: a refused request must leave
 * every listed order where it was. The invoices helper builds an upload whose zip layout the
 * server checks before reading it.
 */
package com.norletro.svc.admin.view.his;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.comm.model.ResponseModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.servlet.ModelAndView;

/** Transactions; order delivery (list, detail, status steps with the use of the tickets, invoice upload). */
public class TrxDlvyTest extends WebTestBase {

	/** A transaction with its payment, ticket and send; orders S13O1-S13O4 (status 3, 3, 1, 2), S13O1 with two tickets. */
	@Before
	public void orders() {
		// Every S13 row is deleted from each table the seed writes to, so the INSERTs below start
		// from the same state on every run.
		for (String table : new String[] {"TRX_HIS", "TRX_PAY_HIS"}) {
			jdbc.update("DELETE FROM " + table + " WHERE TRX_NO LIKE 'S13%'");
		}
		jdbc.update("DELETE FROM TICKET WHERE TICKET_NO LIKE 'S13%'");
		jdbc.update("DELETE FROM SEND_HIS WHERE TICKET_NO LIKE 'S13%'");
		jdbc.update("DELETE FROM ORDER_DLVY WHERE ORDER_NO LIKE 'S13%'");
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM) VALUES ('S13CH', 'S13 shop')");
		// S13X1 carries order S13O1 and 9000 paid in one payment; S13X2 has no order and a later
		// date.
		jdbc.update("INSERT INTO TRX_HIS (TRX_NO, TRX_DIV_CD, CH_CD, CUST_ID, ORDER_NO, TRX_AMT, STAT_CD, TRX_DT, TRX_TM) "
				+ "VALUES ('S13X1', '1', 'S13CH', '01013130001', 'S13O1', 9000, '1', '20240401', '100000'), ('S13X2', '1', 'S13CH', '01013130001', NULL, 500, '1', '20240402', '100000')");
		jdbc.update("INSERT INTO TRX_PAY_HIS (TRX_NO, PAY_SEQ, PAY_DIV_CD, PAY_AMT, APRV_NO) VALUES ('S13X1', 1, '01', 9000, 'S13AP')");
		// Two tickets of 4500 under S13X1 and order S13O1 make up its 9000; only S13T1 gets a send
		// record.
		jdbc.update("INSERT INTO TICKET (TICKET_NO, ISSUE_NO, DIV_CD, CH_CD, TRX_NO, ORDER_NO, CUST_ID, SALES_PRICE, STAT_CD) "
				+ "VALUES ('S13T1', 'S13I1', 'G', 'S13CH', 'S13X1', 'S13O1', '01013130001', 4500, '1'), ('S13T2', 'S13I2', 'G', 'S13CH', 'S13X1', 'S13O1', '01013130001', 4500, '1')");
		jdbc.update("INSERT INTO SEND_HIS (TICKET_NO, SEND_SEQ, SEND_STAT_CD, RETRY_CNT) VALUES ('S13T1', 1, '2', 0)");
		// Delivery status codes are 3, 3, 1 and 2 for S13O1 to S13O4; only S13O1 is tied to a
		// transaction and tickets.
		jdbc.update("INSERT INTO ORDER_DLVY (ORDER_NO, CH_CD, TRX_NO, ORDER_CNT, RCVR_NM, RCVR_ADDR, DLVY_STAT_CD, ORDER_DT) VALUES "
				+ "('S13O1', 'S13CH', 'S13X1', 2, 'Kim', 'Seoul', 3, '20240401'), ('S13O2', 'S13CH', NULL, 1, 'Lee', 'Busan', 3, '20240402'),"
				+ "('S13O3', 'S13CH', NULL, 1, 'Park', 'Incheon', 1, '20240403'), ('S13O4', 'S13CH', NULL, 1, 'Choi', 'Daegu', 2, '20240404')");
	}

	private ModelAndView page(MockHttpSession session, String url) throws Exception {
		return mvc.perform(get(url).session(session)).andReturn().getModelAndView();
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(ModelAndView mav, String name) {
		return (List<Map<String, Object>>) mav.getModel().get(name);
	}

	/**
	 * The .do handlers leave their result as a ResponseModel under resMd in the model, not as
	 * JSON.
	 */
	private static String resCd(ModelAndView mav) {
		return ((ResponseModel) mav.getModel().get("resMd")).getResCd();
	}

	/**
	 * Joins the status and ETC_INFO with a space, treating null info as empty. So '4 ' means
	 * status 4 with no info, and '2 INV-3' means status 2 with invoice INV-3. A missing order
	 * makes queryForObject throw.
	 */
	private String status(String orderNo) {
		return jdbc.queryForObject("SELECT CONCAT(DLVY_STAT_CD, ' ', IFNULL(ETC_INFO, '')) FROM ORDER_DLVY WHERE ORDER_NO = ?", String.class, orderNo);
	}

	@Test
	public void transactionListAndDetail() throws Exception {
		MockHttpSession session = loginAdmin();
		assertEquals("his/trxManageView", page(session, "/his/trxView.do").getViewName());
		ModelAndView list = page(session, "/his/trxListProc.do?searchCustId=01013130001");
		// Both transactions of the customer are listed, S13X2 first because of its later date.
		assertEquals(2, rows(list, "trxHisList").size());
		assertEquals("S13X2", rows(list, "trxHisList").get(0).get("TRX_NO"));
		ModelAndView detail = page(session, "/his/trxView.do?pageGbn=D&trxNo=S13X1");
		assertEquals("his/trxDetailView", detail.getViewName());
		assertEquals("S13O1", ((Map<?, ?>) detail.getModel().get("trxHisInfo")).get("ORDER_NO"));
		assertEquals("S13AP", rows(detail, "trxPayHisList").get(0).get("APRV_NO"));
		// Two tickets under S13X1 give GOODS_CNT 2. The value is read as Number so the check does
		// not depend on which integer type comes back.
		assertEquals(2L, ((Number) rows(detail, "goodsList").get(0).get("GOODS_CNT")).longValue());
		// S13T1 is the only ticket with a SEND_HIS row.
		assertEquals("S13T1", rows(detail, "sendList").get(0).get("TICKET_NO"));
	}

	@Test
	public void deliveryStepsOnAndUsesTheTicketsOfADeliveredOrder() throws Exception {
		MockHttpSession session = loginAdmin();
		assertEquals("his/dlvyManageView", page(session, "/his/dlvyView.do").getViewName());
		// Dates are sent with dashes while ORDER_DT holds yyyymmdd. The range 04-01 to 04-04 with
		// an empty order number covers all four orders.
		assertEquals(4, rows(page(session, "/his/dlvyListProc.do?searchOrderNo=&searchStDt=2024-04-01&searchEnDt=2024-04-04&searchChCd=S13CH"), "orderDlvyList").size());
		assertEquals("S13T1", rows(page(session, "/his/dlvyView.do?pageGbn=D&orderNo=S13O1"), "dlvyGoodsDtlList").get(0).get("TICKET_NO"));
		assertEquals("Kim", resMd(mvc.perform(post("/his/orderDlvyInfo.json").session(session).param("orderNo", "S13O1"))).getJSONObject("result").getString("RCVR_NM"));

		// the page sends an empty first orderArray value, then the checked orders
		ModelAndView done = mvc.perform(post("/his/orderDlvyStatProc.do").session(session)
				.param("orderArray", "", "S13O1", "S13O2").param("dlvyStat", "4")).andReturn().getModelAndView();
		// Both orders were at 3, so 4 is the next step for each; the status check also shows no
		// ETC_INFO was written.
		assertEquals("0000", resCd(done));
		assertEquals("4 ", status("S13O1"));
		// MOD_ID records the logged-in manager.
		assertEquals("admin", jdbc.queryForObject("SELECT MOD_ID FROM ORDER_DLVY WHERE ORDER_NO = 'S13O2'", String.class));
		// The use stub reports the use that the status change made for S13T2, the second ticket of
		// the delivered order S13O1, with its channel, customer and manager.
		JSONArray uses = JSONObject.fromObject(IOUtils.toString(new URL(stubUrl("use/proc?ticket_no=S13T2")), "UTF-8"))
				.getJSONObject("result").getJSONArray("uses");
		assertEquals("S13CH/01013130001/admin/50", uses.getJSONObject(0).getString("channel") + "/" + uses.getJSONObject(0).getString("cid")
				+ "/" + uses.getJSONObject(0).getString("useInfo") + "/" + uses.getJSONObject(0).get("ticket_type"));

		// a step skipped: nothing changes, also not the order before it
		assertEquals("E803", resCd(mvc.perform(post("/his/orderDlvyStatProc.do").session(session)
				.param("orderArray", "", "S13O4", "S13O3").param("dlvyStat", "3")).andReturn().getModelAndView()));
		// S13O4 could go from 2 to 3, but S13O3 would skip from 1 to 3. The whole request is
		// refused, and S13O4, though listed first, stays at 2.
		assertEquals("2 ", status("S13O4"));
		assertEquals("1 ", status("S13O3"));

		// the detail popup saves its fields as posted
		assertEquals("0000", resCd(mvc.perform(post("/his/orderDlvyStatProc.do").session(session).param("popGbn", "T")
				.param("orderNo", "S13O3").param("etcInfo", "INV-9").param("rcvrNm", "Park Jr")).andReturn().getModelAndView()));
		// popGbn T saves the receiver and ETC_INFO but leaves the status at 1.
		assertEquals("1 INV-9", status("S13O3"));
		assertEquals("Park Jr", jdbc.queryForObject("SELECT RCVR_NM FROM ORDER_DLVY WHERE ORDER_NO = 'S13O3'", String.class));
	}

	/**
	 * An xlsx of the invoices, laid out as Excel saves it: the upload accepts only a zip whose first header reads
	 * version 20, flags 6 (FileSignatureCheck; ZipOutputStream writes flags 0x800), so the entries are deflated with their sizes known in advance.
	 */
	private static MockMultipartFile invoices(String... orderAndInvoice) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		// Row 0 is a header. Each order and invoice pair fills columns 0 and 1 of the next row, so
		// an odd number of arguments throws.
		sheet.createRow(0).createCell(0).setCellValue("order no");
		for (int i = 0; i < orderAndInvoice.length; i += 2) {
			sheet.createRow(i / 2 + 1).createCell(0).setCellValue(orderAndInvoice[i]);
			sheet.getRow(i / 2 + 1).createCell(1).setCellValue(orderAndInvoice[i + 1]);
		}
		ByteArrayOutputStream poi = new ByteArrayOutputStream();
		book.write(poi);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// POI's own zip is read back entry by entry and rewritten so the local headers can be
		// controlled.
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(poi.toByteArray()));
		ZipOutputStream zip = new ZipOutputStream(out);
		for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
			byte[] data = IOUtils.toByteArray(in);
			// This is a raw deflater, like the one ZipOutputStream uses for DEFLATED entries, and
			// only its byte count is kept. ZipOutputStream compares the preset compressed size
			// with what it actually wrote and throws on a mismatch.
			Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
			DeflaterOutputStream deflated = new DeflaterOutputStream(new ByteArrayOutputStream(), deflater);
			deflated.write(data);
			deflated.finish();
			CRC32 crc = new CRC32();
			crc.update(data);
			ZipEntry copy = new ZipEntry(entry.getName());
			// With size, compressed size and CRC all set before putNextEntry, ZipOutputStream
			// writes them into the local header and sets no data descriptor flag.
			copy.setSize(data.length);
			copy.setCompressedSize(deflater.getBytesWritten());
			copy.setCrc(crc.getValue());
			zip.putNextEntry(copy);
			// The uncompressed data goes in, because ZipOutputStream deflates it itself.
			zip.write(data);
		}
		zip.close();
		byte[] xlsx = out.toByteArray();
		// Bytes 6 and 7 of the first local header are its general purpose flags, little-endian.
		// Only that first header has its 0x0800 overwritten.
		xlsx[6] = 6;
		xlsx[7] = 0;
		return new MockMultipartFile("upload", "invoices.xlsx", "application/octet-stream", xlsx);
	}

	@Test
	public void invoiceUploadMovesOrdersOnAndRefusesAnOrderOutOfStep() throws Exception {
		MockHttpSession session = loginAdmin();
		ModelAndView done = mvc.perform(fileUpload("/his/dlvyRegistProc.do").file(invoices("S13O3", "INV-3", "S13O4", "INV-4"))
				.session(session).param("dlvyStatCd", "2").param("regId", "admin")).andReturn().getModelAndView();
		// S13O3 may move from 1 to 2, but S13O4 is already at 2. The upload is refused with E701
		// and neither order changes.
		assertEquals("E701", resCd(done));
		assertEquals("1 ", status("S13O3"));
		assertEquals("2 ", status("S13O4"));

		done = mvc.perform(fileUpload("/his/dlvyRegistProc.do").file(invoices("S13O3", "INV-3")).session(session)
				.param("dlvyStatCd", "2").param("regId", "admin")).andReturn().getModelAndView();
		// Sent alone, S13O3 moves to 2 and its invoice lands in ETC_INFO.
		assertEquals("0000", resCd(done));
		assertEquals("2 INV-3", status("S13O3"));
	}
}
