/*
 * Drives the goods screens: registration in its plain, duplicate, sales-period and sheet-upload
 * modes, modification, the picker popups, the S3 image path, and the tp twins that demand a CSRF
 * token. Each test logs in through data, then posts goodsForm, a multipart request preset with
 * every field the form sends, adding or replacing fields per case. Results are read from the
 * ResponseModel code, the model, the database, or the stubbed mall endpoint. JUnit creates a new
 * instance per test, so each test gets its own run, and searches by name see only its rows. The
 * xlsx helper builds sheet uploads in the zip layout the server's signature check accepts.
 */
package com.norletro.svc.admin.view.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.FileUtil;
import com.norletro.svc.comm.util.TAData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;
import org.springframework.web.servlet.ModelAndView;

/** Goods list, register in its modes, modify, picker, and the tp twins. */
public class GoodsTest extends WebTestBase {

	/** Names of this run, so that the rows of earlier runs stay out of the searches. */
	private final String run = Long.toString(System.nanoTime(), 36);
	/**
	 * Set by data before each test and reused by call and list, so every request in a test runs as
	 * the same logged-in admin.
	 */
	private MockHttpSession session;

	@Before
	public void data() throws Exception {
		session = loginAdmin();
		// Both channels are active. T8A also gets a CH_LINK to the mall stub, which is where
		// channel notices are read back from.
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM, CH_STAT_CD) VALUES ('T8A', 'Shop A', '1'), ('T8B', 'Shop B', '1')");
		// The brand fields match the pipe-joined brandArray of goodsForm.
		jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM, DIV_CD, SVR_KEY, SC_KEY) VALUES ('T8BRAND001', 'Cafe', '1', 'svr', 'sc')");
		jdbc.update("REPLACE INTO CH_LINK (CH_CD, BRND_ID, PROC_DIV_CD, LINK_URL, USE_YN) VALUES ('T8A', '', '1', ?, 'Y')", stubUrl("mall/goods"));
	}

	/** The register or modify form of the goods pages, filled as a user does: the dummy first chArray, then the channels. */
	static MockMultipartHttpServletRequestBuilder goodsForm(String url, String name, String... channels) {
		MockMultipartHttpServletRequestBuilder form = fileUpload(url);
		// brandArray is id|name|DIV_CD|SVR_KEY|SC_KEY| of the brand seeded in data. Image 0 and
		// image 2 are given as URLs, marked U.
		form.param("brandArray", "T8BRAND001|Cafe|1|svr|sc|").param("dispBrndNm", "Cafe").param("goodsNm", name)
				.param("goodsPrice", "4500").param("goodsPriceTax", "4950").param("brndFee", "3").param("organCpnCd", "")
				.param("goodsTotCnt", "").param("goodsStatCd", "1").param("useArray", "1").param("expireDivCd", "1")
				.param("expireDays", "30").param("pinNoCrteDivCd", "0").param("imgDivCd", "U").param("imgUrl_0", "http://img/" + name + ".png")
				.param("imgDivCd2", "U").param("imgUrl_2", "http://img/d1.png").param("chArray", "-");
		// param adds values, so the channels follow the dummy entry in the order given.
		for (String ch : channels) {
			form.param("chArray", ch);
		}
		return form;
	}

	private ModelAndView call(MockHttpServletRequestBuilder form) throws Exception {
		return mvc.perform(form.session(session)).andReturn().getModelAndView();
	}

	private static String resCd(ModelAndView mav) {
		return ((ResponseModel) mav.getModel().get("resMd")).getResCd();
	}

	@SuppressWarnings("unchecked")
	private List<TAData> list(String url, String name) throws Exception {
		return (List<TAData>) mvc.perform(get(url).session(session).param("searchGoodsNm", name))
				.andReturn().getModelAndView().getModel().get("goodsList");
	}

	@Test
	public void goodsAreRegisteredListedModifiedAndPicked() throws Exception {
		// Options are comma-separated pipe groups with their values split by /; descriptions are
		// pipe-joined too.
		assertEquals("0000", resCd(call(goodsForm("/pm/goodsRegistProc.do", "Americano " + run, "T8A", "T8B")
				.param("optnArray", "Size|S/M/L|cup|1,Temp|Hot/Ice|heat|2").param("descArray", "I|Origin|Brazil"))));
		// flagBatch R with dupGoodsCnt 2 registers two goods under one name, so this run holds
		// three goods in all.
		assertEquals("0000", resCd(call(goodsForm("/pm/goodsRegistProc.do", "Latte " + run, "T8A").param("flagBatch", "R").param("dupGoodsCnt", "2"))));

		ModelAndView page = mvc.perform(get("/pm/goodsListProc.do").session(session).param("searchGoodsNm", run)
				.param("recordCountPerPage", "2").param("currentPageNo", "2")).andReturn().getModelAndView();
		// Three records at two per page leave one on page 2, and the expected one is the
		// Americano, registered first.
		assertEquals(3, ((PaginationInfo) page.getModel().get("pageInfo")).getTotalRecordCount());
		List<?> second = (List<?>) page.getModel().get("goodsList");
		assertEquals(1, second.size());
		Object goodsCd = ((Map<?, ?>) second.get(0)).get("GOODS_CD");
		assertEquals("Americano " + run, ((Map<?, ?>) second.get(0)).get("GOODS_NM"));

		// The modify form replaces the channels with T8B only, along with the option and
		// description lists, as the view below checks.
		assertEquals("0000", resCd(call(goodsForm("/pm/goodsModifyProc.do", "Espresso " + run, "T8B").param("goodsCd", goodsCd.toString())
				.param("brndId", "T8BRAND001").param("optnArray", "Size|S/L|cup|1").param("descArray", "I|Origin|Peru").param("oldImgUrl", "x"))));
		Map<String, Object> model = mvc.perform(get("/pm/goodsView.do").session(session).param("pageGbn", "M").param("goodsCd", goodsCd.toString()))
				.andReturn().getModelAndView().getModel();
		TAData info = (TAData) model.get("goodsInfo");
		assertEquals("Espresso " + run, info.get("GOODS_NM"));
		// PRMS_CH_CDS shows T8B alone, so the modify replaced the channel set rather than adding
		// to it.
		assertEquals("T8B", info.get("PRMS_CH_CDS"));
		assertEquals("S/L", ((List<TAData>) model.get("goodsOptnList")).get(0).get("OPTN_VAL"));
		assertEquals("Peru", ((List<TAData>) model.get("goodsAddDescDtlList")).get(0).get("ADD_DESC_CTNT"));
		// The detail image posted as imgUrl_2 with imgDivCd2 comes back as the first image row.
		assertEquals("http://img/d1.png", ((List<TAData>) model.get("goodsImgList")).get(0).get("IMG_URL"));

		// The plain picker finds the renamed goods, and the tp picker finds both duplicate Lattes.
		assertEquals(1, list("/pm/goodsPopupView.do", "Espresso " + run).size());
		assertEquals(2, list("/pm/tpGoodsPopupView.do", "Latte " + run).size());
	}

	@Test
	public void aBrandRegisteredOnTheBrandScreenIsPickedWithItsAgentKeys() throws Exception {
		// The SVR_KEY expected below is what registration stores while PLF_KEY is empty.
		jdbc.update("DELETE FROM PLF_KEY");
		assertEquals("0000", resCd(call(fileUpload("/sm/registBrandInfo.do").param("brandName", "Bakery " + run).param("divCd", "1"))));
		JSONObject b = null;
		// Keeps the last brand with this run's name. If none matches, b stays null and the next
		// line throws.
		for (Object o : resMd(mvc.perform(get("/sm/getAllBrandList.json").session(session))).getJSONObject("result").getJSONArray("brands")) {
			b = ("Bakery " + run).equals(((JSONObject) o).getString("BRND_NM")) ? (JSONObject) o : b;
		}
		assertEquals("ag1-server", b.getString("SVR_KEY"));
		// Uses the same pipe layout as the default brandArray, built from what the brand list
		// returned.
		final String picked = String.join("|", b.getString("BRND_ID"), b.getString("BRND_NM"), b.getString("DIV_CD"), b.getString("SVR_KEY"), b.getString("SC_KEY"));
		assertEquals("0000", resCd(call(goodsForm("/pm/goodsRegistProc.do", "Scone " + run, "T8A").with(r -> {
			// setParameter replaces every value of brandArray, whereas param would add a second
			// one.
			r.setParameter("brandArray", picked);
			return r;
		}))));
	}

	@Test
	public void salesPeriodModeMakesOneGoodsAndOneSalesGoodsPerPeriodAndTellsTheChannel() throws Exception {
		// flagBatch T takes periods as start^end pairs separated by commas, together with
		// purchase, supply and sales prices for the sales goods.
		assertEquals("0000", resCd(call(goodsForm("/pm/goodsRegistProc.do", "Mocha " + run, "T8A").param("flagBatch", "T")
				.param("salesDtArray", "2026-01-01^2026-06-30,2026-07-01^2026-12-31").param("purcPrice", "4000").param("supyPrice", "4200")
				.param("salesPrice", "4500").param("sendYn", "N"))));
		List<Map<String, Object>> rows = jdbc.queryForList("SELECT S.CH_GOODS_CD, S.CH_CD, S.SALES_ST_DT FROM CH_GOODS S JOIN GOODS G "
				+ "ON G.GOODS_CD = S.GOODS_CD WHERE G.GOODS_NM = ? ORDER BY S.SALES_ST_DT", "Mocha " + run);
		// One goods yields two CH_GOODS rows, one per period, ordered by start date, which is
		// stored with dashes.
		assertEquals(2, rows.size());
		assertEquals("2026-07-01", rows.get(1).get("SALES_ST_DT"));
		JSONArray notices = JSONObject.fromObject(IOUtils.toString(new URL(stubUrl("mall/goods?chCd=T8A")), "UTF-8"))
				.getJSONObject("result").getJSONArray("notices");
		String told = notices.toString();
		for (Map<String, Object> row : rows) {
			// Each sales goods code must appear in what the T8A stub received.
			assertTrue(told.contains("\"salesGoodsCd\":\"" + row.get("CH_GOODS_CD") + "\""));
		}
		// The newest notice is of type R.
		assertEquals("R", notices.getJSONObject(notices.size() - 1).getString("type"));
	}

	@Test
	public void xlsUploadRegistersItsRowsAndRefusesAnUnknownBrand() throws Exception {
		// NOBRAND is not a seeded brand, so the sheet is refused with E701.
		MockMultipartHttpServletRequestBuilder bad = fileUpload("/pm/goodsRegistProc.do").file(xlsx(goodsRow("NOBRAND", "Bagel " + run, "", "", "")));
		assertEquals("E701", resCd(call(bad.param("flagExcel", "T"))));
		MockMultipartHttpServletRequestBuilder good = fileUpload("/pm/goodsRegistProc.do")
				.file(xlsx(goodsRow("T8BRAND001", "Bread " + run, "T8A", "G", "3000"), goodsRow("T8BRAND001", "Roll " + run, "", "", "")));
		// Both rows register, but only Bread names a channel, so only it gets a T8A sales goods at
		// 3000.
		assertEquals("0000", resCd(call(good.param("flagExcel", "T"))));
		// Two goods of this run exist, Bread and Roll; the refused Bagel is not among them.
		assertEquals(2, list("/pm/goodsListProc.do", run).size());
		assertEquals(Integer.valueOf(1), jdbc.queryForObject("SELECT COUNT(*) FROM CH_GOODS S JOIN GOODS G ON G.GOODS_CD = S.GOODS_CD "
				+ "WHERE G.GOODS_NM = ? AND S.CH_CD = 'T8A' AND S.SALES_PRICE = 3000", Integer.class, "Bread " + run));
	}

	@Test
	public void imageGoesToTheBucketWhenS3UploadIsOn() throws Exception {
		// The stubbed bucket writes into this directory under the temp dir.
		File bucket = new File(System.getProperty("java.io.tmpdir"), "s3-stub/voucher/upload/goods");
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0 };
		// The S3 switch is on for this call only and is restored from the s3.upload property in
		// finally, even when the call fails.
		new FileUtil().setPrivateS3Upload("true");
		try {
			assertEquals("0000", resCd(call(goodsForm("/pm/goodsRegistProc.do", "Tea " + run)
					.file(new MockMultipartFile("imgFile1", "a.png", "image/png", png)).param("imgDivCd1", "F").param("imgUrl1", "a.png"))));
		} finally {
			new FileUtil().setPrivateS3Upload(config.getProperty("s3.upload"));
		}
		String url = jdbc.queryForObject("SELECT IMG_DTL_URL FROM GOODS WHERE GOODS_NM = ?", String.class, "Tea " + run);
		// The stored URL points under /s3/goods/, and its last path segment names the file in the
		// bucket.
		assertTrue(url, url.contains("/s3/goods/"));
		assertTrue(new File(bucket, url.substring(url.lastIndexOf('/') + 1)).isFile());
	}

	@Test
	public void tpTwinsNeedTheTokenOfTheirPage() throws Exception {
		String[] channels = { "T8A" };
		// Without csrfToken the tp register is refused with E997.
		assertEquals("E997", resCd(call(goodsForm("/pm/tpGoodsRegistProc.do", "Juice " + run, channels))));
		// Opening the tp form in R mode puts the CSRF token into the session.
		mvc.perform(get("/pm/tpGoodsView.do").session(session).param("pageGbn", "R"));
		String token = (String) session.getAttribute("CSRF_TOKEN");
		// a validity in days is at most 8 digits
		assertEquals("E996", resCd(call(goodsForm("/pm/tpGoodsRegistProc.do", "Juice " + run, channels).param("csrfToken", token)
				.with(r -> { r.setParameter("expireDays", "123456789"); return r; }))));
		// With the token and valid fields the tp register succeeds, and the same token is reused
		// for the modify.
		assertEquals("0000", resCd(call(goodsForm("/pm/tpGoodsRegistProc.do", "Juice " + run, channels).param("csrfToken", token))));
		List<TAData> found = list("/pm/tpGoodsListProc.do", "Juice " + run);
		assertEquals(1, found.size());
		// The modify renames the found goods, and the list then finds it under the new name.
		assertEquals("0000", resCd(call(goodsForm("/pm/tpGoodsModifyProc.do", "Smoothie " + run, channels).param("csrfToken", token)
				.param("goodsCd", found.get(0).getString("GOODS_CD")))));
		assertEquals(1, list("/pm/tpGoodsListProc.do", "Smoothie " + run).size());
	}

	@Test
	public void tpSalesPeriodModeBindsTheUploadedPinsToEachPeriod() throws Exception {
		// The token is fetched first because the tp register needs it.
		mvc.perform(get("/pm/tpGoodsView.do").session(session).param("pageGbn", "R"));
		final String token = (String) session.getAttribute("CSRF_TOKEN");
		// Two sheet rows give pins P1 and P2, each suffixed with run, for two sales periods.
		assertEquals("0000", resCd(call(goodsForm("/pm/tpGoodsRegistProc.do", "Card " + run, "T8B")
				.file(xlsx("P1" + run + "|a|", "P2" + run + "|b|")).param("flagBatch", "T")
				.param("salesDtArray", "2026-01-01^2026-06-30,2026-07-01^2026-12-31").param("purcPrice", "9000").param("supyPrice", "9500")
				.param("salesPrice", "10000").with(r -> {
					// setParameter overrides goodsForm's goodsTotCnt and pinNoCrteDivCd values
					// rather than adding second ones.
					r.setParameter("goodsTotCnt", "1");
					r.setParameter("pinNoCrteDivCd", "2");
					r.setParameter("csrfToken", token);
					return r;
				}))));
		// Both uploaded pins are stored for T8B, linked through ORGAN_PIN.GOODS_CD to the sales
		// goods of the periods.
		assertEquals(2, jdbc.queryForList("SELECT P.PIN_NO FROM ORGAN_PIN P JOIN CH_GOODS S ON S.CH_GOODS_CD = P.GOODS_CD JOIN GOODS G "
				+ "ON G.GOODS_CD = S.GOODS_CD WHERE G.GOODS_NM = ? AND P.CH_CD = 'T8B' AND P.PIN_NO LIKE ?", "Card " + run, "%" + run).size());
	}

	/** A row of the goods sheet (31 columns): brand, name, channel, sales goods type and price, the rest blank. */
	private static String goodsRow(String brndId, String name, String chCd, String divCd, String salesPrice) {
		// Starts from 31 empty cells and fills only columns 0, 2, 23, 24 and 25.
		String[] cells = new String[31];
		java.util.Arrays.fill(cells, "");
		cells[0] = brndId;
		cells[2] = name;
		cells[23] = chCd;
		cells[24] = divCd;
		cells[25] = salesPrice;
		// Joined with | so that xlsx splits it back into the same 31 cells.
		return String.join("|", cells);
	}

	/**
	 * A sheet (first sheet, a header row) of the rows, cells joined by "|", saved as Excel saves it: entries without
	 * data descriptors, the first header's flags 6 (what the upload's signature check looks for).
	 */
	private static MockMultipartFile xlsx(String... rows) throws Exception {
		XSSFWorkbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("header");
		for (int i = 0; i < rows.length; i++) {
			// The -1 limit keeps trailing empty cells, so a 31-cell goodsRow stays 31 cells.
			String[] cells = rows[i].split("\\|", -1);
			Row row = sheet.createRow(i + 1);
			for (int c = 0; c < cells.length; c++) {
				row.createCell(c).setCellValue(cells[c]);
			}
		}
		ByteArrayOutputStream poi = new ByteArrayOutputStream();
		book.write(poi);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(poi.toByteArray()));
		ZipOutputStream zip = new ZipOutputStream(out);
		for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
			byte[] data = IOUtils.toByteArray(in);
			ZipEntry copy = new ZipEntry(e.getName());
			// STORED entries need their size and CRC before putNextEntry, and ZipOutputStream then
			// writes them into the local header with no data descriptor.
			copy.setMethod(ZipEntry.STORED);
			copy.setSize(data.length);
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			crc.update(data);
			copy.setCrc(crc.getValue());
			zip.putNextEntry(copy);
			zip.write(data);
		}
		zip.close();
		byte[] bytes = out.toByteArray();
		// Byte 4 of the first local header is the low byte of the version needed, and bytes 6 and
		// 7 are the flags. ZipOutputStream writes version 10 for a STORED entry, raised here to
		// 20, and its 0x0800 flags become 6.
		bytes[4] = 20;
		bytes[6] = 6;
		bytes[7] = 0;
		return new MockMultipartFile("upload", "goods.xlsx", "application/octet-stream", bytes);
	}
}
