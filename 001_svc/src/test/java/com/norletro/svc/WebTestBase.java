package com.norletro.svc;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.comm.filter.LoginSessionFilter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.annotation.Resource;
import javax.sql.DataSource;

import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;

import stub.StubServer;

/**
 * Base of the 001_svc web tests: the contexts of web.xml (root + DispatcherServlet) on the webapp folder, the
 * encoding and login filters in front of MockMvc, the database of -Djdbc.url (surefire: test.db) with the schema
 * and seed applied as at start, and the stand-in server of stubs/ started once on a free port, the config's
 * URLs pointed at it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
	@ContextConfiguration(name = "root", locations = "classpath:spring/context-*.xml"),
	@ContextConfiguration(name = "servlet", locations = "classpath:spring/dispatcher-servlet.xml") })
public abstract class WebTestBase {

	private static final String STUB_BASE = "http://127.0.0.1:9090/";

	static {
		// every run starts on an empty test database; the contexts apply the schema and seed when they start
		String url = System.getProperty("jdbc.url");
		if (url != null) {
			String server = url.substring(0, url.lastIndexOf('/') + 1);
			String db = url.substring(server.length()).replaceAll("\\?.*", "");
			try (Connection c = DriverManager.getConnection(server, "root", "")) {
				c.createStatement().execute("DROP DATABASE IF EXISTS `" + db + "`");
			} catch (Exception e) {
				throw new IllegalStateException("cannot reset the test database " + db, e);
			}
		}
	}

	protected static StubServer stub;

	@Autowired
	protected WebApplicationContext wac;

	@Resource(name = "config")
	protected Properties config;

	@Resource(name = "dataSource")
	private DataSource dataSource;

	protected JdbcTemplate jdbc;
	protected MockMvc mvc;

	@Before
	public void setUpWeb() throws Exception {
		synchronized (WebTestBase.class) {
			if (stub == null) {
				stub = StubServer.create(0);
				stub.start();
			}
		}
		for (String key : config.stringPropertyNames()) {
			String value = config.getProperty(key);
			if (value.startsWith(STUB_BASE)) {
				config.setProperty(key, stubUrl(value.substring(STUB_BASE.length())));
			}
		}
		LoginSessionFilter loginFilter = new LoginSessionFilter();
		MockFilterConfig filterConfig = new MockFilterConfig(wac.getServletContext());
		filterConfig.addInitParameter("sessionAuthFailURL", "/sessionOut.jsp");
		loginFilter.init(filterConfig);
		mvc = MockMvcBuilders.webAppContextSetup(wac)
				.addFilter(new CharacterEncodingFilter("UTF-8", true), "/*")
				.addFilter(loginFilter, "*.do", "*.json").build();
		jdbc = new JdbcTemplate(dataSource);
	}

	/** The URL of a path of the stand-in server. */
	protected static String stubUrl(String path) {
		return "http://127.0.0.1:" + stub.getPort() + "/" + path;
	}

	/** The resMd of a JSON answer ({"resMd": {resCd, resMsg, result}}). */
	protected static JSONObject resMd(ResultActions answer) throws Exception {
		return JSONObject.fromObject(answer.andReturn().getResponse().getContentAsString()).getJSONObject("resMd");
	}

	/** A session logged in through /login/tpLoginCheck.json as the given admin. */
	protected MockHttpSession login(String mngId, String pwd) throws Exception {
		MockHttpSession session = new MockHttpSession(wac.getServletContext());
		assertEquals("0000", resMd(mvc.perform(post("/login/tpLoginCheck.json").session(session)
				.param("mngId", mngId).param("pwd", pwd))).getString("resCd"));
		return session;
	}

	/** A session of the seeded administrator (login as seeded, whatever a test did to the account). */
	protected MockHttpSession loginAdmin() throws Exception {
		jdbc.update("UPDATE MNG SET PWD = 'admin1234!', PWD_ERR_CNT = 0, USE_YN = 'Y' WHERE MNG_ID = 'admin'");
		return login("admin", "admin1234!");
	}
}
