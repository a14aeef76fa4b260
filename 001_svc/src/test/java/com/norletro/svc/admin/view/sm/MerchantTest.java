/*
 * Exercises merchant (MCNT) and stamp (MCNT_STAMP) administration: reading stamp numbers from an
 * uploaded workbook, registering, modifying and deleting stamps, and importing stores that exist
 * only on the platform. brand creates a brand on both sides, because merchants are registered
 * under it and their ids are derived from it. The form helper supplies every merchant field, and
 * callers add the image, the merchant id or the csrfToken. The tp twins need a token that a tp
 * view call has first put into the session.
 */
package com.norletro.svc.admin.view.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.io.ByteArrayOutputStream;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

/** Merchants and their stamps, registered, changed and imported in step with the stand-in platform; the tp twins. */
public class MerchantTest extends SmTestBase {

	/** A brand that the platform and this admin both have. */
	private String brand(String name) throws Exception {
		// platformBrand creates the brand on the platform. The insert then gives BRND the same id,
		// so merchant calls find it on both sides.
		String brndId = platformBrand("AG00001", name);
		jdbc.update("INSERT INTO BRND (BRND_ID, BRND_NM, AGT_ID) VALUES (?, ?, 'AG00001')", brndId, name);
		return brndId;
	}

	private MockMultipartHttpServletRequestBuilder form(String url, String brndId, String name, String stamps) {
		// stampType gets one "1" per stamp, built by replacing each comma-free run with "1". For
		// example "S6A1,6101" becomes "1,1" and "6101" becomes "1".
		return (MockMultipartHttpServletRequestBuilder) fileUpload(url).param("brndId", brndId).param("mcntNm", name).param("statCd", "1").param("telNo", "0212")
				.param("coordinateBrAdr", "1 Main St").param("lati", "37.5").param("longi", "127.0").param("accountId", "acc")
				.param("descCtnt", "").param("imgUrl", "").param("stampNo", stamps).param("stampType", stamps.replaceAll("[^,]+", "1"));
	}

	private List<TAData> stamps(MockHttpSession session, String url, String mcntId) throws Exception {
		// Reads stampList from a modify view's model for the given merchant.
		return (List<TAData>) model(mvc.perform(get(url).session(session).param("mcntId", mcntId))).get("stampList");
	}

	@Test
	public void merchantWithStampsIsRegisteredListedChangedAndImported() throws Exception {
		MockHttpSession session = loginAdmin();
		String brndId = brand("S6 Brand");
		// A sheet with a header cell, then one text and one numeric stamp number in the first
		// column.
		XSSFWorkbook book = new XSSFWorkbook();
		Sheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("stampNo");
		sheet.createRow(1).createCell(0).setCellValue("S6A1");
		sheet.createRow(2).createCell(0).setCellValue(6101);
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		book.write(xlsx);
		JSONObject read = resMd(mvc.perform(fileUpload("/sm/stampExcel.json").file(new MockMultipartFile("upload", "stamps.xlsx", null, xlsx.toByteArray()))
				.session(session)));
		// The header row is skipped, and the numeric cell comes back as "6101" with no decimal
		// part.
		assertEquals("[\"S6A1\",\"6101\"]", read.getJSONObject("result").getJSONArray("stampList").toString());

		assertEquals("0000", resCd(mvc.perform(form("/sm/registMerchantInfo.do", brndId, "S6 Store", "S6A1,6101")
				.file(new MockMultipartFile("imgFile", "shop.png", "image/png", PNG)).param("imgUrl", "shop.png").session(session))));
		// Registering stamp 6101 again for another merchant is refused with E801.
		assertEquals("E801", resCd(mvc.perform(form("/sm/registMerchantInfo.do", brndId, "S6 Dup", "6101").session(session))));
		List<TAData> list = (List<TAData>) model(mvc.perform(get("/sm/merchantListProc.do").session(session).param("searchMcntNm", "S6 Store"))).get("mcntList");
		assertEquals(1, list.size());
		assertEquals(2, list.get(0).getInt("STAMP_CNT"));
		String mcntId = list.get(0).getString("MCNT_ID");
		// The merchant id begins with the brand id.
		assertTrue(mcntId.startsWith(brndId));

		// Sends only the new stamp in stampNo, while platformStampNo lists all three. The modify
		// view then shows three stamps.
		assertEquals("0000", resCd(mvc.perform(form("/sm/modifyMerchantInfo.do", brndId, "S6 Store Two", "S6A3").session(session)
				.param("mcntId", mcntId).param("oldImgUrl", "shop.png").param("platformStampNo", "S6A1,6101,S6A3"))));
		assertEquals(3, stamps(session, "/sm/merchantModifyView.do", mcntId).size());
		// stampDelete.json answers JSON with resCd at its top level.
		assertEquals("0000", resMd(mvc.perform(post("/sm/stampDelete.json").session(session).param("mcntId", mcntId).param("stampNo", "6101")))
				.getString("resCd"));
		// The local stamp rows are wiped. The view still lists the other two stamps without 6101,
		// so the list follows the platform, where the delete removed 6101.
		jdbc.update("DELETE FROM MCNT_STAMP WHERE MCNT_ID = ?", mcntId);
		List<TAData> left = stamps(session, "/sm/merchantModifyView.do", mcntId);
		assertEquals("S6A1,S6A3", left.get(0).getString("STAMP_NO") + "," + left.get(1).getString("STAMP_NO"));
		assertEquals("S6 Store Two", jdbc.queryForObject("SELECT MCNT_NM FROM MCNT WHERE MCNT_ID = ?", String.class, mcntId));

		// A store known only to the platform, with one stamp and a comma in its name.
		String storeId = platformStore(brndId, "S6 Cafe, Main St", "S6B1");
		assertTrue(resMd(mvc.perform(get("/sm/getMcntList.json").session(session).param("brandId", brndId).param("pageCnt", "1")))
				.getJSONObject("result").getJSONArray("mcntList").toString().contains(storeId));
		// addMcntArr fields are split on ",": brand id, store id, URL-encoded name, status, date,
		// time and phone. The name's own comma travels as %2C. The store is stored with the
		// decoded name, the date as REG_DT, and its platform stamp in MCNT_STAMP.
		assertEquals("0000", resCd(mvc.perform(post("/sm/registPfMcntInfo.do").session(session)
				.param("addMcntArr", brndId + "," + storeId + ",S6%20Cafe%2C%20Main%20St,1,20240102,030405,021"))));
		assertEquals("20240102", jdbc.queryForObject("SELECT REG_DT FROM MCNT WHERE MCNT_ID = ? AND MCNT_NM = 'S6 Cafe, Main St'", String.class, storeId));
		assertEquals(storeId, jdbc.queryForObject("SELECT MCNT_ID FROM MCNT_STAMP WHERE STAMP_NO = 'S6B1'", String.class));
	}

