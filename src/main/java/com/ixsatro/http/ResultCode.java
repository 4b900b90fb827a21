/*
 * Defines result codes and maps any code to a localized message from string resources.
 */
package com.ixsatro.http;

import android.content.Context;
import android.content.res.Resources;

public class ResultCode {
	public static final int SUCCESS = 1;
	
	public static final int JSON_EXCEPTION = 9999;
	
	public static final int UNKNOWN=99999;

	public static String getMsg(Context context, int code) {
		String msg;
		// For code 9999 the key is code_9999; with no such resource the id is 0, getString throws,
		// and "unknown error" is returned.
		String key = "code_" + code;
		int id = context.getResources().getIdentifier(key, "string", context.getPackageName());		
		try{
			msg = String.format(context.getResources().getString(id));
		}catch(Resources.NotFoundException e){
			msg="unknown error";
		}
		return msg;
	}

}
