/*
 * Drives the admin-user endpoints through MockMvc in logged-in sessions and checks both the
 * rendered models and the MNG tables through JdbcTemplate. Before each test, rows whose IDs start
 * with "s2" are cleared from MNG and its channel, brand and agent link tables, and two channels
 * and two brands are seeded under fixed names. The model and column helpers turn list pages into
 * plain ID or name lists. The first test covers the /sys/user* flow. The second covers the tp
 * twins, whose writes carry the CSRF_TOKEN that a popup view puts into the session, so a popup
 * must be requested in a session before its agent or change calls.
 */
package com.norletro.svc.admin.view.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Admin users, /sys/user* and the partner twins /sys/tpUser*. */
public class AdminUserTest extends WebTestBase {

	/**
	 * These codes are used both in the seed rows and in the requests, so list assertions can match
	 * them to the seeded names.
	 */
	private static final String CH1 = "S2CH1", CH2 = "S2CH2", BR1 = "S2AGT01B001", BR2 = "S2AGT01B002";

	@Before
	public void data() {
		// Only IDs starting with "s2" are deleted, so other accounts in the shared database stay.
		// The REPLACE seeds below let a rerun pass without duplicate-key errors.
		jdbc.update("DELETE FROM MNG WHERE MNG_ID LIKE 's2%'");
		jdbc.update("DELETE FROM MNG_CH WHERE MNG_ID LIKE 's2%'");
		jdbc.update("DELETE FROM MNG_BRND WHERE MNG_ID LIKE 's2%'");
		jdbc.update("DELETE FROM MNG_AGT WHERE MNG_ID LIKE 's2%'");
		jdbc.update("REPLACE INTO CH (CH_CD, CH_NM) VALUES (?, 'S2 mall one'), (?, 'S2 mall two')", CH1, CH2);
		jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM) VALUES (?, 'S2 coffee'), (?, 'S2 bakery')", BR1, BR2);
	}

	/**
	 * Reads params as name/value pairs: "searchMngId", "s2" becomes one parameter. An odd count
	 * throws at params[i + 1].
	 */
	private Map<String, Object> model(MockHttpSession session, String url, String... params) throws Exception {
		MockHttpServletRequestBuilder req = get(url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		return mvc.perform(req).andReturn().getModelAndView().getModel();
	}

	@SuppressWarnings("unchecked")
	private static List<String> column(Object rows, String key) {
		List<String> values = new ArrayList<String>();
		for (Map<String, Object> row : (List<Map<String, Object>>) rows) {
			values.add(String.valueOf(row.get(key)));
		}
		return values;
	}

	/**
	 * The column text is put straight into the SQL, so callers can pass expressions such as
	 * CONCAT_WS.
	 */
	private String user(String mngId, String column) {
		return jdbc.queryForObject("SELECT " + column + " FROM MNG WHERE MNG_ID = ?", String.class, mngId);
	}

	@Test
	public void adminUsersAreRegisteredListedModifiedAndRemoved() throws Exception {
		MockHttpSession admin = loginAdmin();
		// Registers a brand-level admin (divCd 3) with two channels and two brands sent as
		// multi-valued params. The T flags go with them.
		assertEquals("0000", resMd(mvc.perform(post("/sys/registUserInfo.json").session(admin).param("mngId", "s2brand")
				.param("mngNm", "S2 brand admin").param("pwd", "Brand!pw1").param("divCd", "3").param("eml1", "s2").param("eml2", "example.com")
				.param("telNo", "0101").param("pemsGrpId", "1").param("chCd", CH1, CH2).param("brndId", BR1, BR2)
				.param("flagDivCd", "T").param("flagChCd", "T").param("flagBrId", "T"))).getString("resCd"));
		assertEquals("0000", resMd(mvc.perform(post("/sys/registUserInfo.json").session(admin).param("mngId", "s2chan")
				.param("mngNm", "S2 channel admin").param("pwd", "Chan!pw01").param("divCd", "2").param("pemsGrpId", "1").param("chCd", CH2)))
				.getString("resCd"));
		// Registering an existing mngId again is refused with E701.
		assertEquals("E701", resMd(mvc.perform(post("/sys/registUserInfo.json").session(admin).param("mngId", "s2chan")
				.param("mngNm", "again").param("pwd", "x").param("divCd", "2"))).getString("resCd"));

		Map<String, Object> list = model(admin, "/sys/userListProc.do", "searchMngId", "s2");
		// The IDs are the failure message. The count of two is s2brand and s2chan.
		assertEquals(column(list.get("userList"), "MNG_ID").toString(), 2, ((List<?>) list.get("userList")).size());
		// Both channel rows belong to s2brand, one per channel. s2chan was registered without
		// flagChCd, and no channel row of its appears.
		assertEquals("[s2brand, s2brand]", column(list.get("mngChList"), "MNG_ID").toString());
		assertEquals("[S2 mall one, S2 mall two]", column(list.get("mngChList"), "CH_NM").toString());
		assertEquals("[S2 coffee, S2 bakery]", column(list.get("mngBrndList"), "BRND_NM").toString());

		Map<String, Object> popup = model(admin, "/sys/userPopupView.do", "popGbn", "M", "mngId", "s2brand");
		Map<?, ?> info = (Map<?, ?>) popup.get("userInfo");
		// The single stored address (EML_ADDR, as read back below) comes back split into its two
		// parts.
		assertEquals("s2/example.com", info.get("EML1") + "/" + info.get("EML2"));
		// The popup also joins the account's channel codes with commas.
		assertEquals(CH1 + "," + CH2, info.get("MNG_CH_CDS"));

		// Sends an empty pwd and narrows channels and brands to one each. The next assertions show
		// that the old links are replaced and the password kept.
		assertEquals("0000", resMd(mvc.perform(post("/sys/modifyUserInfo.json").session(admin).param("mngId", "s2brand")
				.param("mngNm", "S2 renamed").param("pwd", "").param("divCd", "3").param("eml1", "n").param("eml2", "example.org")
				.param("telNo", "0102").param("pemsGrpId", "1").param("chCd", CH2).param("brndId", BR1)
				.param("flagDivCd", "T").param("flagChCd", "T").param("flagBrId", "T"))).getString("resCd"));
		// The password column still holds the registered value, so an empty pwd leaves it
		// unchanged.
		assertEquals("S2 renamed n@example.org Brand!pw1", user("s2brand", "CONCAT_WS(' ', MNG_NM, EML_ADDR, PWD)"));
		list = model(admin, "/sys/userListProc.do", "searchMngNm", "S2 renamed");
		assertEquals("[S2 mall two]", column(list.get("mngChList"), "CH_NM").toString());
		assertEquals("[S2 coffee]", column(list.get("mngBrndList"), "BRND_NM").toString());

		// Removal also deletes the account's channel links, which the count below checks.
		assertEquals("0000", resMd(mvc.perform(post("/sys/removeUserInfo.json").session(admin).param("mngId", "s2brand")
				.param("flagDivCd", "T"))).getString("resCd"));
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM MNG_CH WHERE MNG_ID = 's2brand'", Integer.class));
		assertEquals("[s2chan]", column(model(admin, "/sys/userListProc.do", "searchMngId", "s2").get("userList"), "MNG_ID").toString());

		// a channel admin sees the users of its own channel only
		MockHttpSession channel = login("s2chan", "Chan!pw01");
		// No search parameter is sent, so the narrowing comes from the logged-in account itself.
		assertEquals("[s2chan]", column(model(channel, "/sys/userListProc.do").get("userList"), "MNG_ID").toString());
	}

	/**
	 * Builds a tp registration for s2agent, with divCd 5 and two agent IDs. The token is read from
	 * the session when called, so a popup view must have set it first. pwd and pwdC get the same
	 * value, so only the password itself is checked.
	 */
	private MockHttpServletRequestBuilder agent(MockHttpSession session, String pwd) {
		return post("/sys/tpRegistUserInfo.json").session(session).param("csrfToken", (String) session.getAttribute("CSRF_TOKEN"))
				.param("mngId", "s2agent").param("mngNm", "S2 agent admin").param("pwd", pwd).param("pwdC", pwd).param("divCd", "5")
				.param("aprvAuthYn", "N").param("eml1", "a").param("eml2", "example.com").param("telNo", "0103").param("pemsGrpId", "1")
				.param("chCd", CH1).param("agtId", "S2AGT01", "S2AGT02").param("flagDivCd", "T").param("flagChCd", "T").param("flagAgtId", "T");
	}

	/**
	 * Builds a tp modification of s2agent that moves it to CH2 and one agent. The three password
	 * arguments let each call trigger a different check.
	 */
	private MockHttpServletRequestBuilder change(MockHttpSession session, String pwd, String pwdC, String oldPwd) {
		return post("/sys/tpModifyUserInfo.json").session(session).param("csrfToken", (String) session.getAttribute("CSRF_TOKEN"))
				.param("mngId", "s2agent").param("mngNm", "S2 agent").param("divCd", "5").param("eml1", "a").param("eml2", "example.com")
				.param("telNo", "0103").param("chCd", CH2).param("flagChCd", "T").param("agtId", "S2AGT01").param("flagAgtId", "T")
				.param("pwd", pwd).param("pwdC", pwdC).param("oldPwd", oldPwd);
	}

	@Test
	public void partnerTwinChecksPasswordsAndTheAccountsScope() throws Exception {
		MockHttpSession admin = loginAdmin();
		// Requesting the popup puts a 64-character CSRF_TOKEN into the session, which the tp
		// writes below must echo.
		mvc.perform(get("/sys/tpUserPopupView.do").session(admin));
		String token = (String) admin.getAttribute("CSRF_TOKEN");
		assertEquals(64, token.length());
		// The short password is rejected with L106 before anything is stored, so the next
		// registration under the same mngId succeeds.
		assertEquals("L106", resMd(mvc.perform(agent(admin, "short1!"))).getString("resCd"));
		assertEquals("0000", resMd(mvc.perform(agent(admin, "Agent!pw5"))).getString("resCd"));
		// GROUP_CONCAT is ordered so the two agent IDs compare as one stable string.
		assertEquals("S2AGT01,S2AGT02", jdbc.queryForObject("SELECT GROUP_CONCAT(AGT_ID ORDER BY AGT_ID) FROM MNG_AGT WHERE MNG_ID = 's2agent'", String.class));
		// Registers a second agent admin with empty email and phone and no flag parameters. It
		// needs only the token.
		assertEquals("0000", resMd(mvc.perform(post("/sys/tpRegistUserInfo.json").session(admin).param("csrfToken", token)
				.param("mngId", "s2other").param("mngNm", "S2 other agent").param("pwd", "Other!pw5").param("divCd", "4")
				.param("agtId", "S2AGT09").param("eml1", "").param("eml2", "").param("telNo", ""))).getString("resCd"));
		// The TreeSet sorts the IDs, since the list's row order is not asserted.
		assertEquals("[s2agent, s2other]", new TreeSet<String>(column(model(admin, "/sys/tpUserListProc.do", "searchMngId", "s2").get("userList"), "MNG_ID")).toString());
		// pwd and pwdC differ, which is refused with L107.
		assertEquals("L107", resMd(mvc.perform(change(admin, "New!pw555", "New!pw556", ""))).getString("resCd"));

		// the agent admin without approval authority sees and changes only itself, after giving its current password
		MockHttpSession self = login("s2agent", "Agent!pw5");
		assertEquals("[s2agent]", column(model(self, "/sys/tpUserListProc.do").get("userList"), "MNG_ID").toString());
		// The new session needs its own token, so its popup is requested before the change calls.
		mvc.perform(get("/sys/tpUserPopupView.do").session(self));
		// A wrong current password is refused with L102. The correct one lets the change through
		// with an empty new password.
		assertEquals("L102", resMd(mvc.perform(change(self, "", "", "wrong"))).getString("resCd"));
		assertEquals("0000", resMd(mvc.perform(change(self, "", "", "Agent!pw5"))).getString("resCd"));
		// After the change, the name is updated, the password is kept, and the links are exactly
		// CH2 and S2AGT01.
		assertEquals("S2 agent Agent!pw5 " + CH2 + " S2AGT01", user("s2agent", "CONCAT_WS(' ', MNG_NM, PWD, (SELECT GROUP_CONCAT(CH_CD) "
				+ "FROM MNG_CH WHERE MNG_ID = 's2agent'), (SELECT GROUP_CONCAT(AGT_ID) FROM MNG_AGT WHERE MNG_ID = 's2agent'))"));

		// The error count is set straight in the table. The reset call below, sent without a
		// csrfToken, brings it back to 0.
		jdbc.update("UPDATE MNG SET PWD_ERR_CNT = 3 WHERE MNG_ID = 's2other'");
		assertEquals("0000", resMd(mvc.perform(post("/sys/tpResetPwdError.json").session(admin).param("mngId", "s2other"))).getString("resCd"));
		assertEquals("0", user("s2other", "PWD_ERR_CNT"));
		assertEquals("0000", resMd(mvc.perform(post("/sys/tpRemoveUserInfo.json").session(admin).param("csrfToken", token)
				.param("mngId", "s2agent").param("flagDivCd", "T"))).getString("resCd"));
		// Removing the agent admin also removes its agent links.
		assertTrue(jdbc.queryForList("SELECT AGT_ID FROM MNG_AGT WHERE MNG_ID = 's2agent'").isEmpty());
	}
}
