package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.TypedMedia;
import com.quadara.elnolin.android.database.helper.PhotosDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.enums.MediaUsage;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Media;

import retrofit.RetrofitError;

/**
 * Uploads a profile photo: one to add, or one that replaces another (with the caller's callback).
 */
public class UploadMediaRequest extends BaseRequest {

    private TypedMedia mMedia;
    private String mContentType;
    private String mPath;
    private long mReplaceId;
    private retrofit.Callback<DataResponse<Media.Response>> mCallback;

    /**
     * A photo to add: the file, its content type and the local path it was read from.
     */
    public void setRequest(TypedMedia media, String contentType, String path) {
        mMedia = media;
        mContentType = contentType;
        mPath = path;
    }

    /**
     * A photo that replaces the one with replaceId; callback receives the server's answer.
     */
    public void setRequest(TypedMedia media, String contentType, String path, long replaceId,
                           retrofit.Callback<DataResponse<Media.Response>> callback) {
        setRequest(media, contentType, path);
        mReplaceId = replaceId;
        mCallback = callback;
    }


    /**
     * Sends the photo as profile media. An added photo (no replaceId) becomes a row of the user's
     * photos (TablePhotos) once the server has it; a replacement answers the caller's callback.
     */
    @Override
    protected void doRequest() {
        mService.uploadChatMedia(mMedia, MediaUsage.PROFILE.name(), mContentType, null,
                new retrofit.Callback<DataResponse<Media.Response>>() {
            @Override
            public void success(DataResponse<Media.Response> body, retrofit.client.Response raw) {
                if (mCallback != null) {
                    mCallback.success(body, raw);
                }
                if (dataResponse(body)) {
                    if (mReplaceId == 0) {
                        PhotosDBHelper.getInstance(mAppContext).insertItem(new co.elnolin.commons.http.account.Media.Response(
                                body.getData().getId(), body.getData().getUrl(), null, null),
                                UtilsFactory.accountUtils().getUid(), false, true);
                    }
                    UploadMediaRequest.this.success();
                } else {
                    UploadMediaRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mCallback != null) {
                    mCallback.failure(error);
                }
                UploadMediaRequest.this.failure();
            }
        });
    }
}
