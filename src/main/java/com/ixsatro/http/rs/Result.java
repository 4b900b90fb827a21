/*
 * Generic response holder with an integer code, a payload of type T, a message string and a
 * total_change_money string. Subclasses fix T, while isSuccess and isNetworkErr compare the code
 * with ResultCode constants, isEmpty inspects the payload, and getMsg maps the code to a string
 * resource.
 */
package com.ixsatro.http.rs;

import android.content.Context;
import android.util.Log;

import com.ixsatro.R;
import com.ixsatro.http.ResultCode;
import com.ixsatro.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class Result<T> {
	private int result_code;
	private T result_data;
	private String result_mag;
    private String total_change_money;

	/**
	 * Final, so every subclass shares it: null data is empty, as is a List or ResultList whose
	 * inner list is null or size 0; any other non-null payload, such as a User, is never empty.
	 */
	public final boolean isEmpty(){
		T result_data = getResult_data();
		if(result_data == null){
			return true;
		}else if(result_data instanceof List) {
			List<?> list = (List<?>)result_data;
            return list.size() == 0;
		}else if(result_data instanceof ResultList) {
			ArrayList<?> list = ((ResultList<?>)result_data).getResult();
			return list == null || list.size() == 0;
		}
		return false;

	}

	public boolean isSuccess() {
		return result_code == ResultCode.SUCCESS;
	}

    public boolean isNetworkErr(){
        return result_code == ResultCode.UNKNOWN;
    }

	/**
	 * Builds the resource name from the code, so code 500 looks up code_500; returns null without
	 * a context, an empty string when no such resource exists, and the code_500 string if the
	 * lookup throws.
	 */
	public String getMsg(Context context) {
		if (context == null) {
			return null;
		}
		try {
			int resId  = context.getResources().getIdentifier("code_" + result_code, "string", context.getPackageName());
			if(resId > 0){
				Log.i("getMsg", "getMsg: "+String.format(context.getResources().getString(resId)));
				return String.format(context.getResources().getString(resId));}
			else
				return "";
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return context.getString(R.string.code_500);
		}
	}

	public int getResult_code() {
		return result_code;
	}

	public void setResult_code(int result_code) {
		this.result_code = result_code;
	}

	public T getResult_data() {
		return result_data;
	}

	public void setResult_data(T result_data) {
		this.result_data = result_data;
	}

	public String getResult_mag() {
		return result_mag;
	}

	public void setResult_mag(String result_mag) {
		this.result_mag = result_mag;
	}

    public String getTotal_change_money() {
        return total_change_money;
    }

    public void setTotal_change_money(String total_change_money) {
        this.total_change_money = total_change_money;
    }

    @Override
	public String toString() {
		return "Result [result_code=" + result_code + ", result_data="
				+ result_data + ", result_mag=" + result_mag + "]";
	}

}
