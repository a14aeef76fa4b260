/*
 * Exercises the brand admin endpoints through MockMvc and checks their result codes, model
 * attributes and the BRND rows they leave behind. The brands that exist only on the platform side
 * are created with SmTestBase.platformBrand over HTTP, then imported through the addbrndArr
 * parameter. Each test logs in once and reuses that session for every call. The tp handlers need
 * the same session, because they compare the csrfToken parameter with the CSRF_TOKEN attribute
 * that a view call stores there. Fixture rows are written with REPLACE, or with DELETE followed by
 * INSERT, so a rerun against the same database sees the same counts.
 */
package com.norletro.svc.admin.view.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.norletro.svc.comm.model.ResponseModel;
import com.norletro.svc.comm.util.TAData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Brands, registered, changed and imported in step with the stand-in platform; the tp twins. */
public class BrandTest extends SmTestBase {

	/**
	 * Builds the multipart registration form shared by the plain and the tp register endpoints. It
	 * attaches PNG as imgFile and fills every brand field, so callers only add the session and,
	 * for tp, agtId and csrfToken.
	 */
	private MockHttpServletRequestBuilder registForm(String url, String name) {
		return fileUpload(url).file(new MockMultipartFile("imgFile", "logo.png", "image/png", PNG))
				.param("brandName", name).param("divCd", "1").param("imgUrl", "logo.png").param("coordinateBrAdr", "1 Main St")
				.param("brandLati", "37.5").param("brandLongi", "127.0").param("brandContact", "021234").param("rtnUrl", "");
	}

	@Test
	public void brandIsRegisteredListedChangedAndImported() throws Exception {
		MockHttpSession session = loginAdmin();
		// The code 0000 is the one every success assertion in these tests expects. The name lookup
		// on the next line relies on "S5 Cafe" matching exactly one BRND row.
		assertEquals("0000", resCd(mvc.perform(registForm("/sm/registBrandInfo.do", "S5 Cafe").session(session))));
		Map<String, Object> row = jdbc.queryForMap("SELECT * FROM BRND WHERE BRND_NM = 'S5 Cafe'");
		String brndId = (String) row.get("BRND_ID");
		// The generated BRND_ID begins with the agent id configured as client.agt.id, so the plain
		// endpoint registers under the configured agent.
		assertTrue(brndId.startsWith(config.getProperty("client.agt.id")));
		assertTrue(((String) row.get("IMG_URL")).endsWith(".png"));

		// The search by name must return this one brand first, with iparam.totCnt 1. A second
		// brand of the same name left in the database would break both assertions.
		Map<String, Object> list = model(mvc.perform(get("/sm/brandListProc.do").session(session).param("searchBrndNm", "S5 Cafe")));
		assertEquals(brndId, ((List<TAData>) list.get("brandList")).get(0).getString("BRND_ID"));
		assertEquals(1, ((TAData) list.get("iparam")).getInt("totCnt"));

		// Sends a new image together with oldImgUrl. The view below shows IMG_URL still ending in
		// .png, so the uploaded file's name is what gets stored.
		assertEquals("0000", resCd(mvc.perform(fileUpload("/sm/brandModifyProc.do").file(new MockMultipartFile("imgFile", "logo.png", "image/png", PNG))
				.session(session).param("brndId", brndId).param("brndNm", "S5 Cafe Two").param("divCd", "1").param("imgUrl", "logo.png").param("oldImgUrl", "old.png"))));
		// The local name is overwritten after the change. brandView with pageGbn M still returns
		// the changed name, so its brandInfo does not come from the local row as it stands.
		jdbc.update("UPDATE BRND SET BRND_NM = 'stale' WHERE BRND_ID = ?", brndId);
		TAData info = (TAData) model(mvc.perform(get("/sm/brandView.do").session(session).param("pageGbn", "M").param("brndId", brndId))).get("brandInfo");
		assertEquals("S5 Cafe Two", info.getString("BRND_NM"));
		assertTrue(info.getString("IMG_URL").endsWith(".png"));
		// After these calls, the PLF_KEY row of agent AG00001 holds the server key asserted here.
		assertEquals("ag1-server", jdbc.queryForObject("SELECT SVR_KEY FROM PLF_KEY WHERE AGT_ID = 'AG00001'", String.class));

		// Creates a brand that the platform has and BRND lacks, under a second agent. The name
		// contains an ampersand, which the import parameter must encode.
		String imported = platformBrand("AG00002", "S5 H&M");
		// agentList is a TAData that itself holds the list under the same key. Index 1 must be
		// AG00002, so the order of agents is part of the contract.
		TAData agents = (TAData) model(mvc.perform(get("/sm/getAgnetList.do").session(session))).get("agentList");
		assertEquals("AG00002", ((List<TAData>) agents.get("agentList")).get(1).getString("agentId"));
		// platformList only reports platform brands missing here. The id is present before the
		// import and gone after it (see the last assertion), which shows the import is what
		// removes it.
		assertTrue(platformList(session).contains(imported));
		// One addbrndArr entry is id, name, date and time joined by "&". The name is URL-encoded,
		// so its own ampersand travels as %26 and cannot split the fields. It decodes back to the
		// name given to platformBrand, and the third field lands in REG_DT.
		assertEquals("0000", resCd(mvc.perform(post("/sm/registPfBrandInfo.do").session(session)
				.param("addbrndArr", imported + "&S5%20H%26M&20240101&101010"))));
		assertEquals("S5 H&M", jdbc.queryForObject("SELECT BRND_NM FROM BRND WHERE BRND_ID = ? AND AGT_ID = 'AG00002' AND REG_DT = '20240101'",
				String.class, imported));
		assertTrue(!platformList(session).contains(imported));
	}

