package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.TypedMedia;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.Media;

/**
 * Holds the photo to upload and the caller's callback. doRequest sends nothing.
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


    @Override
    protected void doRequest() {
    }
}
