/*
 * Drives the admin controllers through MockMvc against a real database. PINs are uploaded in
 * generated xls files into an institution's pool, extracted to a file, bound to single or bundle
 * sales goods, discarded and downloaded. Each step is checked both in the model or JSON the
 * controller returns and in the tables it writes. Before each test, cleanUp deletes the rows tied
 * to the T12 prefix and the T12CH channel, then logs in, so every request shares one admin
 * session. register, send, res and with wrap the request boilerplate, and SendGoodsTest reuses
 * xls.
 */
package com.norletro.svc.admin.view.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.comm.model.ResponseModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The institutions' PIN pool (/sys/pin*) and the PINs bound to a sales goods (/pm/*Pin*). */
public class PinTest extends WebTestBase {

	/**
	 * Admin session from loginAdmin, attached by send and by the direct mvc.perform calls so every
	 * controller sees the same user; the extraction later records EXTC_ID 'admin' from it.
	 */
	private MockHttpSession session;

	@Before
	public void cleanUp() throws Exception {
		// History and pool rows are found through the T12 institution names, so they must go
		// before BSN_DIV; deleting BSN_DIV first would leave these subqueries matching nothing.
		jdbc.update("DELETE FROM PIN_EXTC_HIS WHERE BSN_DIV_CD IN (SELECT BSN_DIV_CD FROM BSN_DIV WHERE BSN_DIV_NM LIKE 'T12%')");
		// The PIN_NO prefix also catches T12 PINs whose institution row is already gone or was
		// never T12-named.
		jdbc.update("DELETE FROM CRTE_PIN WHERE PIN_NO LIKE 'T12%' OR BSN_DIV_CD IN (SELECT BSN_DIV_CD FROM BSN_DIV WHERE BSN_DIV_NM LIKE 'T12%')");
		jdbc.update("DELETE FROM BSN_DIV WHERE BSN_DIV_NM LIKE 'T12%'");
		jdbc.update("DELETE FROM ORGAN_PIN WHERE CH_CD = 'T12CH'");
		// REPLACE makes the channel row exist on every run, whether or not an earlier run left it
		// behind.
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM) VALUES ('T12CH', 'T12 channel')");
		session = loginAdmin();
	}

	/** An xls as the users' spreadsheets are (the upload checks the signature): a header row, then the rows. */
	static MockMultipartFile xls(String part, String name, String[]... rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook book = Workbook.createWorkbook(out);
		WritableSheet sheet = book.createSheet("s", 0);
		// Row 0 holds only the header cell, so data starts at row 1 and the sheet has rows.length
		// + 1 rows; e.g. two PINs give three rows.
		sheet.addCell(new Label(0, 0, "header"));
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r + 1, rows[r][c]));
			}
		}
		book.write();
		book.close();
		// The part name is the multipart field the controller reads ("upload" here,
		// "uploadPinFile" in SendGoodsTest), and the file name goes through as given, so a caller
		// can pair xls bytes with a .txt name.
		return new MockMultipartFile(part, name, "application/vnd.ms-excel", out.toByteArray());
	}

	/**
	 * One single-cell row per PIN, the layout the pool upload reads: pins("a", "b") gives {{"a"},
	 * {"b"}}.
	 */
	private static String[][] pins(String... pins) {
		String[][] rows = new String[pins.length][];
		for (int i = 0; i < pins.length; i++) {
			rows[i] = new String[] {pins[i]};
		}
		return rows;
	}

	private MvcResult send(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.session(session)).andReturn();
	}

	/**
	 * The .do handlers put their ResponseModel in the model under "resMd", which is where the
	 * result code is read.
	 */
	private static ResponseModel res(MvcResult result) {
		return (ResponseModel) result.getModelAndView().getModel().get("resMd");
	}

	/** Registers the PINs for the institution (code, or "%new" with the name) and gives the code. */
	private int register(String selectBsnDiv, String name, String... pins) throws Exception {
		// "%new" plus bsnDivNm creates the institution, while a numeric code adds the PINs to that
		// existing one; the upload must be accepted with 0000 before the code is read back.
		assertEquals("0000", res(send(fileUpload("/sys/bsnRegistProc.do").file(xls("upload", "p.xls", pins(pins)))
				.param("selectBsnDiv", selectBsnDiv).param("bsnDivNm", name))).getResCd());
		// queryForObject needs exactly one BSN_DIV row with this name, which holds because cleanUp
		// removes earlier T12 institutions and re-registering under the same code adds no second
		// row.
		return jdbc.queryForObject("SELECT BSN_DIV_CD FROM BSN_DIV WHERE BSN_DIV_NM = ?", Integer.class, name);
	}

	private int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	@Test
	public void poolRegistersCountsAndExtractsToAnXls() throws Exception {
		// Five PINs create the institution, then two more go under its code: 5 + 2 = 7 free PINs
		// in state '1'. T12A'7 carries a quote and is still stored and counted.
		int code = register("%new", "T12 inst A", "T12A1", "T12A2", "T12A3", "T12A4", "T12A5");
		register(String.valueOf(code), "T12 inst A", "T12A6", "T12A'7");
		assertEquals(7, count("SELECT COUNT(*) FROM CRTE_PIN WHERE BSN_DIV_CD = ? AND PIN_STAT_CD = '1'", code));

		// Extracting 3 with qcYn Y moves three PINs to state '2' under the admin id and writes one
		// history row holding the count and the file link.
		assertEquals("0000", res(send(post("/sys/pinRegistProc.do").param("bsnDivCd", "" + code).param("extract", "3")
				.param("qcYn", "Y"))).getResCd());
		assertEquals(3, count("SELECT COUNT(*) FROM CRTE_PIN WHERE BSN_DIV_CD = ? AND PIN_STAT_CD = '2' AND EXTC_ID = 'admin'", code));
		Map<String, Object> his = jdbc.queryForMap("SELECT * FROM PIN_EXTC_HIS WHERE BSN_DIV_CD = ?", code);
		assertEquals(3, ((Number) his.get("EXTC_CNT")).intValue());
		String url = (String) his.get("DOWNLOAD_URL");
		// The link must end in pin- plus eight digits; the part from download/excel/ on is
		// resolved under server.file.path to open the workbook that was written.
		assertTrue(url, url.matches(".*/download/excel/pin-\\d{8}\\.xls"));
		String file = url.substring(url.indexOf("download/excel/"));
		Sheet sheet = Workbook.getWorkbook(new File(config.getProperty("server.file.path"), file)).getSheet(0);
		// Two rows sit above the three PINs, so 2 + 3 = 5 rows; jxl's getCell takes (column, row),
		// so (2, 2) is the third column of the first PIN row, and that PIN must now be extracted.
		assertEquals(2 + 3, sheet.getRows());
		assertEquals(1, count("SELECT COUNT(*) FROM CRTE_PIN WHERE BSN_DIV_CD = ? AND PIN_NO = ? AND PIN_STAT_CD = '2'",
				code, sheet.getCell(2, 2).getContents()));

		// counts stays null if no listed row has this code, and the asserts below then end in a
		// NullPointerException.
		JSONObject counts = null;
		for (Object row : resMd(mvc.perform(get("/sys/getBsnListWithPinCnt.json").session(session)))
				.getJSONObject("result").getJSONArray("bsnList")) {
			if (((JSONObject) row).getInt("BSN_DIV_CD") == code) {
				counts = (JSONObject) row;
			}
		}
		// 7 registered minus 3 extracted leaves 4 available.
		assertEquals(7, counts.getInt("TOT_PIN_CNT"));
		assertEquals(4, counts.getInt("ABLE_PIN_CNT"));
		// A single extraction was made for this institution, and the list has one row.
		MvcResult list = send(get("/sys/pinListProc.do").param("bsnDivCd", "" + code));
		assertEquals(1, ((List<?>) list.getModelAndView().getModel().get("pinList")).size());
		// recordCountPerPage 5 caps the page, so 5 of the 7 PINs come back.
		MvcResult pins = send(get("/sys/selectRegistPinList.do").param("bsnDivCd", "" + code).param("recordCountPerPage", "5"));
		assertEquals(5, ((List<?>) pins.getModelAndView().getModel().get("organPinNo")).size());
		assertEquals("sys/pinCrtePopupProc", pins.getModelAndView().getViewName());
	}

	@Test
	public void poolRefusesDuplicatesAMissingNameAndTooLargeAnExtraction() throws Exception {
		int code = register("%new", "T12 inst A", "T12A1", "T12A2");
		// The upload mixes a new PIN with T12A2, already in the pool. The whole upload is refused
		// with E801 and the message names the duplicate. Neither institution B nor T12B'1 is
		// written, so nothing is half-stored.
		ResponseModel dup = res(send(fileUpload("/sys/bsnRegistProc.do").file(xls("upload", "p.xls", pins("T12B'1", "T12A2")))
				.param("selectBsnDiv", "%new").param("bsnDivNm", "T12 inst B")));
		assertEquals("E801", dup.getResCd());
		assertTrue(dup.getResMsg(), dup.getResMsg().contains("T12A2"));
		assertEquals(0, count("SELECT COUNT(*) FROM BSN_DIV WHERE BSN_DIV_NM = 'T12 inst B'"));
		assertEquals(0, count("SELECT COUNT(*) FROM CRTE_PIN WHERE PIN_NO = 'T12B''1'"));

		// A blank institution name with "%new" is refused with E802.
		assertEquals("E802", res(send(fileUpload("/sys/bsnRegistProc.do").file(xls("upload", "p.xls", pins("T12B1")))
				.param("selectBsnDiv", "%new").param("bsnDivNm", ""))).getResCd());
		// Asking for 3 when only 2 are free is refused with E801, and both PINs stay in state '1'.
		assertEquals("E801", res(send(post("/sys/pinRegistProc.do").param("bsnDivCd", "" + code).param("extract", "3"))).getResCd());
		assertEquals(2, count("SELECT COUNT(*) FROM CRTE_PIN WHERE BSN_DIV_CD = ? AND PIN_STAT_CD = '1'", code));
	}

	@Test
	public void salesGoodsPinsComeFromThePoolAndAnXlsAreDiscardedAndDownloaded() throws Exception {
		// GOODS has no T12 cleanup in cleanUp, so the row is removed by name first; the lookup
		// below then finds exactly one.
		jdbc.update("DELETE FROM GOODS WHERE GOODS_NM = 'T12 goods'");
		jdbc.update("INSERT INTO GOODS (GOODS_NM, GOODS_PRICE) VALUES ('T12 goods', 1000)");
		long goodsCd = jdbc.queryForObject("SELECT GOODS_CD FROM GOODS WHERE GOODS_NM = 'T12 goods'", Long.class);
		// CH_GOODS ties the sales goods code GT12 to the test channel and to the goods row just
		// created.
		jdbc.update("REPLACE INTO CH_GOODS (CH_GOODS_CD, CH_CD, GOODS_CD, SALES_PRICE) VALUES ('GT12', 'T12CH', ?, 1000)", goodsCd);
		int code = register("%new", "T12 inst C", "T12C1", "T12C2", "T12C3", "T12C4");

		// Name/value pairs for the G sales goods, added to several requests by with.
		String[] goods = {"divCd", "G", "salGoodsCd", "GT12", "chCd", "T12CH"};
		// bsnDiv is "code|name"; pinCnt 3 binds three of the four pool PINs to GT12.
		MockHttpServletRequestBuilder add = post("/pm/addPinProc.json").param("bsnDiv", code + "|T12 inst C").param("pinCnt", "3");
		assertEquals("0000", resMd(mvc.perform(with(add, goods).session(session))).getString("resCd"));
		assertEquals(3, count("SELECT COUNT(*) FROM ORGAN_PIN WHERE GOODS_CD = 'GT12' AND PIN_NO LIKE 'T12C%'"));
		// the bound PINs are no longer free in the pool, neither for the sales goods nor for the extraction
		assertEquals("E801", res(send(post("/sys/pinRegistProc.do").param("bsnDivCd", "" + code).param("extract", "2"))).getResCd());

		// Sorted by PIN_NO, so the two discarded PINs are the first two bound ones.
		List<String> bound = jdbc.queryForList("SELECT PIN_NO FROM ORGAN_PIN WHERE GOODS_CD = 'GT12' ORDER BY PIN_NO", String.class);
		// pinArray takes the PINs to discard as one comma-joined value.
		assertEquals("0000", resMd(mvc.perform(with(post("/pm/extPinNoDisuseProc.json").param("pinArray", bound.get(0) + "," + bound.get(1)), goods)
				.session(session))).getString("resCd"));
		// Two PINs come straight from the xls, the first with an extra note column, the second
		// with an empty one.
		assertEquals("0000", resMd(mvc.perform(fileUpload("/pm/addExcelPinProc.json").file(xls("upload", "b.xls",
				new String[] {"T12X1", "note"}, new String[] {"T12X2", ""})).param("salGoodsCd", "GT12").session(session))).getString("resCd"));
		// Total 3 bound + 2 from the file = 5; remaining 5 - 2 discarded = 3.
		assertEquals(Integer.valueOf(5), jdbc.queryForObject("SELECT GOODS_TOT_CNT FROM GOODS WHERE GOODS_CD = ?", Integer.class, goodsCd));
		assertEquals(Integer.valueOf(3), jdbc.queryForObject("SELECT GOODS_REMAIN_CNT FROM GOODS WHERE GOODS_CD = ?", Integer.class, goodsCd));
		// The body is parsed directly; uploading T12X2 again is refused with E801 and the message
		// names it.
		JSONObject again = JSONObject.fromObject(mvc.perform(fileUpload("/pm/addExcelPinProc.json").file(xls("upload", "b.xls",
				new String[] {"T12X2", ""})).param("salGoodsCd", "GT12").session(session)).andReturn().getResponse().getContentAsString());
		assertEquals("E801", again.getString("resCd"));
		assertTrue(again.getString("resMsg"), again.getString("resMsg").contains("T12X2"));

		// The same figures come from the search JSON (5, 2, 3), and the list holds all 5 PINs,
		// discarded ones included.
		JSONObject counts = resMd(mvc.perform(with(get("/pm/sechExtPinNoList.json"), goods).session(session))).getJSONObject("result");
		assertEquals(5, counts.getInt("TOT_CNT"));
		assertEquals(2, counts.getInt("DISUSE_CNT"));
		assertEquals(3, counts.getInt("REMAIN_CNT"));
		assertEquals(5, counts.getJSONArray("organPinNoList").size());

		// Downloading GT12 gives two rows above the five PINs; the asserted "N" is column 1 of the
		// first PIN row.
		byte[] file = mvc.perform(with(post("/pm/downloadPinNoList.do").param("goodsArray", "GT12"), goods).session(session))
				.andReturn().getResponse().getContentAsByteArray();
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0);
		assertEquals(2 + 5, sheet.getPhysicalNumberOfRows());
		assertEquals("N", sheet.getRow(2).getCell(1).getStringCellValue());
	}

	@Test
	public void bundlePinsAreBoundPerComponentCountedAndDownloadedPerComponent() throws Exception {
		// Bundle BT12 is set up with PIN_NO_REG_DIV_CD '1' before its PINs are bound.
		jdbc.update("REPLACE INTO CH_BOOK_GOODS (CH_BOOK_GOODS_CD, CH_CD, PIN_NO_REG_DIV_CD) VALUES ('BT12', 'T12CH', '1')");
		int code = register("%new", "T12 inst D", "T12D1", "T12D2", "T12D3");
		String[] bundle = {"divCd", "B", "pinNoRegDivCd", "1", "salGoodsCd", "BT12", "chCd", "T12CH"};
		// goodsArray "91:92" names two components; pinCnt 1 binds one PIN to each, giving 2
		// ORGAN_PIN rows under GBN_CD BT12.
		assertEquals("0000", resMd(mvc.perform(with(post("/pm/addPinProc.json").param("bsnDiv", code + "|T12 inst D").param("pinCnt", "1")
				.param("goodsArray", "91:92"), bundle).session(session))).getString("resCd"));
		assertEquals(2, count("SELECT COUNT(*) FROM ORGAN_PIN WHERE GBN_CD = 'BT12' AND GOODS_CD IN ('91', '92')"));

		// The popup counts both component PINs of the bundle.
		MvcResult popup = send(with(get("/pm/sechExtPinNoListPop.do"), bundle));
		assertEquals(2, ((Number) ((Map<?, ?>) popup.getModelAndView().getModel().get("countOrganInfo")).get("TOT_CNT")).intValue());
		// With goodsArray "92" the file covers only that component: two rows above one PIN.
		byte[] file = mvc.perform(with(post("/pm/downloadPinNoList.do").param("goodsArray", "92"), bundle).session(session))
				.andReturn().getResponse().getContentAsByteArray();
		assertEquals(2 + 1, new HSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0).getPhysicalNumberOfRows());
	}

	/**
	 * Adds params as name/value pairs to the same builder and returns it. An odd count ends in
	 * ArrayIndexOutOfBoundsException.
	 */
	private static MockHttpServletRequestBuilder with(MockHttpServletRequestBuilder request, String... params) {
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return request;
	}
}
