/*
 * Marks a photo as the current user's profile image in the local photos table, asks the service to
 * make that photo the profile image, and then brings local state in line with the reply.
 * setPictureId must be called before the request runs, because doRequest reads all three fields.
 * On status code 0, the new URL goes to the people record and the people cache, and the profile
 * flag moves from the old photo to the new one. On any other code or on a network error, the photo
 * row is updated through PhotosDBHelper and failure is reported.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.helper.PhotosDBHelper;
import com.quadara.elnolin.android.database.table.TablePhotos;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.StatusResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetImageProfileRequest extends BaseRequest {
	private String pictureId;
	private String url;
	private String oldProfileId;
	
	/**
	 * Despite the method's name, the first argument is the image URL and the second is the photo
	 * id; oldId is the photo whose profile flag is cleared on success.
	 */
	public void setPictureId(String url, String pictureId, String oldId) {
		this.pictureId = pictureId;
		this.url = url;
		this.oldProfileId = oldId;
	}
	
	@Override
	protected void doRequest() {
		// This runs before the network call, so the local row changes before any reply arrives.
		PhotosDBHelper.getInstance(mAppContext).setprofileimage("photo_id = "+pictureId, true);
		mService.setImageProfile(pictureId, new retrofit.Callback<StatusResponse>(){
			@Override
			public void success(StatusResponse status, Response raw) {
				String picId = pictureId;
				// Only code 0 counts as accepted; any other code takes the same path as a network
				// error.
				if (status.getCode() == 0){
					PeopleDBHelper.getInstance(mAppContext).changeProfileImg(url);
					ContentValues values = new ContentValues();
					values.put("is_profile", 1);
					values.put("photo_state", 0);
					mAppContext.getContentResolver().update(TablePhotos.CONTENT_URI, values, "photo_id =" + pictureId, null);
					values.clear();
					// The values are cleared before reuse, so the old photo gets only is_profile 0
					// and its photo_state stays as it was.
					values.put("is_profile", 0);
					mAppContext.getContentResolver().update(TablePhotos.CONTENT_URI, values, "photo_id =" + oldProfileId, null);
					mAppContext.getContentResolver().notifyChange(TablePhotos.CONTENT_URI, null);
					SetImageProfileRequest.this.success();
					PeopleCache.getInstance(mAppContext).changeProfileImage(UtilsFactory.accountUtils().getUid(), url);
				} else {
					PhotosDBHelper.getInstance(mAppContext).update(picId, true);
					SetImageProfileRequest.this.failure();
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				PhotosDBHelper.getInstance(mAppContext).update(pictureId, true);
				SetImageProfileRequest.this.failure();
			}
		});
	}

}
