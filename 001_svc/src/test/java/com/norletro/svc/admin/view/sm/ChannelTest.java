/*
 * Exercises channel registration, listing and modification, with message templates and allowed
 * IPs, plus the CSRF-checked tp twins and the /sys link settings of a channel. Each test works on
 * a name or code made unique with System.nanoTime, so reruns on the same database do not collide.
 * The generated channel code is recovered by name through chCd. Assertions read the response
 * model's resMd code and the lists that the view endpoints put in the model.
 */
package com.norletro.svc.admin.view.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.admin.comm.tag.paging.PaginationInfo;
import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

/** Channels with their message templates and allowed IPs (and the tp twins), channel link settings. */
public class ChannelTest extends WebTestBase {

	/**
	 * A short byte array sent as the uploaded image. The tests only need the upload to be
	 * accepted.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0 };

	/**
	 * Local copies of the model and resCd helpers, since this class extends WebTestBase directly
	 * rather than SmTestBase.
	 */
	private static Map<String, Object> model(ResultActions answer) {
		return answer.andReturn().getModelAndView().getModel();
	}

	private static String resCd(ResultActions answer) {
		return ((ResponseModel) model(answer).get("resMd")).getResCd();
	}

	/**
	 * Looks the channel up by CH_NM. queryForObject fails unless exactly one row matches, hence
	 * the unique names.
	 */
	private String chCd(String chNm) {
		return jdbc.queryForObject("SELECT CH_CD FROM CH WHERE CH_NM = ?", String.class, chNm);
	}

	@Test
	public void channelIsRegisteredWithItsMessagesAndIpsListedAndModified() throws Exception {
		MockHttpSession session = loginAdmin();
		// The nanoTime remainder keeps at most eight digits, so the name stays short but differs
		// between runs.
		String name = "s9ch" + System.nanoTime() % 100000000;
		// msgDivCd selects two message kinds, and a subject/content pair is sent for each through
		// the suffixed params. ipArray holds entries split on "^", each as a number, an address
		// and a description split on "|". A wildcard address is allowed.
		assertEquals("0000", resCd(mvc.perform(fileUpload("/sm/channelRegistProc.do")
				.file(new MockMultipartFile("imgFile", "mms.png", "image/png", PNG)).session(session)
				.param("chNm", name).param("payCd", "P1").param("chStatCd", "1").param("stDt", "2026-01-01").param("enDt", "2026-12-31")
				.param("sendYn", "Y").param("sendDivCd", "3").param("msgDivCd", "1,3").param("imgUrl", "mms.png")
				.param("msgSbj_S", "goods").param("msgCtnt_S", "goods text").param("msgSbj_D", "deal").param("msgCtnt_D", "deal text")
				.param("ipArray", "2|10.1.2.3|office^1|10.1.*|branch"))));
		String chCd = chCd(name);
		// The generated CH_CD is always 32 characters long.
		assertEquals(32, chCd.length());

		Map<String, Object> list = model(mvc.perform(get("/sm/channelListProc.do").session(session).param("searchChNm", name)));
		assertEquals(1, ((PaginationInfo) list.get("pageInfo")).getTotalRecordCount());
		assertEquals("Y", ((List<TAData>) list.get("channelList")).get(0).getString("SEND_YN"));

		Map<String, Object> view = model(mvc.perform(get("/sm/channelView.do").session(session).param("pageGbn", "M").param("chCd", chCd)));
		List<TAData> messages = (List<TAData>) view.get("messageList");
		assertEquals(2, messages.size());
		assertEquals("deal text", messages.get(1).getString("MSG_CTNT"));
		// Only the first message gets the uploaded image, stored under a path containing /mms/.
		assertTrue(messages.get(0).getString("IMG_URL").contains("/mms/"));
		List<TAData> ips = (List<TAData>) view.get("ipList");
		// A full address is stored split into its parts, so IP_ADDR4 of the first entry is its
		// last octet, "3". The wildcard entry is kept whole in IP_ADDR1.
		assertEquals("3", ips.get(0).getString("IP_ADDR4"));
		assertEquals("10.1.*", ips.get(1).getString("IP_ADDR1"));

		// messages replaced, the IPs kept when no ipArray is sent
		assertEquals("0000", resCd(mvc.perform(post("/sm/channelModifyProc.do").session(session).param("chCd", chCd)
				.param("chNm", name).param("payCd", "P2").param("chStatCd", "2").param("stDt", "2026-01-01").param("enDt", "2026-12-31")
				.param("sendYn", "Y").param("sendDivCd", "3").param("msgDivCd", "2").param("msgSbj_B", "book").param("msgCtnt_B", "book text")
				.param("oldImgUrl", "http://img/old.png"))));
		// This modify sent one message kind and no ipArray. The message list is replaced by that
		// single message, and without an imgFile it keeps oldImgUrl. Both IPs survive.
		view = model(mvc.perform(get("/sm/channelView.do").session(session).param("pageGbn", "M").param("chCd", chCd)));
		assertEquals("P2", ((TAData) view.get("channelInfo")).getString("PAY_CD"));
		messages = (List<TAData>) view.get("messageList");
		assertEquals(1, messages.size());
		assertEquals("http://img/old.png", messages.get(0).getString("IMG_URL"));
		assertEquals(2, ((List<?>) view.get("ipList")).size());

		// an allowed IP may come without a description
		assertEquals("0000", resCd(mvc.perform(post("/sm/channelModifyProc.do").session(session).param("chCd", chCd)
				.param("chNm", name).param("payCd", "P2").param("chStatCd", "2").param("stDt", "2026-01-01").param("enDt", "2026-12-31")
				.param("sendYn", "N").param("ipArray", "2|10.9.9.9|"))));
		// A new ipArray replaces every earlier IP. Its trailing "|" leaves the description empty,
		// and the call is still accepted.
		ips = (List<TAData>) model(mvc.perform(get("/sm/channelView.do").session(session).param("pageGbn", "M").param("chCd", chCd))).get("ipList");
		assertEquals(1, ips.size());
		assertEquals("9", ips.get(0).getString("IP_ADDR4"));
	}

