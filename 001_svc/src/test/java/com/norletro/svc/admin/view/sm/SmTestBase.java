/*
 * Gives the brand and merchant tests their shared helpers. model and resCd read a MockMvc result's
 * model and its resMd code. platformBrand and platformStore create records on the platform over
 * plain HTTP, so the admin's import endpoints have something to import. Both go through platform,
 * which POSTs a JSON body with Basic credentials from config and returns the response's result
 * object.
 */
package com.norletro.svc.admin.view.sm;

import com.norletro.svc.WebTestBase;
import com.norletro.svc.comm.model.ResponseModel;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.springframework.test.web.servlet.ResultActions;

/** Brand and merchant tests: the platform of the stand-in server. */
public abstract class SmTestBase extends WebTestBase {

	/** A 1x1 PNG. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

	/**
	 * Fails with a NullPointerException if the handler rendered no ModelAndView.
	 */
	static Map<String, Object> model(ResultActions answer) throws Exception {
		return answer.andReturn().getModelAndView().getModel();
	}

	static String resCd(ResultActions answer) throws Exception {
		return ((ResponseModel) model(answer).get("resMd")).getResCd();
	}

	/** A brand that only the platform has (registered there by another system). */
	String platformBrand(String agentId, String name) throws Exception {
		// POSTs the register request and returns the brandId that the platform assigned.
		return platform("cmm/platform/brands/regist", "{\"platformId\":\"PF00001\",\"agentId\":\"" + agentId + "\",\"brandName\":\"" + name + "\"}")
				.getString("brandId");
	}

	/** A store of a brand that only the platform has, with one stamp. */
	String platformStore(String brandId, String name, String stampNo) throws Exception {
		// The agent id is the brand id's first seven characters; "AG00001" followed by a suffix
		// gives "AG00001". It returns the new storeId.
		return platform("cmm/platform/stores/regist", "{\"platformId\":\"PF00001\",\"agentId\":\"" + brandId.substring(0, 7) + "\",\"brandId\":\""
				+ brandId + "\",\"storeName\":\"" + name + "\",\"telNo\":\"021\",\"stamps\":[{\"stampNo\":\"" + stampNo + "\"}]}").getString("storeId");
	}

	private JSONObject platform(String path, String body) throws Exception {
		// setDoOutput plus writing the body turns the request into a POST.
		HttpURLConnection http = (HttpURLConnection) new URL(stubUrl(path)).openConnection();
		http.setDoOutput(true);
		// The credentials come from config auth.client.id and auth.client.secret. They are sent as
		// Base64 of "id:secret" encoded in UTF-8.
		String auth = config.getProperty("auth.client.id") + ":" + config.getProperty("auth.client.secret");
		http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
		OutputStream out = http.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		// A non-success HTTP status makes getInputStream throw, so a refused call fails the test.
		// Otherwise the JSON's result object is returned.
		return JSONObject.fromObject(IOUtils.toString(http.getInputStream(), "UTF-8")).getJSONObject("result");
	}
}
