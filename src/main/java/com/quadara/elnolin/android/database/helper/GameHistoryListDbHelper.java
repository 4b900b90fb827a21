/*
 * Records which games a user has opened in TableGameListHistory, one row per uid and gid pair.
 * insertHistory first checks the pair with a two-column query and inserts only when it is absent,
 * so repeated calls leave a single row. getMyGameList reads back the gid values belonging to the
 * signed-in account. One lazily created instance is shared.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGameListHistory;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class GameHistoryListDbHelper extends BaseDbHelper {
  private static GameHistoryListDbHelper mInstance;

  private GameHistoryListDbHelper(Context context) {
        super(context);
    }

  public static GameHistoryListDbHelper getInstance(Context context){
    if(mInstance == null){
      mInstance = new GameHistoryListDbHelper(context);
    }
    return mInstance;
  }


  public void insertHistory(String uid,String gid,boolean isNotify){
    if(!isExistUidAndGid(uid, gid)) {
      ContentValues values = new ContentValues();
      values.put("uid", uid);
      values.put(getKeyColumn(), gid);
      resolver.insert(getURL(), values);
      // Notification is sent only for a new row; a repeat visit changes nothing and stays silent.
      if (isNotify) {
        resolver.notifyChange(getURL(), null);
      }
    }
  }

  public List<String> getMyGameList(){
    List<String> mGidList=new ArrayList<String>();
    // Projects only the gid column, so getString(0) reads it; the uid comes from the current
    // account at call time.
    Cursor cursor= resolver.query(getURL(), new String[]{getKeyColumn()}, "uid = ? ", new String[]{UtilsFactory.accountUtils().getUid()}, null);
    // With a null cursor or no rows the result is an empty list, never null.
    if(cursor!=null){
      while(cursor.moveToNext()){
        mGidList.add(cursor.getString(0));
      }
      cursor.close();
    }
    return mGidList;
  }

  private boolean isExistUidAndGid(String uid,String gid){
    Cursor cursor = resolver.query(getURL(), null, getHistorySelect(), getSelect(uid, gid), null);
    // A null cursor counts as absent, so the pair is inserted.
    boolean flag = cursor!=null&&cursor.getCount()>0;
    if(cursor!=null){
      cursor.close();
    }
    return flag;
  }

    @Override
    public Uri getURL() {
        return TableGameListHistory.CONTENT_URI;
    }

  @Override protected boolean isExistId(String key) {
    Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(key), null);
    boolean flag = false;
    if (cursor != null) {
      if(cursor.getCount() > 0){
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

  @Override
  protected boolean isNotExistId(String key) {
    Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(key), null);
    boolean flag = false;
    if (cursor != null) {
      if(cursor.getCount() <= 0){
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

  public String getHistorySelect(){
    // Argument order must match getSelect(uid, gid): uid first, then gid.
    return "uid = ? and " + getKeyColumn() + " = ?";
  }

  public String[] getSelect(String uid, String gid){
    return new String[]{uid, gid};
  }

  @Override
  public String getKeyColumn() {
    return "gid";
  }
}