	@Test
	public void tpTwinsNeedTheTokenAndKeepThePlatformCopy() throws Exception {
		MockHttpSession session = loginAdmin();
		String brndId = brand("S6 Tp Brand");
		mvc.perform(get("/sm/tpMerchantRegistView.do").session(session));
		// A wrong token gives E997. The token read afterwards is the one the earlier view call
		// stored.
		assertEquals("E997", resCd(mvc.perform(form("/sm/tpRegistMerchantInfo.do", brndId, "S6 Tp", "S6T1").session(session).param("csrfToken", "x"))));
		String token = (String) session.getAttribute("CSRF_TOKEN");
		assertEquals("0000", resCd(mvc.perform(form("/sm/tpRegistMerchantInfo.do", brndId, "S6 Tp", "S6T1").session(session).param("csrfToken", token))));
		String mcntId = jdbc.queryForObject("SELECT MCNT_ID FROM MCNT WHERE MCNT_NM = 'S6 Tp'", String.class);
		assertEquals(1, ((List<?>) model(mvc.perform(get("/sm/tpMerchantListProc.do").session(session).param("searchMcntNm", "S6 Tp"))).get("mcntList")).size());

		// After the local address is spoiled, opening the tp modify view restores the registered
		// address. The view rewrites the local row from the platform copy.
		jdbc.update("UPDATE MCNT SET ADDR = 'stale' WHERE MCNT_ID = ?", mcntId);
		assertEquals(1, stamps(session, "/sm/tpMerchantModifyView.do", mcntId).size());
		assertEquals("1 Main St", jdbc.queryForObject("SELECT ADDR FROM MCNT WHERE MCNT_ID = ?", String.class, mcntId));
		assertEquals("0000", resCd(mvc.perform(form("/sm/tpModifyMerchantInfo.do", brndId, "S6 Tp Two", "S6T2").session(session)
				.param("csrfToken", (String) session.getAttribute("CSRF_TOKEN")).param("mcntId", mcntId).param("platformStampNo", "S6T1,S6T2"))));
		assertEquals(2, stamps(session, "/sm/tpMerchantModifyView.do", mcntId).size());

		String storeId = platformStore(brndId, "S6 Tp Cafe, Main St", "S6T9");
		assertTrue(((List<TAData>) model(mvc.perform(get("/sm/tpPlatformImportMerchantBeforeSelectBrandList.do").session(session))).get("brandList"))
				.toString().contains(brndId));
		// The tp entry carries six fields, without the phone. The imported row gets STAT_CD 9,
		// although the status field sent is 1.
		assertEquals("0000", resCd(mvc.perform(post("/sm/tpRegistPfMcntInfo.do").session(session).param("csrfToken", (String) session.getAttribute("CSRF_TOKEN"))
				.param("addMcntArr", brndId + "," + storeId + ",S6%20Tp%20Cafe%2C%20Main%20St,1,20240102,030405"))));
		assertEquals("9", jdbc.queryForObject("SELECT STAT_CD FROM MCNT WHERE MCNT_ID = ? AND MCNT_NM = 'S6 Tp Cafe, Main St'", String.class, storeId));
	}

	@Test
	public void stampThePlatformWillNotRemoveStaysHere() throws Exception {
		MockHttpSession session = loginAdmin();
		// A merchant and stamp that exist only in this database, under a brand id the platform was
		// never given.
		jdbc.update("REPLACE INTO MCNT (MCNT_ID, BRND_ID, AGT_ID, MCNT_NM) VALUES ('AG0000199990001', 'AG000019999', 'AG00001', 'S6 Local only')");
		jdbc.update("REPLACE INTO MCNT_STAMP (STAMP_NO, MCNT_ID) VALUES ('S6L1', 'AG0000199990001')");
		ResponseModel res = (ResponseModel) model(mvc.perform(post("/sm/stampDelete.json").session(session)
				.param("mcntId", "AG0000199990001").param("stampNo", "S6L1"))).get("resMd");
		// Deleting that stamp is answered with E803, and the row stays.
		assertEquals("E803", res.getResCd());
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM MCNT_STAMP WHERE STAMP_NO = 'S6L1'", Integer.class));
	}
}
