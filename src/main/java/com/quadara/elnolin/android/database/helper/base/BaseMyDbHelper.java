/*
 * Base for provider helpers whose rows are selected by two values, from the columns named by
 * getKeyColumn and getMyUidColumn. Subclasses supply both column names, the existence checks and
 * the four-argument insertOrUpdateItem. The public three-argument form always requests
 * notification.
 */
package com.quadara.elnolin.android.database.helper.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.quadara.elnolin.android.base.Base;

public abstract class BaseMyDbHelper extends Base {

	protected ContentResolver resolver = null;

	protected BaseMyDbHelper(Context context) {
		super(context);
		resolver = context.getApplicationContext().getContentResolver();
	}
	
	public abstract String getKeyColumn();
	
	public abstract String getMyUidColumn();
	
	public String getSelectColumn(){
		// The two placeholders bind in getSelect order. For key column "uid" and my-uid column
		// "my_uid", getSelect("5","9") matches uid 5 and my_uid 9.
		return getKeyColumn() + " = ?  and " + getMyUidColumn() + " = ?";
	}
	
	public String[] getSelect(String mUid,String myUid){
		return new String[]{mUid,myUid};
	}
	
	protected abstract boolean isExistId(String uid, String muid);
	
	protected abstract boolean isNotExistId(String uid, String muid);
	
	public void insertOrUpdateItem(ContentValues values, String uid,String muid){
		insertOrUpdateItem(values,uid, muid, true);
	}
	
	protected abstract void insertOrUpdateItem(ContentValues values, String id, String muid, boolean isNodify);

}
