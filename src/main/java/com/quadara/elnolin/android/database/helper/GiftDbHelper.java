/*
 * Maintains gift data across three tables: gift definitions in TableGift keyed by id, the shop
 * listing in TableGiftShop that refers to gifts by gift_id, and the user's received gifts in
 * TableGiftList. notifyChangeShop rebuilds the shop listing, upserting each gift definition before
 * inserting its shop row, and notifies once at the end. Received gifts are appended one by one,
 * marked read in bulk, or cleared. One lazily created instance is shared.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableGift;
import com.quadara.elnolin.android.database.table.TableGiftList;
import com.quadara.elnolin.android.database.table.TableGiftShop;
import com.quadara.elnolin.android.request.MyGiftListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;

public class GiftDbHelper extends BaseDbHelper {
  private static GiftDbHelper mInstance;

  private GiftDbHelper(Context context) {
    super(context);
  }

  public static GiftDbHelper getInstance(Context context){
    if(mInstance == null){
      mInstance = new GiftDbHelper(context);
    }
    return mInstance;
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

  @Override protected boolean isNotExistId(String key) {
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

  @Override public Uri getURL() {
    return TableGift.CONTENT_URI;
  }

  @Override public String getKeyColumn() {
    return "id";
  }

  public void notifyChangeShop(List<Gift> gifts){
	  // Only the shop listing is emptied; gift definitions stay in TableGift and are upserted by
	  // id below.
	  resolver.delete(TableGiftShop.CONTENT_URI, null, null);
	  if(gifts != null){
		  for(Gift gift : gifts){
			  // The definition row is written before the shop row that points to it by gift_id.
			  insertOrUpdateGift(gift.getId(), gift.getName(), gift.getIcon(), gift.getPrice());
			  ContentValues values = new ContentValues();
			  values.put("gift_id", gift.getId());
			  resolver.insert(TableGiftShop.CONTENT_URI, values);
		  }
	  }
	  resolver.notifyChange(TableGiftShop.CONTENT_URI, null);
  }

  public void insertOrUpdateGift(int id,String name,String giftUrl,int coins){
    ContentValues values = new ContentValues();
    values.put("id", id);
    values.put("name", name);
    values.put("gift_url", giftUrl);
    values.put("coins", coins);
    // The id becomes the lookup key as text, e.g. 7 becomes "7".
    insertOrUpdateItem(values, id+"");
  }

    public void clearMyGift(){
        resolver.delete(TableGiftList.CONTENT_URI, null, null);
    }

    public void readGift(){
        ContentValues values = new ContentValues();
        // Read state is stored as the text "true" or "false"; no selection is passed, so every
        // received gift is marked read, without notification.
        values.put("isread", Boolean.toString(true));
        resolver.update(TableGiftList.CONTENT_URI, values, null, null);
    }

  public void insertMyGift(MyGiftListRequest.Response.MyGift gift){
    ContentValues values=new ContentValues();
    values.put("my_uid", UtilsFactory.accountUtils().getUid());
    values.put("sender_uid", gift.senderUid);
    values.put("sender_name", gift.senderName);
    values.put("sender_avatar", gift.avatar);
    values.put("gift_url", gift.url);
    values.put("gift_coins", gift.coins);
    // Multiplying by the long 1000L keeps the product in long arithmetic, e.g. 1500 becomes
    // 1500000.
    values.put("timestamp", gift.createdTimestamp * 1000L);
    values.put("isread", Boolean.toString(gift.isRead));
    resolver.insert(TableGiftList.CONTENT_URI, values);
    // Each insert notifies on its own, so a batch of n gifts sends n notifications.
    resolver.notifyChange(TableGiftList.CONTENT_URI, null);
  }
}
