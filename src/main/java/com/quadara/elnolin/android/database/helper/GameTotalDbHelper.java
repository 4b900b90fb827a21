/*
 * Keeps the full game catalogue in TableGameList and reads single entries back as GameCenterBean
 * objects. addToTotalGame writes each game whose status parses to zero and remembers its offset by
 * gid. It then adds that offset to each reported play count before writing it, all without change
 * notifications. queryGameInfo maps one row back through the selectStr projection, and its reads
 * depend on the column positions there. Nothing here clears the table before writing;
 * clearGameList is a separate call.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGameList;

import java.util.HashMap;
import java.util.List;

public class GameTotalDbHelper extends BaseDbHelper {
  private static GameTotalDbHelper mInstance;

  private GameTotalDbHelper(Context context) {
        super(context);
    }

  public static GameTotalDbHelper getInstance(Context context){
    if(mInstance == null){
      mInstance = new GameTotalDbHelper(context);
    }
    return mInstance;
  }

  /**
   * The order of these names fixes the cursor indexes used in queryGameInfo: gid is 0, status is
   * 13, popularityFlag is 16. Reordering or inserting a name shifts every index after it.
   */
  public String[] selectStr={
      "gid",
      "image",
      "icon",
      "description",
      "type",
      "h5Url",
      "playCount",
      "androidScheme",
      "androidUrl",
      "name",
      "newFlag",
      "category",
      "offset",
      "status",
      "freeFlag",
      "topFlag",
      "popularityFlag"
  };

  public void addToTotalGame(List<GameCenterBean> mGameList, List<GameCenterBean.PlaycountList> mByPlayList){
    HashMap<Double,Integer> map=new HashMap<Double,Integer>();
    if(mGameList!=null){
      for (int i = 0; i < mGameList.size(); i++) {
        GameCenterBean gloadGameBean = mGameList.get(i);
        // The offset is recorded for every game, including ones insertGamlist then skips for a
        // non-zero status.
        map.put(gloadGameBean.getGid(), gloadGameBean.getOffset());
        insertGamlist(gloadGameBean);
      }
    }

    if(mByPlayList!=null) {
      for (int i = 0; i < mByPlayList.size(); i++) {
        GameCenterBean.PlaycountList playcountList = mByPlayList.get(i);
        int offset = map.get(playcountList.getGid());
        // The stored count is the reported count plus the game's offset, e.g. 120 plays with
        // offset 30 is written as 150; the bean in the caller's list is changed too.
        playcountList.setPlayCount(playcountList.getPlayCount() + offset);
        insertPlayCount(playcountList);
      }
    }
  }

  public GameCenterBean queryGameInfo(String gid){
    GameCenterBean bean=new GameCenterBean();
    Cursor cursor= resolver.query(getURL(), selectStr, getColumnSelect(), new String[]{gid}, null);
    if(cursor!=null){
      // Only the first matching row is read.
      if(cursor.moveToNext()){
        // Index 13 is status: a null or non-zero status yields null, while a missing row yields
        // the empty bean created above.
        if(cursor.getString(13)==null){
          cursor.close();
          return null;
        }
        if(cursor.getString(13)!=null&&Double.parseDouble(cursor.getString(13))!=0){
          cursor.close();
          return null;
        }
        bean.setGid(Double.parseDouble(cursor.getString(0)));
        bean.setImage(cursor.getString(1));
        bean.setIcon(cursor.getString(2));
        bean.setDescription(cursor.getString(3));
        bean.setType(cursor.getInt(4));
        bean.setH5Url(cursor.getString(5));
        bean.setPlayCount(cursor.getInt(6));
        bean.setAndroidScheme(cursor.getString(7));
        bean.setAndroidUrl(cursor.getString(8));
        bean.setName(cursor.getString(9));
        // newFlag is parsed back to a double from its stored text.
        bean.setNewFlag(Double.parseDouble(cursor.getString(10)));
        bean.setCategory(cursor.getString(11));
        bean.setOffset(cursor.getInt(12));
        bean.setStatus(cursor.getString(13));
        bean.setFreeFlag(cursor.getString(14));
        bean.setTopFlag(cursor.getInt(15));
        bean.setPopularityFlag(cursor.getInt(16));
      }
      cursor.close();
    }
    return bean;
  }
  private void insertPlayCount(GameCenterBean.PlaycountList pl) {
    ContentValues values = new ContentValues();
    values.put("gid", pl.getGid());
    values.put("playCount", pl.getPlayCount());
    // Keyed by the same String.valueOf(gid) form as the game rows, e.g. gid 12 gives "12.0", and
    // written without notification.
    insertOrUpdateItem(values, String.valueOf(pl.getGid()), false);
  }

  public void insertGamlist(GameCenterBean bean){
    // The same status rule as queryGameInfo applies on write: null returns early, "0" passes, "2"
    // is skipped.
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
    value.put("newFlag",bean.getNewFlag());
    value.put("iosUrl",bean.getIosUrl());
    value.put("category",bean.getCategory());
    value.put("status",bean.getStatus());
    value.put("topFlag",bean.getTopFlag());
    value.put("popularityFlag",bean.getPopularityFlag());

    insertOrUpdateItem(value, String.valueOf(bean.getGid()), false);
  }

  public void clearGameList(){
    // Passes no selection, so the provider is asked to remove every catalogue row, with no
    // notification.
    resolver.delete(TableGameList.CONTENT_URI, null, null);
  }

    @Override
    public Uri getURL() {
        return TableGameList.CONTENT_URI;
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

  public void updatePlayCount(String gid, int playCount) {
    ContentValues values = new ContentValues();
    values.put("playCount", playCount);

    // Updates by gid only and does not notify observers.
    resolver.update(getURL(), values, getColumnSelect(), getSelect(gid));
  }

  @Override
  public String getKeyColumn() {
    return "gid";
  }
}
