/*
 * Rebuilds the current game list table from server data. addToCurrentGameList empties
 * TableGameCurrentList, writes each game whose status parses to zero, then writes play counts for
 * the listed gids, and sends one change notification at the end. Rows go through the base
 * insertOrUpdateItem keyed by the gid string with notification off, so observers see a single
 * update for the whole batch. updatePlayCount later changes one row's count without notifying.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGameCurrentList;

import java.util.List;

public class GameCurrentListDbHelper extends BaseDbHelper {
  private static GameCurrentListDbHelper mInstance;

  private GameCurrentListDbHelper(Context context) {
        super(context);
    }

  public static GameCurrentListDbHelper getInstance(Context context){
    if(mInstance == null){
      mInstance = new GameCurrentListDbHelper(context);
    }
    return mInstance;
  }

  public void addToCurrentGameList(List<GameCenterBean> mGameList, List<GameCenterBean.PlaycountList> mByPlayList) {
    // Clearing first means games missing from the new list do not linger; if both lists are null,
    // the table ends up empty but observers are still notified.
    clearGameList();
    if(mGameList!=null){
      int size = mGameList.size();
      for (int i = 0; i < size; i++) {
        GameCenterBean gloadGameBean = mGameList.get(i);
        insertGamelist(gloadGameBean);
      }
    }

    // Play counts are written after all game rows, keyed by the same gid string the game rows
    // used.
    if(mByPlayList!=null) {
      int size = mByPlayList.size();
      for (int i = 0; i < size; i++) {
        GameCenterBean.PlaycountList playcountList = mByPlayList.get(i);
        insertPlayCount(playcountList);
      }
    }
    resolver.notifyChange(TableGameCurrentList.CONTENT_URI, null);
  }

  private void insertPlayCount(GameCenterBean.PlaycountList pl) {
    ContentValues values = new ContentValues();
    values.put("gid", pl.getGid());
    values.put("playCount", pl.getPlayCount());
    insertOrUpdateItem(values, String.valueOf(pl.getGid()), false);
  }

  public void insertGamelist(GameCenterBean bean){
    // Only games whose status parses to zero are stored: null returns early, "0" or "0.0" pass,
    // "1" is skipped, and a non-numeric status makes Double.parseDouble throw.
    if(bean.getStatus()==null){
      return;
    }
    if(Double.parseDouble(bean.getStatus())!=0){
      return;
    }
    ContentValues value=new ContentValues();
    value.put("gid",bean.getGid());
    value.put("image",bean.getImage());
    value.put("icon",bean.getIcon());
    value.put("offset",bean.getOffset());
    value.put("description",bean.getDescription());
    value.put("type",bean.getType());
    value.put("freeFlag",bean.getFreeFlag());

    value.put("h5Url",bean.getH5Url());
    value.put("iosScheme",bean.getIosScheme());
    value.put("androidScheme",bean.getAndroidScheme());
    value.put("androidUrl",bean.getAndroidUrl());
    value.put("name",bean.getName());
    // newFlag is stored as its string form here, unlike the other fields.
    value.put("newFlag",bean.getNewFlag()+"");
    value.put("iosUrl",bean.getIosUrl());
    value.put("category",bean.getCategory());
    value.put("status",bean.getStatus());
    value.put("topFlag",bean.getTopFlag());
    value.put("popularityFlag",bean.getPopularityFlag());

    // The key is String.valueOf of the gid, so a gid of 12 is passed as "12.0".
    insertOrUpdateItem(value, String.valueOf(bean.getGid()), false);
  }

  public void clearGameList(){
    resolver.delete(TableGameCurrentList.CONTENT_URI, null, null);
  }

    @Override
    public Uri getURL() {
        return TableGameCurrentList.CONTENT_URI;
    }

  @Override protected boolean isExistId(String key) {
    Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(key), null);
    boolean flag = false;
    // A null cursor is treated as no matching row.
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

  public void updatePlayCount(String gid, int playCount) {
    ContentValues values = new ContentValues();
    values.put("playCount", playCount);

    // Matches by gid only and sends no change notification.
    resolver.update(getURL(), values, getColumnSelect(), getSelect(gid));
  }

  @Override
  public String getKeyColumn() {
    return "gid";
  }
}
