/*
 * Writes one row to a content provider URI supplied by a subclass, choosing between update and
 * insert. insertOrUpdateItem first asks canUpdate and isExistId; otherwise it inserts, guarded by
 * isNotExistId only when checkDuplicate is true. It calls notifyChange on the URI only when a row
 * changed and notification was requested.
 */
package com.quadara.elnolin.android.database.helper.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.quadara.elnolin.android.base.Base;

public abstract class BaseDbHelper extends Base {

	/**
	 * Set once in the constructor from the application context's resolver; every update, insert
	 * and notifyChange below goes through it.
	 */
	protected ContentResolver resolver = null;

	protected BaseDbHelper(Context context) {
		super(context);
		resolver = context.getApplicationContext().getContentResolver();
	}
	
	public abstract String getKeyColumn();
	
	public abstract Uri getURL();
	
	public String getColumnSelect(){
		return getKeyColumn() + " = ?";
	}
	
	public String[] getSelect(String uId){
		return new String[]{uId};
	}
	
	protected abstract boolean isExistId(String userId);
	
	protected abstract boolean isNotExistId(String userId);
	
	public void insertOrUpdateItem(ContentValues values, String id){
		insertOrUpdateItem(values,id,true);
	}
	
	
	protected void insertOrUpdateItem(ContentValues values, String id, boolean isNodify) {
		boolean haveChanges = false;
		// With the defaults and key "7" found, this updates the rows matching getColumnSelect()
		// with {"7"}. If zero rows match, no insert follows and nothing is notified.
		if(canUpdate() && isExistId(id)){
			int updateNum = resolver.update(getURL(), values, getColumnSelect(), getSelect(id));
			if(updateNum > 0){
				haveChanges = true;
			}
			
		}else{
			boolean insertSucess = false;
			if(checkDuplicate()){
				if(isNotExistId(id)){
					insertSucess = resolver.insert(getURL(), values) != null;
				}
			}else{
				insertSucess = resolver.insert(getURL(), values) != null;
			}
			haveChanges = insertSucess;
		}
		if (haveChanges && isNodify) {
			resolver.notifyChange(getURL(), null);
		}
	}
	
	/**
	 * Unlike insertOrUpdateItem, this notifies even when insert returns null.
	 */
	protected void insert(ContentValues values){
		resolver.insert(getURL(), values);
		resolver.notifyChange(getURL(), null);
	}
	
	public boolean canUpdate(){
		return true;
	}
	
	public boolean checkDuplicate(){
		return false;
	}
}
