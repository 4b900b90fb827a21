/*
 * Uploads one chat media item along with its usage, content type and message id, and reports only
 * whether the service accepted it. The returned Media.Response is not kept, so callers learn only
 * success or failure. setRequest must be called before the request runs, because doRequest passes
 * the four fields to uploadChatMedia unchanged.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.TypedMedia;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Media;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UploadChatMediaRequest extends BaseRequest {
	private TypedMedia media;
	private String mediaUsage;
	private String contentType;
	private String messageId;
	public void setRequest(TypedMedia media,
			String mediaUsage,
			String contentType,
			String messageId
			){
		this.media = media;
		this.mediaUsage = mediaUsage;
		this.contentType = contentType;
		this.messageId = messageId;
	}

	@Override
	protected void doRequest() {
		mService.uploadChatMedia(media, mediaUsage, contentType, messageId, new retrofit.Callback<DataResponse<Media.Response>>(){

			@Override
			public void failure(RetrofitError error) {
				UploadChatMediaRequest.this.failure();
			}

			@Override
			public void success(DataResponse<Media.Response> body,
					Response raw) {
				// A delivered reply can still be rejected by response(body); a rejected body is
				// reported the same way as a network error.
				if(response(body)){
					UploadChatMediaRequest.this.success();
				}else{
					UploadChatMediaRequest.this.failure();
				}
			}
		});
	}

}
