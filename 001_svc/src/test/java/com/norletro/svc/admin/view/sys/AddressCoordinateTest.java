/*
 * Looks up the coordinates of an address through the admin endpoint and checks them against the
 * geocoding service. A form POST first registers one address with its latitude and longitude.
 * Three lookups follow: the registered address, an address the service knows without this test
 * posting it, and an unknown address.
 */
package com.norletro.svc.admin.view.sys;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.norletro.svc.WebTestBase;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/** An address to its coordinates through LocationUtil and the stand-in geocoding service. */
public class AddressCoordinateTest extends WebTestBase {

	/**
	 * Sends the address as coordinateBrAdr in the given session and returns the "result" object of
	 * the JSON that resMd reads from the response.
	 */
	private JSONObject coordinate(MockHttpSession session, String address) throws Exception {
		return resMd(mvc.perform(get("/sys/searchAdrCoordinate.json").session(session).param("coordinateBrAdr", address))).getJSONObject("result");
	}

	@Test
	public void knownAddressesGiveTheirCoordinatesAndOthersNone() throws Exception {
		String address = "서울 중구 세종대로 110";
		// Registers the address with the geocoding endpoint before any lookup so the first lookup
		// can find it. The 200 check stops the test early if registration fails.
		HttpURLConnection add = (HttpURLConnection) new URL(stubUrl("geo/coordinate")).openConnection();
		add.setRequestMethod("POST");
		add.setDoOutput(true);
		OutputStream out = add.getOutputStream();
		out.write(("address=" + URLEncoder.encode(address, "UTF-8") + "&latitude=37.5663&longitude=126.9779").getBytes("UTF-8"));
		out.close();
		assertEquals(200, add.getResponseCode());

		MockHttpSession admin = loginAdmin();
		JSONObject found = coordinate(admin, address);
		assertEquals("37.5663 126.9779", found.getString("brLati") + " " + found.getString("brLongi"));
		// This address is not posted here, so its coordinates must come from data the service
		// already holds.
		JSONObject seeded = coordinate(admin, "1 Gangnam-daero, Seoul");
		assertEquals("37.4979 127.0276", seeded.getString("brLati") + " " + seeded.getString("brLongi"));
		JSONObject unknown = coordinate(admin, "nowhere 1");
		// An unknown address yields empty latitude and longitude, so joining them with "/" leaves
		// just "/".
		assertEquals("/", unknown.getString("brLati") + "/" + unknown.getString("brLongi"));
	}
}
