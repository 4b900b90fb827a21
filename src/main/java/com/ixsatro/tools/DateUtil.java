package com.ixsatro.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the live module. The server sends times in seconds; formatDate takes a value up
 * to Integer.MAX_VALUE as seconds and a larger one as milliseconds (the rule the record lists use).
 */
public class DateUtil {

	/**
	 * Formats a time given in seconds or milliseconds with the pattern.
	 */
	public static String formatDate(long time, String pattern) {
		if (time <= Integer.MAX_VALUE) {
			time = time * 1000;
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * Formats a time in milliseconds with the pattern.
	 */
	public static String getDateFormat(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * A birthday stored as seconds, as yyyy-MM-dd; "" when it is not a number.
	 */
	public static String getDateTime(String seconds) {
		long time = StringUtils.toLong(seconds);
		if (time <= 0) {
			return "";
		}
		return formatDate(time, "yyyy-MM-dd");
	}

	/**
	 * Age in whole years today of a birthday written yyyy-MM-dd; "0" when the date cannot be read
	 * or lies in the future.
	 */
	public static String GetAge(String birthday) {
		try {
			Date birth = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
			Calendar now = Calendar.getInstance();
			Calendar born = Calendar.getInstance();
			born.setTime(birth);
			if (born.after(now)) {
				return "0";
			}
			int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
					|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
				age--;
			}
			return String.valueOf(age);
		} catch (ParseException e) {
			return "0";
		} catch (NullPointerException e) {
			return "0";
		}
	}

	/**
	 * A duration in milliseconds as HH:mm:ss.
	 */
	public static String showTimeCount(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
	}

	/**
	 * A duration in milliseconds as mm:ss (minutes keep counting past 59).
	 */
	public static String showTimeCount2(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
