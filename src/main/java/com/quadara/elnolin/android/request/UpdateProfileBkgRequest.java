/*
 * Changes the profile background through the profile-update call, then copies the change into the
 * current user's row of the people table and notifies observers. The background URL given to
 * setRequest is written only to the local row; the service receives the request object. The reply
 * body is kept so callers can read it through getStatusResponse; it is null after a network error.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.People2;
import com.quadara.elnolin.commons.http.entity.UpdateProfile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateProfileBkgRequest extends BaseRequest {
	private UpdateProfile.Request request;
	private DataResponse<People2> mPeopleDataResponse;
	private String mBkgImageUrl;

	public void setRequest(UpdateProfile.Request request, String bkgImageUrl) {
		this.request = request;
		mBkgImageUrl = bkgImageUrl;
	}

	@Override
	protected void doRequest() {
		mService.updateProfile(request, new retrofit.Callback<DataResponse<People2>>() {
			@Override
			public void failure(RetrofitError error) {
				mPeopleDataResponse = null;
				UpdateProfileBkgRequest.this.failure();
			}

			@Override
			public void success(DataResponse<People2> body,
								Response raw) {
				mPeopleDataResponse = body;
				if (response(body)) {
					ContentValues values = new ContentValues();
					// A positive image id sets the background. Zero or a negative id clears it by
					// storing id 0 and an empty URL.
					if (request.getBkgImgid() > 0) {
						values.put("bkgImgid", request.getBkgImgid());
						// With an empty URL, bkgUrl is left out of the update, so the stored URL
						// stays as it was and only the id changes.
						if (!TextUtils.isEmpty(mBkgImageUrl))
							values.put("bkgUrl", mBkgImageUrl);
					} else {
						values.put("bkgImgid", 0);
						values.put("bkgUrl", "");
					}
					values.put("last_active", UtilsFactory.timestampUtils().getTime());
					// A null uid is replaced with an empty string, so the selection argument is
					// never null.
					String uid = UtilsFactory.accountUtils().getUid() == null? "" : UtilsFactory.accountUtils().getUid();
					mAppContext.getContentResolver().update(TablePeople.CONTENT_URI, values,
							"uid = ?", new String[]{uid});
					mAppContext.getContentResolver().notifyChange(TablePeople.CONTENT_URI, null);
					UpdateProfileBkgRequest.this.success();
				} else {
					UpdateProfileBkgRequest.this.failure();
				}
			}
		});
	}

	public DataResponse<People2> getStatusResponse() {
		return mPeopleDataResponse;
	}

}