	@Test
	public void tpTwinChecksTokenAndFieldsAndShowsAChannelAdminOnlyHisChannel() throws Exception {
		MockHttpSession session = loginAdmin();
		String name = "s9tp" + System.nanoTime() % 100000000;
		// No csrfToken at all is answered with E997.
		assertEquals("E997", resCd(mvc.perform(post("/sm/tpChannelRegistProc.do").session(session).param("chNm", name)
				.param("payCd", "T").param("chStatCd", "1").param("stDt", "2026-01-01").param("enDt", "2026-12-31"))));
		// Opening the tp view with pageGbn R stores the token that the next calls send.
		mvc.perform(get("/sm/tpChannelView.do").session(session).param("pageGbn", "R"));
		String token = (String) session.getAttribute("CSRF_TOKEN");
		// An empty stDt with a valid token is rejected with E996.
		assertEquals("E996", resCd(mvc.perform(post("/sm/tpChannelRegistProc.do").session(session).param("csrfToken", token)
				.param("chNm", name).param("payCd", "T").param("chStatCd", "1").param("stDt", "").param("enDt", "2026-12-31"))));
		assertEquals("0000", resCd(mvc.perform(post("/sm/tpChannelRegistProc.do").session(session).param("csrfToken", token)
				.param("chNm", name).param("payCd", "T").param("chStatCd", "1").param("stDt", "2026-01-01").param("enDt", "2026-12-31"))));
		String chCd = chCd(name);

		// A DIV_CD 2 manager bound to the new channel. tpChannelListProc then lists that channel
		// alone for him.
		jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, CH_CD, PEMS_GRP_ID, PWD_ERR_CNT, USE_YN) "
				+ "VALUES ('s9chadm', 'Channel admin', 'Ch-adm1!', '2', ?, 1, 0, 'Y')", chCd);
		List<TAData> seen = (List<TAData>) model(mvc.perform(get("/sm/tpChannelListProc.do").session(login("s9chadm", "Ch-adm1!"))))
				.get("channelList");
		assertEquals(1, seen.size());
		assertEquals(chCd, seen.get(0).getString("CH_CD"));
	}

	@Test
	public void linkIsRegisteredOnceModifiedAndDeleted() throws Exception {
		MockHttpSession session = loginAdmin();
		String chCd = "s9link" + System.nanoTime();
		// Registering the same link twice gives 0000, then E702, so a duplicate
		// channel/brand/proc-code link is refused.
		for (String expected : new String[] { "0000", "E702" }) {
			// Each linkArray entry is proc code, URL, class name and method name split on "|". The
			// single-value params repeat the first entry.
			assertEquals(expected, resCd(mvc.perform(post("/sys/linkRegistProc.do").session(session).param("linkArray", "M|http://mall/goods|C|m")
					.param("chCd", chCd).param("brndId", "").param("procDivCds", "M").param("linkUrl", "http://mall/goods")
					.param("clsNm", "C").param("methNm", "m"))));
		}
		// A link is addressed by chCd, brndId and procDivCd. Modify changes its URL and turns
		// USE_YN to N.
		assertEquals("0000", resCd(mvc.perform(post("/sys/linkModifyProc.do").session(session).param("chCd", chCd).param("brndId", "")
				.param("procDivCd", "M").param("linkUrl", "http://mall/goods2").param("clsNm", "C").param("methNm", "m").param("useYn", "N"))));
		List<TAData> links = (List<TAData>) model(mvc.perform(get("/sys/linkListProc.do").session(session).param("searchChCd", chCd))).get("linkList");
		assertEquals(1, links.size());
		assertEquals("http://mall/goods2", links.get(0).getString("LINK_URL"));
		assertEquals("N", links.get(0).getString("USE_YN"));

		assertEquals("0000", resCd(mvc.perform(post("/sys/linkDeleteProc.do").session(session).param("chCd", chCd).param("brndId", "").param("procDivCd", "M"))));
		// Delete leaves no CH_LINK row for the channel.
		assertEquals(Integer.valueOf(0), jdbc.queryForObject("SELECT COUNT(*) FROM CH_LINK WHERE CH_CD = ?", Integer.class, chCd));

		// each entry of the list is one link, an empty field included
		assertEquals("0000", resCd(mvc.perform(post("/sys/linkRegistProc.do").session(session).param("linkArray", "M|http://mall/a|C|m,U|http://mall/b||u")
				.param("chCd", chCd).param("brndId", "").param("procDivCds", "M").param("linkUrl", "http://mall/a").param("clsNm", "C").param("methNm", "m"))));
		// Entries are split on ",", and each becomes its own row. CONCAT_WS skips NULLs but keeps
		// empty strings, so the double space shows the empty class name is stored as an empty
		// string.
		assertEquals(Arrays.asList("M http://mall/a C m", "U http://mall/b  u"), jdbc.queryForList("SELECT CONCAT_WS(' ', PROC_DIV_CD, LINK_URL, "
				+ "CLS_NM, METH_NM) FROM CH_LINK WHERE CH_CD = ? ORDER BY PROC_DIV_CD", String.class, chCd));
	}
}
