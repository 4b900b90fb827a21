/*
 * Adds a two-placeholder query selection over the column from getQueryKeyColumn and a second uid
 * column.
 */
package com.quadara.elnolin.android.database.helper.base;

import android.content.Context;
import android.text.TextUtils;

public abstract class LeftBaseMyDbHelper extends BaseMyDbHelper {

	protected LeftBaseMyDbHelper(Context context) {
		super(context);
	}

	public abstract String getQueryKeyColumn();
	
	public abstract String getQueryMyUidColumn();
	
	public String getColumnQuerySelect(){
		String select;
		// TextUtils.isEmpty treats null and "" alike; either one makes the second placeholder fall
		// back to the column from getMyUidColumn.
		if(TextUtils.isEmpty(getQueryMyUidColumn())){
			select = getQueryKeyColumn() + " = ?  and " + getMyUidColumn() + " = ?";
		}else{
			select = getQueryKeyColumn() + " = ?  and " + getQueryMyUidColumn() + " = ?";
		}
		return select;
	}
}
