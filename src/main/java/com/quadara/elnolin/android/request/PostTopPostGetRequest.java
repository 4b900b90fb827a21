/*
 * Fetches the top posts with an empty Request body and, when the list is non-empty, replaces the
 * PostTopPresenter id list with the posts that pass the checks, caching each through
 * PostPresenter. An empty or null list leaves the previous top list in place and sends an
 * analytics event instead. Either way, an accepted response ends in success().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostTopPresenter;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;
import com.quadara.elnolin.commons.http.entity.timeline.GetPostList;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class PostTopPostGetRequest extends PostBaseRequest {
    /**
     * Empty body; the client sends no fields with the top-post call.
     */
    public static class Request {

    }

    public PostTopPostGetRequest.Request mRequest = new PostTopPostGetRequest.Request();


    @Override
    protected void doRequest() {
        ServerManager.getService(mAppContext).getTopPostList(mRequest, new retrofit.Callback<DataResponse<GetPostList.Response>>() {
            @Override
            public void success(DataResponse<GetPostList.Response> responseDataResponse, retrofit.client.Response response) {
                boolean isOK = response(responseDataResponse);
                if (isOK) {
                    List<Post> post_list = responseDataResponse.getData().getPost_list();
                    if (post_list != null && post_list.size() > 0) {
                        // Cleared only when new posts arrived, so an empty reply keeps the
                        // previously shown top posts.
                        PostTopPresenter.getInstance(mAppContext).clear();
                        List<Long> showIds = new ArrayList<>();
                        for (Post post : post_list) {
                            // Posts without a positive author uid are skipped before conversion.
                            if (post.getUid() <= 0) {
                                continue;
                            }
                            // Conversion runs for every post with a valid uid, but the bean is
                            // cached and its id shown only if checkTypeIsOk accepts the type.
                            // allAreOk equals that single check.
                            PostBean postBean = PostPresenter.getInstace(mAppContext).postConvertToBean(post);
                            boolean typeCheckOk = checkTypeIsOk(post.getType());
                            if (typeCheckOk) {
                                PostPresenter.getInstace(mAppContext).updatePost(postBean.getPost_id(), postBean);
                            }
                            boolean allAreOk = typeCheckOk;
                            if (allAreOk) {
                                showIds.add(post.getPid());
                            }
                        }
                        if (showIds.size() > 0) {
                            PostTopPresenter.getInstance(mAppContext).addAll(showIds, false);
                        }
                    }
                    if (post_list == null || post_list.size() == 0) {
                        // Sent whenever the reply holds no posts, whether the list is null or
                        // empty.
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_post_max);
                    }
                    PostTopPostGetRequest.this.success();
                } else {
                    PostTopPostGetRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                PostTopPostGetRequest.this.failure();
            }
        });
    }


}
