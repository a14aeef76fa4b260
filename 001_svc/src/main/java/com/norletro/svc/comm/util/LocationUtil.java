package com.norletro.svc.comm.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Component;

/**
 * Address to coordinates through the geocoding service at config "server.geocode.url".
 * <pre>
 * request : GET {server.geocode.url}?address={address}[&amp;language={locale}]   (UTF-8, URL-encoded)
 * answer  : 200, JSON {"latitude": 37.516284, "longitude": 127.020167}   (numbers or texts)
 *           {} when the address is not found
 * </pre>
 * Spring sets the config when it builds this bean.
 */
@Component
public class LocationUtil {

	private static Properties properties;

	@Resource(name = "config")
	public void setPrivateProperties(Properties privateProperties) {
		properties = privateProperties;
	}

	/**
	 * TAData with "latitude" and "longitude", empty when the service does not know the address.
	 */
	public static TAData getCoordinateByGoogleAPI(String address, String locale) throws Exception {
		String serviceUrl = properties == null ? null : properties.getProperty("server.geocode.url");
		if (serviceUrl == null || serviceUrl.trim().length() == 0) {
			throw new IllegalStateException("config server.geocode.url is not set");
		}
		StringBuilder url = new StringBuilder(serviceUrl.trim()).append(serviceUrl.indexOf('?') < 0 ? '?' : '&')
				.append("address=").append(URLEncoder.encode(address == null ? "" : address, "UTF-8"));
		if (locale != null && locale.length() > 0) {
			url.append("&language=").append(URLEncoder.encode(locale, "UTF-8"));
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Accept", "application/json");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("geocoding answered HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
		} finally {
			conn.disconnect();
		}

		TAData answer = TAData.jsonToTAData(JSONObject.fromObject(body.toString("UTF-8")));
		TAData coordinate = new TAData();
		if (answer.get("latitude") != null && answer.get("longitude") != null) {
			coordinate.set("latitude", answer.getString("latitude"));
			coordinate.set("longitude", answer.getString("longitude"));
		}
		return coordinate;
	}
}
