/*
 * Keeps follow-history rows in TableFollowHistory, each identified by three values: uid,
 * owner_user and a numeric type. The public delete and insertOrUpdateItem take those three values
 * directly, build a three-placeholder where clause, and bind arguments from getSelect(uid, owner,
 * type) in that same order. The two-key hooks inherited from the base class are overridden with
 * fixed results, so work goes through the three-value methods. One lazily created instance is
 * shared.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableFollowHistory;

public class FollowDbHelper extends LeftBaseMyDbHelper {
  private static FollowDbHelper mInstance;
  private static Uri URI = TableFollowHistory.CONTENT_URI;

  private FollowDbHelper(Context context) {
    super(context);
  }

  public static FollowDbHelper getInstance(Context context){
    if(mInstance == null){
      mInstance = new FollowDbHelper(context);
    }
    return mInstance;
  }

  public void delete(boolean isNotify, String uid, String owner, int type){
    int count = resolver.delete(URI, getSelectColumn(), getSelect(uid, owner, type));
    // Observers are told only when at least one row was removed and the caller asked for
    // notification.
    if(count > 0 && isNotify){
      resolver.notifyChange(URI, null);
    }
  }

  @Override protected void insertOrUpdateItem(ContentValues values, String key, String myUid,boolean isNotify) {

  }

  @Override protected boolean isExistId(String key, String myUid) {
    return true;
  }

  @Override protected boolean isNotExistId(String key, String myUid) {
    return false;
  }

  @Override public String getKeyColumn() {
    return "uid";
  }

  @Override public String getMyUidColumn() {
    return "owner_user";
  }

  @Override public String getQueryMyUidColumn() {
    return null;
  }

  @Override public String getQueryKeyColumn() {
    return TableFollowHistory.getQueryColumn(getKeyColumn());
  }

  @Override public String getColumnQuerySelect() {
   // Uses the query-form key column for reads such as isExist, while getSelectColumn below uses
   // the plain column name for delete; both bind three arguments in the order uid, owner, type.
   return getQueryKeyColumn() + " = ? and " + getMyUidColumn() + " = ? and type = ?";
  }

  @Override public String getSelectColumn() {
    return getKeyColumn() + " = ? and " + getMyUidColumn() + " = ? and type = ?";
  }

  public String[] getSelect(String uid, String owner, int type){
    // type is bound as text, e.g. 2 becomes "2".
    return new String[]{uid, owner, String.valueOf(type)};
  }

  public void insertOrUpdateItem(String huid,String owner, int type){
    // An existing match leaves the row as it is; only a missing row is inserted, and no change
    // notification is sent.
    if(!isExist(huid, owner, type)) {
      ContentValues values = new ContentValues();
      values.put("type", type);
      values.put(getKeyColumn(), huid);
      values.put(getMyUidColumn(), owner);
      resolver.insert(URI, values);
    }
  }

  private boolean isExist(String uid, String owner, int type){
    Cursor cursor = resolver.query(URI, null, getColumnQuerySelect(), getSelect(uid, owner, type), null);
    boolean flag = false;
    if (cursor != null) {
      if(cursor.getCount() > 0){
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

}
