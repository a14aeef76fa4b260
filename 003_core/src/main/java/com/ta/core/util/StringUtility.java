package com.ta.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtility {

	private static final String[] DATE_FORMATS = { "yyyyMMdd", "yyyy-MM-dd HH:mm:ss.SSS" };

	/**
	 * The current time: format 0 gives the date (yyyyMMdd), 1 a timestamp (yyyy-MM-dd HH:mm:ss.SSS).
	 */
	public static String getCurrentDate(int format) {
		return new SimpleDateFormat(DATE_FORMATS[format]).format(new Date());
	}
}
