/*
 * Fetches one list of video posts from the v2 service, calling it with the fixed arguments 1 and
 * 50. It keeps the decoded response for getMorePost and writes nothing to local storage.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;
import co.elnolin.commons.http.post.Timeline;

import com.quadara.elnolin.android.base.BaseRequest;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PostMoreVideoRequest extends BaseRequest {

    private Timeline.ListVideoRsp mResponse;

    @Override
    protected void doRequest() {
        try {
            Call<DataResponse<Timeline.ListVideoRsp>> call = mServiceV2.getVideoList(1, 50);
            Response<DataResponse<Timeline.ListVideoRsp>> response = call.execute();
            if (response(response)) {
                mResponse = response.body().getData();
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    /**
     * Returns null until a reply has been accepted. After that it returns whatever list the
     * response holds, which may itself be null.
     */
    public List<Post> getMorePost(){
        if (mResponse != null){
            return mResponse.getList();
        }

        return null;
    }
}
