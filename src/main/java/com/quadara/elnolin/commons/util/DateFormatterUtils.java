/*
 * Reorders a slash-separated date string from month-first to day-first form.
 */
package com.quadara.elnolin.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts a date from MM/dd/yyyy to dd/MM/yyyy
 */
@Deprecated
public class DateFormatterUtils {

	public static String formatDate(String date) {
		// Both formatters are built per call and use the default time zone for parsing and
		// formatting, so the calendar day does not shift between the two steps.
		SimpleDateFormat serverFormat = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat deviceFormat = new SimpleDateFormat("dd/MM/yyyy");

		Date serverDate;
		try {
			serverDate = serverFormat.parse(date);
			return deviceFormat.format(serverDate);

		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input comes back unchanged, so a caller cannot tell failure from success
			// by the result.
			return date;
		}

	}

}
