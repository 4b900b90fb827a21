/*
 * Fetches a prepared page of topic posts by request id and filters out posts that should not be
 * shown. Each kept Post is converted to a PostBean and stored in PostPresenter, and its id is
 * recorded in PostTopicPresenter. setFresh sets both mFresh and the inherited mIsFirstLoad, and
 * must be called before doRequest. After a reply, mVisibleZero records whether the page left any
 * ids.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostTopicPresenter;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.commons.http.entity.timeline.GetPostList;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Reads the page of topic posts that a RefreshTopicPostListRequest with the same request id had
 * the server prepare. The posts go to PostPresenter and their ids to PostTopicPresenter: a fresh
 * load replaces the topic's list, otherwise the page is appended.
 */
public class TopicPostListRequest extends PostBaseRequest {

    /**
     * Read once, when the request object is built, so a later account change does not reach a
     * request that already exists.
     */
    private String mUid = UtilsFactory.accountUtils().getUid();
    private Request mTopicRequest;
    private boolean mFresh;

    public void setRequest(Request request) {
        mTopicRequest = request;
    }

    /**
     * The default is false, which appends. Pass true for a load that should replace the topic's
     * list.
     */
    public void setFresh(boolean fresh) {
        mFresh = fresh;
        mIsFirstLoad = fresh;
    }

    @Override
    protected void doRequest() {
        mService.getTopicPostList(mTopicRequest, new retrofit.Callback<DataResponse<GetPostList.Response>>() {
            @Override
            public void success(DataResponse<GetPostList.Response> dataResponse, retrofit.client.Response response) {
                if (dataResponse(dataResponse)) {
                    List<Post> posts = dataResponse.getData().getPost_list();
                    // Only kept posts add ids, in the order the server sent them.
                    List<Long> showIds = new ArrayList<>();
                    if (posts != null) {
                        // A null post list is treated as an empty page.
                        for (Post post : posts) {
                            // Blocked authors, uids of 0 or below and unsupported types are
                            // skipped, as in the other post lists.
                            if (BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked("" + post.getUid(), mUid)) {
                                // Posts from users in a block relation with the current account
                                // are skipped.
                                continue;
                            }
                            if (post.getUid() <= 0 || !checkTypeIsOk(post.getType())) {
                                // For example, a post with uid 0, or a type that checkTypeIsOk
                                // rejects, is dropped here before any conversion.
                                continue;
                            }
                            PostBean postBean = PostPresenter.getInstace(mAppContext).postConvertToBean(post);
                            // The bean is stored before its id is recorded, so anything that looks
                            // up an id from PostTopicPresenter finds the post.
                            PostPresenter.getInstace(mAppContext).updatePost(postBean.getPost_id(), postBean);
                            showIds.add(postBean.getPost_id());
                        }
                    }
                    // True whenever nothing was kept, even if the server sent posts. For example,
                    // three posts all from blocked users leave showIds empty and set this to true.
                    mVisibleZero = showIds.isEmpty();
                    if (mFresh) {
                        // The clear happens only after an accepted reply, so a failed fresh load
                        // keeps the old list. A fresh load whose posts are all filtered out leaves
                        // the list empty.
                        PostTopicPresenter.getInstance(mAppContext).clear();
                    }
                    if (showIds.size() > 0) {
                        // The false passed here matches the isLoadMore flag that IListCallback.add
                        // carries.
                        PostTopicPresenter.getInstance(mAppContext).addAll(showIds, false);
                    }
                    TopicPostListRequest.this.success();
                } else {
                    // A rejected reply leaves both presenters untouched.
                    TopicPostListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                TopicPostListRequest.this.failure();
            }
        });
    }

    /**
     * The body carries only the id set on the matching RefreshTopicPostListRequest.
     */
    public static class Request {
        private String requestId;

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
