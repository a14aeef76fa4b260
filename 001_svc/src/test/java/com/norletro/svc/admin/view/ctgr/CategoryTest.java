package com.norletro.svc.admin.view.ctgr;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OPOIFSFileSystem;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Categories of both divisions, the xls bulk register, the lookup JSON, the tp twins' checks. */
public class CategoryTest extends WebTestBase {

	private final String tag = "s9" + System.nanoTime() % 1000000000;

	private static Map<String, Object> model(ResultActions answer) {
		return answer.andReturn().getModelAndView().getModel();
	}

	private static String resCd(ResultActions answer) {
		return ((ResponseModel) model(answer).get("resMd")).getResCd();
	}

	private static MockHttpServletRequestBuilder form(MockHttpServletRequestBuilder request, String grp, String name, String order) {
		return request.param("categoryGrpCd", grp).param("categoryNm", name).param("dispOrder", order).param("extCategory", "X");
	}

	private String code(String name) {
		return jdbc.queryForObject("SELECT CATEGORY FROM CATEGORY WHERE CATEGORY_NM = ?", String.class, name);
	}

	/** An .xls laid out as Excel writes it (the workbook stream first), rows of group, name, order. */
	private static byte[] sheet(String... cells) throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("c");
		sheet.createRow(0).createCell(0).setCellValue("header");
		for (int i = 0; i < cells.length; i += 3) {
			HSSFRow row = sheet.createRow(i / 3 + 1);
			row.createCell(0).setCellValue(Double.parseDouble(cells[i]));
			row.createCell(1).setCellValue(cells[i + 1]);
			row.createCell(2).setCellValue(Double.parseDouble(cells[i + 2]));
		}
		HSSFSheet pad = book.createSheet("pad");
		for (int i = 0; i < 300; i++) {
			pad.createRow(i).createCell(0).setCellValue("padding " + i);
		}
		OPOIFSFileSystem fs = new OPOIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(book.getBytes()), "Workbook");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		return out.toByteArray();
	}

	@Test
	public void categoriesAreRegisteredPerDivisionListedModifiedAndLookedUp() throws Exception {
		MockHttpSession session = loginAdmin();
		assertEquals("0000", resCd(mvc.perform(form(post("/ctgr/smCategoryRegistProc.do"), "1", tag + "cafe", "1").session(session))));
		assertEquals("0000", resCd(mvc.perform(form(post("/ctgr/smCategoryRegistProc.do"), "2", tag + "bakery", "2").session(session))));
		assertEquals("E701", resCd(mvc.perform(form(post("/ctgr/smCategoryRegistProc.do"), "3", tag + "bakery", "3").session(session))));
		// the same name in the other division is another category
		assertEquals("0000", resCd(mvc.perform(form(post("/ctgr/pmCategoryRegistProc.do"), "4", tag + "bakery", "1").session(session))));

		String cafe = code(tag + "cafe");
		assertEquals("E803", resCd(mvc.perform(form(post("/ctgr/smCategoryModifyProc.do"), "1", tag + "bakery", "1")
				.param("category", cafe).session(session))));
		assertEquals("0000", resCd(mvc.perform(form(post("/ctgr/smCategoryModifyProc.do"), "3", tag + "cafe", "7")
				.param("category", cafe).session(session))));
		TAData info = (TAData) model(mvc.perform(get("/ctgr/smCategoryView.do").param("pageGbn", "M").param("category", cafe).session(session)))
				.get("categoryInfo");
		assertEquals("3", info.getString("CATEGORY_GRP_CD"));
		assertEquals("아이스크림", info.getString("CATEGORY_GRP_NM"));
		assertEquals("7", info.getString("DISP_ORDER"));

		List<TAData> list = (List<TAData>) model(mvc.perform(get("/ctgr/pmCategoryListProc.do").param("searchCategoryNm", tag).session(session)))
				.get("cateList");
		assertEquals(1, list.size());
		assertEquals("2", list.get(0).getString("CATEGORY_DIV_CD"));

		JSONArray found = resMd(mvc.perform(get("/ctgr/sechCategoryList.json").param("categoryDivCd", "1").session(session)))
				.getJSONObject("result").getJSONArray("categoryList");
		assertEquals(2, found.toString().split(tag).length - 1);
	}

	@Test
	public void xlsSheetRegistersEveryRowOrNoneWhenANameIsTaken() throws Exception {
		MockHttpSession session = loginAdmin();
		assertEquals("0000", resCd(mvc.perform(fileUpload("/ctgr/pmCategoryRegistProc.do")
				.file(new MockMultipartFile("upload", "c.xls", "application/vnd.ms-excel", sheet("5", tag + "latte", "1", "5", tag + "mocha", "2")))
				.param("flagExcel", "T").session(session))));
		assertEquals("5", jdbc.queryForObject("SELECT CATEGORY_GRP_CD FROM CATEGORY WHERE CATEGORY_NM = ?", String.class, tag + "mocha"));

		assertEquals("E802", resCd(mvc.perform(fileUpload("/ctgr/pmCategoryRegistProc.do")
				.file(new MockMultipartFile("upload", "c.xls", "application/vnd.ms-excel", sheet("5", tag + "tea", "3", "5", tag + "latte", "4")))
				.param("flagExcel", "T").session(session))));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM CATEGORY WHERE CATEGORY_NM = ?", Integer.class, tag + "tea"));
	}

	@Test
	public void tpTwinsCheckTokenAndFields() throws Exception {
		MockHttpSession session = loginAdmin();
		assertEquals("E997", resCd(mvc.perform(form(post("/ctgr/tpSmCategoryRegistProc.do"), "1", tag + "tp", "1").session(session))));
		mvc.perform(get("/ctgr/tpPmCategoryView.do").param("pageGbn", "R").session(session));
		String token = (String) session.getAttribute("CSRF_TOKEN");
		assertEquals("E996", resCd(mvc.perform(form(post("/ctgr/tpPmCategoryRegistProc.do"), "1", tag + "tp", "x1")
				.param("csrfToken", token).session(session))));
		assertEquals("0000", resCd(mvc.perform(form(post("/ctgr/tpPmCategoryRegistProc.do"), "1", tag + "tp", "12")
				.param("csrfToken", token).session(session))));
		assertEquals("2", jdbc.queryForObject("SELECT CATEGORY_DIV_CD FROM CATEGORY WHERE CATEGORY_NM = ?", String.class, tag + "tp"));
	}
}
