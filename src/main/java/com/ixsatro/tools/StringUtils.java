package com.ixsatro.tools;

import android.content.Context;
import android.text.TextUtils;

import com.ixsatro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static final String DATE_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

	/**
	 * Only strings that fit an int parse: "+5" passes, while "1.0", " 5" and "2147483648" fail.
	 */
	public static boolean isNummber(String str){
		if(TextUtils.isEmpty(str)){
			return false;
		}
		try{
			Integer.parseInt(str);
		}catch(NumberFormatException e){
			return false;
		}
		return true;
	}

	public static String formatDurtion(String duration){
		if(TextUtils.isEmpty(duration)){
			return "00:00";
		}
		// Removes the fraction after the first dot unless the dot is the first character.
		int dotIndex = duration.indexOf(".");
		if(dotIndex > 0){
			duration = duration.substring(0,dotIndex);
		}
		String[] splits = duration.split(":");
		if(splits != null && splits.length > 2 ){
			// Three or more colon parts drop the leading hour part when it is "00", "0" or empty:
			// "00:03:25.5" gives "03:25", while "01:03:25" stays unchanged.
			if("00".endsWith(splits[0])){
				duration = duration.substring(splits[0].length() + 1);
			}
		}

		return duration;
	}

	public static String getUserSignature(Context context, String signature) {
		if(TextUtils.isEmpty(signature)){
			// An empty signature falls back to the sign_tv string resource.
			return context.getString(R.string.sign_tv);
		}
		return urlDecode(signature);
	}

	public static String urlDecode(String signature) {
		if(signature == null)
			return "";
		try{
			// '+' decodes to a space. A malformed escape such as "%zz" throws, is printed and
			// leaves the input returned unchanged.
			signature = URLDecoder.decode(signature, "UTF-8");
		}catch (Exception e){
			e.printStackTrace();
		}

		return signature;
	}


	public static String getAtAndNickByContent(String content,String nick){
		// Missing parts become empty strings: nick "Li" with null content gives "@Li:".
		return "@" + (TextUtils.isEmpty(nick) ? "" : nick) + ":" + (TextUtils.isEmpty(content) ? "" : content);
	}

	public static String getFormatPhone(String phone){
		// Masks characters 3 to 6: "13812345678" gives "138****5678". Input shorter than 7
		// characters throws.
		return phone.substring(0,3) + "****" + phone.substring(7);
	}
	
	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母，一个中文标点=两个英文标点
	 * 
	 * @param str
	 * @return
	 */
	public static int calcTextSize(CharSequence str) {
		int len = str.length();

		// 利用正则表达式判断字节数
		Pattern p = Pattern.compile("[^\\x00-\\xff]");
		Matcher m = p.matcher(str);
		// Each character outside 0x00–0xFF adds one to the length: "ab中" counts 3 + 1 = 4.
		while (m.find()) {
			len++;
		}
		return len;

	}

	public static String getDateString(long timeInMillis){
		// 秒
		long now = System.currentTimeMillis();
		// Values up to Integer.MAX_VALUE are read as seconds and scaled to milliseconds.
		if (timeInMillis <= Integer.MAX_VALUE)
			timeInMillis = timeInMillis * 1000;
		long interval = now - timeInMillis;
		// Timestamps in the future also give a negative interval and land here.
		if (interval < 60000L)
			return "刚刚";
		if (interval < 3600000L) {
			String time = String.format("%02d分钟前", interval / 60000L);

			// Only 1 to 9 minutes carry a leading zero: 5 minutes gives "05分钟前" and then "5分钟前".
			if (time.startsWith("0")) // 解决0分钟前 0作特殊处理
				time = time.substring(1);
			return time;
		}
		String returnDate;

		if (isToday(timeInMillis, now)) {
			returnDate = new SimpleDateFormat("今天HH:mm").format(timeInMillis);
		} else if (isThisYear(timeInMillis, now)) {
			returnDate = new SimpleDateFormat("MM月dd日 HH:mm").format(timeInMillis);
		} else {
			// Dates from other years use DATE_FORMAT_YMDHM through DateUtil.
			returnDate = DateUtil.formatDate(timeInMillis, DATE_FORMAT_YMDHM);
		}
		return returnDate;
	}


	/**
	 * Compares calendar years in the device's default time zone.
	 */
	public static boolean isThisYear(long thatTime, long now) {
		Calendar calendarThat = Calendar.getInstance();
		calendarThat.setTime(new Date(thatTime));
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTime(new Date(now));
		return calendarThat.get(Calendar.YEAR) == calendarNow
				.get(Calendar.YEAR);
	}

	public static boolean isToday(long thatTime, long now) {
		Calendar calendarThat = Calendar.getInstance();
		calendarThat.setTime(new Date(thatTime));
		Calendar calendarNow = Calendar.getInstance();
		calendarNow.setTime(new Date(now));
		// Same year and same day of the year, in the default time zone.
		boolean isToday = calendarThat.get(Calendar.YEAR) == calendarNow
				.get(Calendar.YEAR)
				&& calendarThat.get(Calendar.DAY_OF_YEAR) == calendarNow
				.get(Calendar.DAY_OF_YEAR);
		return isToday;
	}


	/**
	 * Empty and unparseable input both give 0, so neither can be told apart from a real "0".
	 */
	public static int toInt(String str) {
		int value = 0;
		if (TextUtils.isEmpty(str)) {
			return value;
		}
		try {
			value = Integer.parseInt(str);
		} catch (Exception ignored) {
		}
		return value;
	}

	public static long toLong(String str) {
		long value = 0;
		if (TextUtils.isEmpty(str)) {
			return value;
		}
		try {
			value = Long.parseLong(str);
		} catch (Exception e) {
		}
		return value;
	}

	public static double toDouble(String str) {
		double value = 0;
		if (TextUtils.isEmpty(str)) {
			return value;
		}
		// Truncates instead of rounding: "3.96" gives 3.9, and "3.05" gives 3.0, because a leading
		// 0 after the dot drops the fraction.
		if (str.contains(".")) {
			str = keepDecimalAfterPoint(str, 1);
			try {
				value = Double.parseDouble(str);
			} catch (Exception e) {
			}
		} else {
			// Without a dot the value goes through int parsing, so "1e3" or anything beyond the
			// int range gives 0.
			value = toInt(str);
		}
		return value;
	}

	private static String keepDecimalAfterPoint(String str, int i) {
		if (TextUtils.isEmpty(str)) {
			return "0";
		}
		try {
			if (!str.contains(".")) {
				return str;
			}
			// Uses the last dot. With nothing after it, as in "3.", the string is returned
			// unchanged.
			int findIndex = str.lastIndexOf(".");
			if (i == 0) {
				// 如果是取0位的话，保留到整数
				return str.substring(0, findIndex);
			}
			int returnIndex = findIndex + i;
			if (returnIndex < str.length()) {
				if (i == 1 && str.charAt(findIndex + 1) == '0') {
					// 如果取到1位，而且点后的那一位是0 的话，直接取到整数部分
					return str.substring(0, findIndex);
				}
				return str.substring(0, returnIndex + 1);
			}
		} catch (Exception e) {
		}
		return str;
	}

	public static String getString(InputStream read) {
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(read, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Does not close the stream; closing stays with the caller.
		BufferedReader bufReader = new BufferedReader(inputReader);
		String line = "";
		StringBuffer result = new StringBuffer("");
		try {
			// Appends '\n' after every line, including the last, so "\r\n" endings become "\n".
			// After an IOException the text read so far is returned.
			while ((line = bufReader.readLine()) != null)
				result.append(line).append("\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	public static boolean isEmpty(String str) {
		// True for null or zero length only; whitespace counts as content.
		return str == null || str.length() <= 0;
	}

	public static String splitDecimalToInt(String number) {
		if(!TextUtils.isEmpty(number)){
			if(number.contains(".")){
				// "12.7" gives "12", and ".5" gives "", because the part before the dot is empty.
				String[] strs = number.split("\\.");
				number = strs[0];
			}
		}else{
			number = "";
		}
		return number;
	}
}
