package com.norletro.svc.comm.util;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON text helpers for logging.
 */
public class JSONUtils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * The JSON text indented; a text that is not JSON is returned as it is.
	 */
	public static String getPretty(String json) {
		try {
			return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(MAPPER.readTree(json));
		} catch (Exception e) {
			return json;
		}
	}
}
