/*
 * Uploads a file as profile-usage media through the v2 service. On success it appends the returned
 * media entry to the current user's cached photo list, then calls success. setRequest builds the
 * multipart part and must run before doRequest.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.enums.MediaUsage;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.manager.YogrterManager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadProfilePhotoRequest extends BaseRequest
{
	private MultipartBody.Part body;

	public void setRequest(File file)
	{
		// The part is named file, with the fixed filename pic.jpg and the type image/jpeg,
		// whatever the file holds.
		body = MultipartBody.Part.createFormData("file", "pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));

	}

	@Override
	protected void doRequest()
	{
		try
		{
			// The usage argument is the PROFILE enum's string form, and the third argument is
			// null.
			Call<DataResponse<Media.Response>> call = mServiceV2.uploadMedia(body, MediaUsage.PROFILE.toString(), null);
			Response<DataResponse<Media.Response>> response = call.execute();
			if(response(response))
			{
				Media.Response mediaResponse = response.body().getData();
				Profile.Extend extend = YogrterManager.getInstance().getMyProfile();
				// Without a cached own profile the photo is not added locally, but success is
				// still reported.
				if(extend != null)
				{
					extend.getPhotos().add(mediaResponse);
					YogrterManager.getInstance().putFullUser(extend);
				}
				success();
			}
			else
			{
				failure();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			failure();
		}

	}
}
