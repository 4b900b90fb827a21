/*
 * Stores fan records through the content resolver at TableFans.CONTENT_URI, each row identified by
 * a uid column plus a my_uid column. The public insertOrUpdateItem builds the row and passes it to
 * the base class, which leads to the override here. That override checks for an existing row with
 * a query, then updates or inserts, and notifies observers only when a write succeeded.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.LeftBaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableFans;

public class FansDbHelper extends LeftBaseMyDbHelper {
  /**
   * Built from the first Context passed to getInstance; contexts passed on later calls are
   * ignored.
   */
  private static FansDbHelper mInstance;
  private static Uri URI = TableFans.CONTENT_URI;

  private FansDbHelper(Context context) {
    super(context);
  }

  public static FansDbHelper getInstance(Context context){
    if(mInstance == null){
      mInstance = new FansDbHelper(context);
    }
    return mInstance;
  }

  public void delete(){
    // No selection is passed, so the provider is asked to remove every fan row, and no change
    // notification is sent.
    resolver.delete(URI, null, null);
  }

  public void insertOrUpdateItem(String key, String myUid,int coin){
    ContentValues values = new ContentValues();
    values.put(getKeyColumn(), key);
    values.put(getMyUidColumn(), myUid);
    values.put("coin", coin);
    insertOrUpdateItem(values, key, myUid);
  }

  @Override protected void insertOrUpdateItem(ContentValues values, String key, String myUid,
      boolean isNotify) {
    boolean flag = false;
    if(isExistId(key, myUid)){
      // The existence check matches on the query-form key column, while this update matches on
      // getSelectColumn; both bind the same key and myUid arguments.
      int count = resolver.update(URI, values, getSelectColumn(), getSelect(key, myUid));
      flag = count > 0;
    }else {
      Uri uri = resolver.insert(URI, values);
      flag = uri != null;
    }
    // Observers hear only of writes that changed something, so an update touching zero rows or an
    // insert returning a null Uri stays silent.
    if(flag && isNotify) {
      resolver.notifyChange(URI, null);
    }
  }

  @Override
  protected boolean isExistId(String key, String myUid) {
    Cursor cursor = resolver.query(URI, null, getColumnQuerySelect(), getSelect(key, myUid), null);
    boolean flag = false;
    // A null cursor counts as no match, so the caller falls through to insert.
    if (cursor != null) {
      if(cursor.getCount() > 0){
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

  @Override
  protected boolean isNotExistId(String key, String myUid) {
    Cursor cursor = resolver.query(URI, null, getColumnQuerySelect(), getSelect(key, myUid), null);
    boolean flag = false;
    if (cursor != null) {
      if(cursor.getCount() <= 0){
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

  @Override public String getKeyColumn() {
    return "uid";
  }

  @Override public String getMyUidColumn() {
    return "my_uid";
  }

  @Override public String getQueryMyUidColumn() {
    return null;
  }

  @Override public String getQueryKeyColumn() {
    return TableFans.getQueryColumn(getKeyColumn());
  }
}
