package com.ixsatro.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the live module in one preferences file: booleans such as "3gcanplayvideo"
 * (playing over mobile data allowed), the bound accounts, the version code and a few strings.
 */
public class GPreferencesUtils {

	private static final String PREF_NAME = "g_preferences";

	private static final String KEY_VISIBLE_3G_TIPS = "visible_3g_tips";

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * Whether the mobile-data tip is still shown; true until it is turned off.
	 */
	public static boolean isVisible3GTips(Context context) {
		return getBoolean(context, KEY_VISIBLE_3G_TIPS, true);
	}

	public static void setVisible3GTips(Context context, boolean visible) {
		putBoolean(context, KEY_VISIBLE_3G_TIPS, visible);
	}
}
