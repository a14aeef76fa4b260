package com.norletro.svc.comm.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * The data carrier of the web admin: request parameters, MyBatis parameter and row type, session
 * object and model entry. A plain map; the getters coerce the stored value to what the caller reads.
 */
public class TAData extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public TAData() {
		super();
	}

	/**
	 * The flag has no effect: every caller passes false and gets an empty map, as with TAData().
	 */
	public TAData(boolean flag) {
		super();
	}

	public TAData(Map<String, ?> map) {
		super(map);
	}

	public void set(String key, Object value) {
		put(key, value);
	}

	/**
	 * Absent or null gives "", a String itself, any other value its text (numbers in plain notation).
	 */
	public String getString(String key) {
		Object value = get(key);
		if (value == null) {
			return "";
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return String.valueOf(value);
	}

	/**
	 * A number gives its int value, a text is parsed, absent, null or blank gives 0.
	 */
	public int getInt(String key) {
		return toNumber(get(key)).intValue();
	}

	/**
	 * A number gives its long value, a text is parsed, absent, null or blank gives 0.
	 */
	public long getLong(String key) {
		return toNumber(get(key)).longValue();
	}

	private static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		String text = value == null ? "" : String.valueOf(value).trim();
		if (text.length() == 0) {
			return Integer.valueOf(0);
		}
		return new BigDecimal(text);
	}

	/**
	 * Converts a json-lib object: nested objects become TAData, arrays become lists (of TAData for
	 * object elements), JSON null becomes null. A null or "null object" gives an empty TAData.
	 */
	public static TAData jsonToTAData(JSONObject json) {
		TAData data = new TAData();
		if (json == null || json.isNullObject()) {
			return data;
		}
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = String.valueOf(keys.next());
			data.put(key, fromJson(json.get(key)));
		}
		return data;
	}

	private static Object fromJson(Object value) {
		if (value == null || value instanceof JSONNull) {
			return null;
		}
		if (value instanceof JSONObject) {
			return ((JSONObject) value).isNullObject() ? null : jsonToTAData((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (JSONArray) value) {
				list.add(fromJson(element));
			}
			return list;
		}
		return value;
	}
}
