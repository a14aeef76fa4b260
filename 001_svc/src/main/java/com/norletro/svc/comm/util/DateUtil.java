package com.norletro.svc.comm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Current date and time as text, month arithmetic and reformatting of yyyyMMdd[HHmmss] texts.
 */
public class DateUtil {

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** yyyyMMdd */
	public static String getCurrentDate() {
		return now("yyyyMMdd");
	}

	/** yyMMdd */
	public static String getCurrentDate6() {
		return now("yyMMdd");
	}

	/** HHmmss */
	public static String getCurrentTime() {
		return now("HHmmss");
	}

	/** yyyyMMddHHmmss */
	public static String getCurrentDateTime() {
		return now("yyyyMMddHHmmss");
	}

	/** yyMMddHHmmss */
	public static String getCurrentDateTime12() {
		return now("yyMMddHHmmss");
	}

	/** yyyyMMddHHmmssSSS */
	public static String getCurrentDateTime17() {
		return now("yyyyMMddHHmmssSSS");
	}

	/**
	 * The yyyyMMdd date moved by the given number of months, as yyyyMMdd (the day is clipped to the
	 * month's end).
	 */
	public static String getCalDateMonth(String date, int months) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(parse(date, "yyyyMMdd"));
		cal.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	/**
	 * Reformats a yyyyMMdd (8 chars) or yyyyMMddHHmmss (14 chars) text with the pattern; any other
	 * length is returned as it is.
	 */
	public static String formatDateTime(String src, String pattern) {
		if (src == null || (src.length() != 8 && src.length() != 14)) {
			return src;
		}
		return new SimpleDateFormat(pattern).format(parse(src, src.length() == 8 ? "yyyyMMdd" : "yyyyMMddHHmmss"));
	}

	private static Date parse(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a " + pattern + " date: " + text, e);
		}
	}
}
