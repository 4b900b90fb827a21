package com.ixsatro.tools;

import java.util.regex.Pattern;

/**
 * Input checks of the profile and verification screens.
 */
public class Validator {

	/**
	 * A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Chinese or English letters, digits, "_" or "-".
	 */
	private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean isCheckName(String name) {
		return name != null && NAME.matcher(name).matches();
	}

	/**
	 * An 18-character resident ID number: 17 digits, a valid yyyyMMdd birth date at 7-14 and the
	 * check character (0-9 or X) of the weighted sum.
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || idCard.length() != 18) {
			return false;
		}
		String id = idCard.toUpperCase();
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = id.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			sum += (c - '0') * ID_WEIGHTS[i];
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
		format.setLenient(false);
		try {
			format.parse(id.substring(6, 14));
		} catch (java.text.ParseException e) {
			return false;
		}
		return ID_CHECKS[sum % 11] == id.charAt(17);
	}
}
