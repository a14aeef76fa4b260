/*
 * Exercises login, logout, the intro and main pages, locale switching and the temporary password
 * mail through MockMvc. Logins go through the tpLoginCheck JSON endpoint, and resCd and resMsg are
 * read from it via resMd. Tests that change an error count or a password create their own manager
 * row with account, so the seeded admin's counters stay untouched. Outgoing mail is read back from
 * a stub server through stubUrl.
 */
package com.norletro.svc.admin.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import com.norletro.svc.WebTestBase;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.i18n.SessionLocaleResolver;

/** Log in and out, main and intro pages, language, temporary password. */
public class LoginTest extends WebTestBase {

	/** An admin of its own for the tests that change a password or its error count. */
	private void account(String mngId, String pwd, int errCnt) {
		// REPLACE resets the row on each run. DIV_CD is 0, as for the seeded admin, and the mail
		// address is built from the id so the mail test can match it.
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, EML_ADDR, PEMS_GRP_ID, PWD_ERR_CNT, USE_YN) "
				+ "VALUES (?, 'Tester', ?, '0', ?, 1, ?, 'Y')", mngId, pwd, mngId + "@example.com", errCnt);
	}

	private JSONObject login(MockHttpSession session, String mngId, String pwd) throws Exception {
		// Each call takes its own session, and passing a fresh one keeps an earlier login out of
		// the result.
		return resMd(mvc.perform(post("/login/tpLoginCheck.json").session(session).param("mngId", mngId).param("pwd", pwd)));
	}

	@Test
	public void introLeadsToTheLoginPageInTheDefaultLanguage() throws Exception {
		// Without a session the root forwards to the intro page.
		mvc.perform(get("/")).andExpect(forwardedUrl("/WEB-INF/jsp/intro.jsp"));
		MockHttpSession session = new MockHttpSession();
		mvc.perform(get("/login/login.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/login/login.jsp"));
		// Opening the login page stores Korean as the session locale when none was set.
		assertEquals(Locale.KOREAN, session.getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME));
		mvc.perform(get("/hana/login/login.do")).andExpect(forwardedUrl("/WEB-INF/jsp/login/hanalogin.jsp"));
	}

	@Test
	public void seededAdministratorLogsIn() throws Exception {
		MockHttpSession session = loginAdmin();
		Map<?, ?> admin = (Map<?, ?>) session.getAttribute("sessionAdmin");
		assertEquals("admin", admin.get("MNG_ID"));
		assertEquals("0", admin.get("DIV_CD"));
		// Logging in also loads the admin's permission list into the session.
		assertFalse(((List<?>) session.getAttribute("PEMS_LIST")).isEmpty());
	}

	@Test
	public void wrongOrEmptyPasswordIsRefusedAndCountedUntilTheLock() throws Exception {
		account("s1lock", "Right-pw1!", 0);
		MockHttpSession session = new MockHttpSession();
		// An empty password is refused and counted like a wrong one, making it error 1.
		assertEquals("L101", login(session, "s1lock", "").getString("resCd"));
		// These are errors 2 to 5; the loop index equals the count after each attempt.
		for (int i = 2; i <= 5; i++) {
			assertEquals("L101", login(session, "s1lock", "wrong").getString("resCd"));
		}
		assertEquals(Integer.valueOf(5), jdbc.queryForObject("SELECT PWD_ERR_CNT FROM MNG WHERE MNG_ID = 's1lock'", Integer.class));
		// At 5 errors even the right password is refused with L108, and no admin is put in the
		// session.
		JSONObject locked = login(session, "s1lock", "Right-pw1!");
		assertEquals("L108", locked.getString("resCd"));
		assertEquals("비밀번호 오류 횟수를 초과하여 계정이 잠겼습니다.", locked.getString("resMsg"));
		assertEquals(null, session.getAttribute("sessionAdmin"));
	}

	@Test
	public void mainPagesNeedALogin() throws Exception {
		mvc.perform(get("/main.do")).andExpect(forwardedUrl("/sessionOut.jsp"));
		MockHttpSession session = loginAdmin();
		// iparam holds exactly the request parameters, here x=1.
		mvc.perform(get("/main.do").session(session).param("x", "1"))
				.andExpect(forwardedUrl("/WEB-INF/jsp/main.jsp")).andExpect(model().attribute("iparam", Collections.singletonMap("x", "1")));
		mvc.perform(get("/hana/main.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/hanamain.jsp"));
		mvc.perform(get("/sys/ipRestrictView.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/sys/ipRestrictView.jsp"));
	}

	@Test
	public void languageSwitchChangesTheTexts() throws Exception {
		MockHttpSession session = loginAdmin();
		// ja maps to Locale.JAPAN, and the switch redirects back to the Referer.
		mvc.perform(get("/setChangeLocale.do").session(session).param("locale", "ja").header("Referer", "http://localhost/main.do"))
				.andExpect(redirectedUrl("http://localhost/main.do"));
		assertEquals(Locale.JAPAN, session.getAttribute(SessionLocaleResolver.LOCALE_SESSION_ATTRIBUTE_NAME));
		// An unknown id gets its message in the session's language.
		assertEquals("IDまたはパスワードが正しくありません。", login(session, "nobody", "x").getString("resMsg"));
		// Without a Referer the switch redirects to the root.
		mvc.perform(get("/setChangeLocale.do").session(session).param("locale", "en")).andExpect(redirectedUrl("/"));
		assertEquals("The ID or password is not correct.", login(session, "nobody", "x").getString("resMsg"));
	}

	@Test
	public void logoutSendsBackToTheLoginPage() throws Exception {
		MockHttpSession session = loginAdmin();
		// Logout ends the session's login, so main.do afterwards forwards to the session-out page.
		mvc.perform(get("/login/logout.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/login/login.jsp"));
		mvc.perform(get("/main.do").session(session)).andExpect(forwardedUrl("/sessionOut.jsp"));
		// A new login is needed because the previous one was ended.
		session = loginAdmin();
		mvc.perform(get("/hana/login/logout.do").session(session)).andExpect(forwardedUrl("/WEB-INF/jsp/login/hanalogin.jsp"));
		mvc.perform(get("/hana/main.do").session(session)).andExpect(forwardedUrl("/sessionOut.jsp"));
	}

	@Test
	public void temporaryPasswordIsMailedAndLogsIn() throws Exception {
		// The account starts with five errors, the count that refused the right password in the
		// lock test.
		account("s1temp", "Old-pw1!", 5);
		// Asking for a temporary password needs no session.
		assertEquals("0000", resMd(mvc.perform(post("/tpSendTempPassword.json").param("mngId", "s1temp"))).getString("resCd"));
		JSONArray mails = JSONObject.fromObject(IOUtils.toString(new URL(stubUrl("mail/pwdReset")), "UTF-8"))
				.getJSONObject("result").getJSONArray("mails");
		// The last recorded mail is taken as the one for this request.
		JSONObject mail = mails.getJSONObject(mails.size() - 1);
		assertEquals("s1temp@example.com", mail.getString("toAddress"));
		String tempPwd = mail.getString("tempPwd");
		assertEquals(8, tempPwd.length());
		// The old password no longer works. The temporary one logs in despite the five errors, so
		// sending it lifted the lock.
		assertEquals("L101", login(new MockHttpSession(), "s1temp", "Old-pw1!").getString("resCd"));
		assertEquals("0000", login(new MockHttpSession(), "s1temp", tempPwd).getString("resCd"));
	}
}