	/** The brand ids the platform lists for agent AG00002 that are not here yet. */
	private List<String> platformList(MockHttpSession session) throws Exception {
		// agtId packs the agent id and its client credentials joined by "&", and pageCnt 1 asks
		// for the first page. The brands sit under result.brandList, each with a brandId.
		JSONArray brands = resMd(mvc.perform(get("/sm/getBrandList.json").session(session)
				.param("agtId", "AG00002&ag2-client&ag2-secret").param("pageCnt", "1"))).getJSONObject("result").getJSONArray("brandList");
		List<String> ids = new ArrayList<String>();
		for (Object b : brands) {
			ids.add(((JSONObject) b).getString("brandId"));
		}
		return ids;
	}

	@Test
	public void tpTwinsNeedTheTokenAndValidFieldsAndRegisterUnderTheChosenAgent() throws Exception {
		MockHttpSession session = loginAdmin();
		// Opening the tp registration view stores CSRF_TOKEN in the session; it is read right
		// after.
		mvc.perform(get("/sm/tpBrandRegistView.do").session(session));
		String token = (String) session.getAttribute("CSRF_TOKEN");
		// A wrong csrfToken is answered with E997, although every field is valid.
		assertEquals("E997", resCd(mvc.perform(registForm("/sm/tpRegistBrandInfo.do", "S5 Tp").session(session).param("agtId", "AG00002").param("csrfToken", "x"))));
		// With the right token, a name of more than twenty characters gives E996. The same token
		// is then accepted on the next call, so a failed validation does not consume it.
		assertEquals("E996", resCd(mvc.perform(registForm("/sm/tpRegistBrandInfo.do", "S5 Tp name of more than twenty").session(session)
				.param("agtId", "AG00002").param("csrfToken", token))));
		assertEquals("0000", resCd(mvc.perform(registForm("/sm/tpRegistBrandInfo.do", "S5 Tp").session(session).param("agtId", "AG00002").param("csrfToken", token))));
		String brndId = jdbc.queryForObject("SELECT BRND_ID FROM BRND WHERE BRND_NM = 'S5 Tp' AND AGT_ID = 'AG00002'", String.class);

		// Opening the tp view again replaces the session token, which is why the modify call below
		// reads CSRF_TOKEN from the session once more.
		mvc.perform(get("/sm/tpBrandView.do").session(session).param("pageGbn", "M").param("brndId", brndId));
		// Coordinates, contact and image fields are sent empty and still accepted. Only the
		// address and the name are checked afterwards.
		assertEquals("0000", resCd(mvc.perform(fileUpload("/sm/tpBrandModifyProc.do").session(session).param("csrfToken", (String) session.getAttribute("CSRF_TOKEN"))
				.param("brndId", brndId).param("brndNm", "S5 Tp Two").param("divCd", "1").param("coordinateBrAdr", "2 Main St").param("brandLati", "")
				.param("brandLongi", "").param("brandContact", "").param("rtnUrl", "").param("imgUrl", "").param("oldImgUrl", ""))));
		assertEquals("2 Main St", jdbc.queryForObject("SELECT ADDR FROM BRND WHERE BRND_ID = ? AND BRND_NM = 'S5 Tp Two'", String.class, brndId));

		String imported = platformBrand("AG00002", "S5 Tp H&M");
		assertEquals("0000", resCd(mvc.perform(post("/sm/tpRegistPfBrandInfo.do").session(session).param("csrfToken", (String) session.getAttribute("CSRF_TOKEN"))
				.param("addbrndArr", imported + "&S5%20Tp%20H%26M&20240101&101010"))));
		// A count of exactly 1 shows that the tp import inserts the brand once under the imported
		// id.
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM BRND WHERE BRND_ID = ? AND BRND_NM = 'S5 Tp H&M'", Integer.class, imported));
		JSONArray agents = resMd(mvc.perform(get("/sm/tpGetAgentList.json").session(session))).getJSONObject("result").getJSONArray("agentList");
		// The tp agent list is JSON, and each agent there carries its svrKey; index 1 is the
		// second agent.
		assertEquals("ag2-server", agents.getJSONObject(1).getString("svrKey"));
	}

