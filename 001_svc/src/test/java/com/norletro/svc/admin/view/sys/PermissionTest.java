/*
 * Drives the permission screens through MockMvc with an admin session and checks each result
 * twice: in the model or JSON the controllers return, and in the tables, read through the
 * inherited jdbc template. Register, modify and remove calls answer JSON whose resCd, read through
 * resMd, is "0000" on success. Two of the tests first delete their S3-prefixed rows, so reruns on
 * the same database start alike.
 */
package com.norletro.svc.admin.view.sys;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import com.norletro.svc.WebTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** Permission groups and the permission URLs they hold. */
public class PermissionTest extends WebTestBase {

	/**
	 * Returns a one-row, one-column result as text, with args bound to the ? marks in order.
	 * queryForObject throws on zero or several rows, so each query here either aggregates or
	 * selects a name that was cleared beforehand.
	 */
	private String one(String sql, Object... args) {
		return jdbc.queryForObject(sql, String.class, args);
	}

	@Test
	public void groupsHoldTheCheckedUrlsAndAClosedGroupLocksItsAdminsOut() throws Exception {
		MockHttpSession admin = loginAdmin();
		// Clears groups from earlier runs, so the name search below finds only this run's group.
		jdbc.update("DELETE FROM PEMS_GRP WHERE PEMS_GRP_NM LIKE 'S3 %'");
		// chkUrlId is a JSON array with one {urlId} object per checked URL; two are sent, which is
		// why URL_CNT must be 2 below.
		assertEquals("0000", resMd(mvc.perform(post("/sys/registPemsGrpInfo.json").session(admin).param("pemsGrpNm", "S3 staff")
				.param("pemsGrpDesc", "users and downloads").param("useYn", "Y").param("chkUrlId", "[{\"urlId\":\"101\"},{\"urlId\":\"109\"}]")))
				.getString("resCd"));
		String grp = one("SELECT MAX(PEMS_GRP_ID) FROM PEMS_GRP WHERE PEMS_GRP_NM = 'S3 staff'");
		Map<String, Object> list = mvc.perform(get("/sys/pemsGrpListView.do").session(admin).param("searchPemsGrpNm", "S3 staff"))
				.andReturn().getModelAndView().getModel();
		Map<?, ?> row = (Map<?, ?>) ((List<?>) list.get("pemsGrpList")).get(0);
		assertEquals("S3 staff 2", row.get("PEMS_GRP_NM") + " " + row.get("URL_CNT"));

		// Modify replaces the group's URL set rather than adding to it. After sending only 108,
		// exactly one mapping remains, as the next two assertions check.
		assertEquals("0000", resMd(mvc.perform(post("/sys/modifyPemsGrpInfo.json").session(admin).param("pemsGrpId", grp)
				.param("pemsGrpNm", "S3 staff").param("pemsGrpDesc", "").param("useYn", "Y").param("chkUrlId", "[{\"urlId\":\"108\"}]")))
				.getString("resCd"));
		Map<String, Object> modify = mvc.perform(get("/sys/pemsGrpModifyView.do").session(admin).param("pemsGrpId", grp))
				.andReturn().getModelAndView().getModel();
		assertEquals("108", String.valueOf(((Map<?, ?>) ((List<?>) modify.get("pemsGrpMappList")).get(0)).get("URL_ID")));
		assertEquals(1, ((List<?>) modify.get("pemsGrpMappList")).size());

		// an admin of the group logs in with the group's pages, and no more once the group is out of use
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, PEMS_GRP_ID) VALUES ('s3user', 'S3 user', 'S3!pw001', '0', ?)", grp);
		// Logging in as an admin of the group fills the session's PEMS_LIST with the group's
		// pages. With 108 as the group's only URL, the first LINK must be /sys/useFailManageView.
		MockHttpSession user = login("s3user", "S3!pw001");
		assertEquals("/sys/useFailManageView", ((Map<?, ?>) ((List<?>) user.getAttribute("PEMS_LIST")).get(0)).get("LINK"));
		// Takes the group out of use and clears its URLs with an empty array.
		mvc.perform(post("/sys/modifyPemsGrpInfo.json").session(admin).param("pemsGrpId", grp).param("pemsGrpNm", "S3 staff")
				.param("useYn", "N").param("chkUrlId", "[]"));
		// The credentials that logged in above now get resCd L104 from the login check instead of
		// success.
		assertEquals("L104", resMd(mvc.perform(post("/login/tpLoginCheck.json").param("mngId", "s3user").param("pwd", "S3!pw001")))
				.getString("resCd"));
	}

	/** The links main.do shows: the pages of the session's PEMS_LIST that main.jsp lists (EXP_YN Y). */
	private List<String> menu(MockHttpSession session) throws Exception {
		mvc.perform(get("/main.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/main.jsp"));
		List<String> links = new ArrayList<String>();
		for (Object page : (List<?>) session.getAttribute("PEMS_LIST")) {
			// Rows whose EXP_YN is not Y are skipped; each kept row becomes "URL_NM URL_ADR", in
			// PEMS_LIST order.
			if ("Y".equals(((Map<?, ?>) page).get("EXP_YN"))) {
				links.add(((Map<?, ?>) page).get("URL_NM") + " " + ((Map<?, ?>) page).get("URL_ADR"));
			}
		}
		return links;
	}

	@Test
	public void mainPageListsThePagesOfTheAdminsGroup() throws Exception {
		MockHttpSession admin = loginAdmin();
		// The group and its admin are made through the screens here, not by SQL.
		assertEquals("0000", resMd(mvc.perform(post("/sys/registPemsGrpInfo.json").session(admin).param("pemsGrpNm", "S3 menu")
				.param("useYn", "Y").param("chkUrlId", "[{\"urlId\":\"101\"},{\"urlId\":\"201\"}]"))).getString("resCd"));
		assertEquals("0000", resMd(mvc.perform(post("/sys/registUserInfo.json").session(admin).param("mngId", "s3menu").param("mngNm", "S3 menu")
				.param("pwd", "Menu!pw01").param("divCd", "0")
				.param("pemsGrpId", one("SELECT MAX(PEMS_GRP_ID) FROM PEMS_GRP WHERE PEMS_GRP_NM = 'S3 menu'")))).getString("resCd"));
		assertEquals("[Admin users /sys/userManageView.do, Channels /sm/channelView.do]", menu(login("s3menu", "Menu!pw01")).toString());
		// The built-in admin sees every PEMS_URL row with EXP_YN Y. The count is compared as text
		// because one returns a String.
		assertEquals(one("SELECT COUNT(*) FROM PEMS_URL WHERE EXP_YN = 'Y'"), String.valueOf(menu(admin).size()));
	}

	@Test
	public void urlsAreRegisteredWithTheirLinkModifiedAndRemovedFromTheGroups() throws Exception {
		MockHttpSession admin = loginAdmin();
		jdbc.update("DELETE FROM PEMS_URL WHERE URL_NM LIKE 'S3 %'");
		// With no parent and a blank level, the stored row gets level 1 and a LINK equal to the
		// address less ".do": /s3/report.do gives /s3/report, as the next line checks.
		assertEquals("0000", resMd(mvc.perform(post("/sys/registPemsUrlInfo.json").session(admin).param("urlNm", "S3 report")
				.param("urlAdr", "/s3/report.do").param("upUrlId", "").param("urlLevel", "").param("dispOrder", "950").param("expYn", "Y")))
				.getString("resCd"));
		String id = one("SELECT URL_ID FROM PEMS_URL WHERE URL_NM = 'S3 report'");
		assertEquals("/s3/report 1 Y", one("SELECT CONCAT_WS(' ', LINK, URL_LEVEL, EXP_YN) FROM PEMS_URL WHERE URL_ID = ?", id));
		assertEquals("0000", resMd(mvc.perform(post("/sys/modifyPemsUrlInfo.json").session(admin).param("urlId", id)
				.param("urlNm", "S3 report v2").param("urlAdr", "/s3/report2.do").param("upUrlId", "101").param("urlLevel", "2")
				.param("dispOrder", "951").param("expYn", "N"))).getString("resCd"));
		Map<?, ?> info = (Map<?, ?>) mvc.perform(get("/sys/pemsUrlPopupView.do").session(admin).param("popGbn", "M").param("urlId", id))
				.andReturn().getModelAndView().getModel().get("pemsUrlInfo");
		assertEquals("S3 report v2 /s3/report2 101 2 N", info.get("URL_NM") + " " + info.get("LINK") + " " + info.get("UP_URL_ID") + " "
				+ info.get("URL_LEVEL") + " " + info.get("EXP_YN"));
		// The group register view's allPemsList must not offer the modified URL, which now has
		// level 2 and EXP_YN N.
		List<?> registerable = (List<?>) mvc.perform(get("/sys/pemsGrpRegistView.do").session(admin)).andReturn().getModelAndView()
				.getModel().get("allPemsList");
		for (Object u : registerable) {
			assertEquals(false, id.equals(String.valueOf(((Map<?, ?>) u).get("URL_ID"))));
		}

		// Mapping the URL to group 1 by SQL shows that removal clears PEMS_GRP_MAPP too; "0 0"
		// means neither the URL row nor its mapping is left.
		jdbc.update("INSERT INTO PEMS_GRP_MAPP (PEMS_GRP_ID, URL_ID) VALUES (1, ?)", id);
		assertEquals("0000", resMd(mvc.perform(post("/sys/removePemsUrlInfo.json").session(admin).param("urlId", id))).getString("resCd"));
		assertEquals("0 0", one("SELECT CONCAT((SELECT COUNT(*) FROM PEMS_URL WHERE URL_ID = ?), ' ', "
				+ "(SELECT COUNT(*) FROM PEMS_GRP_MAPP WHERE URL_ID = ?))", id, id));
	}
}
