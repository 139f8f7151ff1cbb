/*
 * Formats Date objects as text and parses text back with SimpleDateFormat in the US locale. A new
 * formatter is built on every call, so no formatter is ever shared between threads.
 */
package com.calmezo.naz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts dates to and from text. The transit API's times read "MM/dd/yyyy hh:mm:ss a".
 */
public class DateTimeHandler {

	private static final String DATE = "MM/dd/yyyy";
	/**
	 * hh is the 12-hour clock and a is the AM/PM marker, so 14:05:09 formats as "02:05:09 PM".
	 */
	private static final String DATE_TIME_FULL = "MM/dd/yyyy hh:mm:ss a";

	public static String getStringFromDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static String getStringFromDate(Date date) {
		return getStringFromDate(date, DATE);
	}

	public static String getStringFromDateTimeFull(Date date) {
		return getStringFromDate(date, DATE_TIME_FULL);
	}

	/**
	 * Returns null when the text is null or does not match the pattern.
	 */
	public static Date getDateFromString(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			// Locale.US keeps the AM/PM text in English whatever the device language is.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Delegates unchanged to getDateFromString.
	 */
	public static Date getDateTimeFromString(String text, String pattern) {
		return getDateFromString(text, pattern);
	}
}