	@Test
	public void brandThePlatformDroppedIsDeletedHereUnlessItHasGoods() throws Exception {
		MockHttpSession session = loginAdmin();
		// Two ids under agent AG00001 that the platform was never given, so brandView finds
		// neither there.
		String[] gone = {"AG00001" + "9901", "AG00001" + "9902"};
		for (String id : gone) {
			jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM, AGT_ID) VALUES (?, 'S5 Gone', 'AG00001')", id);
		}
		// Delete before insert, so the second brand has exactly one goods row on every run.
		jdbc.update("DELETE FROM GOODS WHERE BRND_ID = ?", gone[1]);
		jdbc.update("INSERT INTO GOODS (BRND_ID, GOODS_NM) VALUES (?, 'S5 goods')", gone[1]);
		// For a brand the platform lacks and that has no goods, brandView answers E903 and deletes
		// the local row.
		ResponseModel res = (ResponseModel) model(mvc.perform(get("/sm/brandView.do").session(session).param("pageGbn", "M").param("brndId", gone[0]))).get("resMd");
		assertEquals("E903", res.getResCd());
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM BRND WHERE BRND_ID = ?", Integer.class, gone[0]));
		res = (ResponseModel) model(mvc.perform(get("/sm/brandView.do").session(session).param("pageGbn", "M").param("brndId", gone[1]))).get("resMd");
		// The brand with goods gets E801 instead, and its row stays.
		assertEquals("E801", res.getResCd());
		assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM BRND WHERE BRND_ID = ?", Integer.class, gone[1]));
	}

	@Test
	public void channelAdminLooksUpOnlyTheBrandsSoldInItsChannel() throws Exception {
		String brndId = "AG00001" + "9903";
		jdbc.update("REPLACE INTO BRND (BRND_ID, BRND_NM, AGT_ID) VALUES (?, 'S5 Sold', 'AG00001')", brndId);
		jdbc.update("DELETE FROM GOODS WHERE BRND_ID = ?", brndId);
		jdbc.update("INSERT INTO GOODS (BRND_ID, GOODS_NM) VALUES (?, 'S5 sold goods')", brndId);
		long goodsCd = jdbc.queryForObject("SELECT GOODS_CD FROM GOODS WHERE BRND_ID = ?", Long.class, brndId);
		// Ties the brand's goods to channel S5CH1 only. S5CH2 gets no CH_GOODS row, so its admin
		// must see no brand.
		jdbc.update("REPLACE INTO CH_GOODS (CH_GOODS_CD, CH_CD, GOODS_CD) VALUES ('S5CG1', 'S5CH1', ?)", goodsCd);
		for (String ch : new String[] {"S5CH1", "S5CH2"}) {
			// Two managers with DIV_CD 2, each bound to one channel through CH_CD. Their login ids
			// are the channel codes in lower case.
			jdbc.update("REPLACE INTO MNG (MNG_ID, MNG_NM, PWD, DIV_CD, CH_CD, PEMS_GRP_ID, PWD_ERR_CNT, USE_YN) VALUES (?, 'S5', 'S5-pw1!', '2', ?, 1, 0, 'Y')",
					ch.toLowerCase(), ch);
		}
		// getAllBrandList.json limits the brands to those with goods in the caller's channel: one
		// brand for S5CH1, none for S5CH2.
		JSONArray brands = resMd(mvc.perform(get("/sm/getAllBrandList.json").session(login("s5ch1", "S5-pw1!")))).getJSONObject("result").getJSONArray("brands");
		assertEquals(1, brands.size());
		assertEquals(brndId, brands.getJSONObject(0).getString("BRND_ID"));
		brands = resMd(mvc.perform(get("/sm/getAllBrandList.json").session(login("s5ch2", "S5-pw1!")))).getJSONObject("result").getJSONArray("brands");
		assertEquals(0, brands.size());
	}
}
