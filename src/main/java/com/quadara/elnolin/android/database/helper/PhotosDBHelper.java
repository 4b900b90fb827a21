/*
 * Stores photo records (photo_id, photo_url, owner uid, photo_state, is_profile) in the provider
 * behind TablePhotos and turns rows back into Media.Response objects. Reads go through
 * getCursorBasedUid, which returns a cursor already on its first row, and cursorToPhoto, which
 * drops rows without a URL. Writers here set photo_state to 0, 2 or 3. deleteOtherState removes
 * state 1 rows and returns states 2 and 3 to 0. Observers of the URI are notified according to
 * each method's notifi flag or affected-row count.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.database.table.TablePhotos;

import java.util.ArrayList;
import java.util.List;

public class PhotosDBHelper extends Base {

	private ContentResolver resolver;
	private static PhotosDBHelper mInstance = null;
	private static Uri URI = TablePhotos.CONTENT_URI;

	public PhotosDBHelper(Context context) {
		super(context);
		resolver = context.getApplicationContext().getContentResolver();
	}

	public static PhotosDBHelper getInstance(Context context) {
		// Creates the shared instance on first call; later contexts are ignored.
		if (mInstance == null) {
			mInstance = new PhotosDBHelper(context);
		}
		return mInstance;
	}

	public boolean insertItem(Media.Response response, String uid,
			boolean isProfile, boolean notifi) {
		ContentValues values = new ContentValues();
		values.put("photo_id", response.getId());
		values.put("photo_url", response.getPath());
		values.put("uid", uid);
		// New rows always start in photo_state 0, and is_profile is stored as 1 or 0.
		values.put("photo_state", 0);
		if (isProfile)
			values.put("is_profile", 1);
		else {
			values.put("is_profile", 0);
		}
		boolean inserted = resolver.insert(URI, values) != null;
		// Notification follows notifi alone, even when the insert returned null.
		if (notifi) {
			resolver.notifyChange(URI, null);
		}
		return inserted;

	}

	public Cursor getCursorBasedUid(String uid) {
		// Newest first by photo_id. The caller owns the returned cursor, which is already on its
		// first row. Null means either no rows or no cursor.
		Cursor c = resolver.query(URI, null, "uid = ? ",
				new String[] { uid }, "photo_id DESC");
		if (c != null) {
			if (c.moveToFirst()) {
				return c;
			}
			c.close();
		}
		return null;
	}

	public int deleteAll(ContentResolver resolver) {
		// Uses the resolver passed in rather than the field, and notifies even when nothing was
		// deleted.
		int ret = resolver.delete(URI, null, null);
		resolver.notifyChange(URI, null);
		return ret;
	}

	public int deleteByUid(String uid) {
		// No observer notification here.
		int ret = resolver.delete(URI, "uid = ? ",
				new String[] { uid });
		return ret;
	}

	public int deleteById(String photoid) {
		int ret = resolver.delete(URI,
                "photo_id = ? ", new String[]{photoid});
		if(ret>0){
            resolver.notifyChange(URI,null);
        }
		return ret;
	}

	public Media.Response queryByPhotoId(String photoid) {
		Cursor c = resolver.query(URI, null, "photo_id = ? ",
				new String[] { photoid }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				Media.Response r = cursorToPhoto(c);
				c.close();
				return r;
			} else {
				c.close();
				return null;
			}
		}
		return null;
	}
	
	public List<Media.Response> queryAllBasedUid(String uid){
		List<Media.Response> list = null;
		// A null from getCursorBasedUid, when there are no rows, makes this return null rather
		// than an empty list.
		Cursor c = getCursorBasedUid(uid);
		if(c!=null){
			list = new ArrayList<Media.Response>();
			// Rows with an empty URL give null from cursorToPhoto and are skipped.
			if(c.moveToFirst()){
				do{
					Media.Response r = cursorToPhoto(c);
					if(r!=null)
						list.add(r);
				}while(c.moveToNext());
			}
			c.close();
		}
		return list;
	}

	public Media.Response cursorToPhoto(Cursor c) {
		// Returns null for an empty or null URL, so callers must check the result.
		String url = c.getString(c.getColumnIndex("photo_url"));
		if(TextUtils.isEmpty(url)){
			return null;
		}
		Media.Response r = new Media.Response();
		r.setId(c.getString(c.getColumnIndex("photo_id")));
		r.setPath(url);
		return r;
	}

	public void update(Media.Response b, String uid, boolean notifi) {
		ContentValues values = new ContentValues();
		values.put("photo_id", b.getId());
		values.put("photo_state", 0);
		int update = resolver.update(URI, values, uid, null);
		if (update > 0 && notifi)
			resolver.notifyChange(URI, null);

	}

	public void delete(String uid, boolean notifi) {
		ContentValues values = new ContentValues();
		// Marks rows with state 2 instead of deleting them; deleteOtherState later sets state 2
		// back to 0.
		values.put("photo_state", 2);
		int update = resolver.update(URI, values, uid, null);
		if (update > 0 && notifi)
			resolver.notifyChange(URI, null);
	}

	public void update(String photo_id, boolean notifi) {
		ContentValues values = new ContentValues();
		values.put("photo_state", 0);
		int update = resolver.update(URI, values, "photo_id = ? ",
				new String[] { photo_id });
		if (update > 0 && notifi)
			resolver.notifyChange(URI, null);

	}
	public int deleteByDbId(int _id){
		// Matches the provider's _id row key, not photo_id.
		int ret = resolver.delete(URI,"_id = ? ", new String[]{String.valueOf(_id)});
		if(ret>0){
			resolver.notifyChange(URI, null);
		}
		return ret;
	}
	public void deleteOtherState(){
		// Deletes state 1 rows first, then resets states 2 and 3 to 0, and notifies once for both
		// steps.
		resolver.delete(URI,"photo_state = 1" , null);
		ContentValues values = new ContentValues();
		values.put("photo_state", 0);
		resolver.update(URI, values,"photo_state = 2 OR photo_state = 3", null);
		resolver.notifyChange(URI, null);
	}

	public void setprofileimage(String photo_id, boolean notifi) {
		ContentValues values = new ContentValues();
		values.put("photo_state", 3);
		int update = resolver.update(URI, values, photo_id, null);
		if (update > 0 && notifi)
			resolver.notifyChange(URI, null);
		
	}

}
