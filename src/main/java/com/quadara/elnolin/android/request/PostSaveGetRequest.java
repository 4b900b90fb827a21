/*
 * Loads one page of the current user's saved posts, filters it, caches each kept post through
 * PostPresenter and appends the new ids to the PostSavePresenter list. A page with offset 0 first
 * clears that list and afterwards notifies observers of the saved-posts content URI. GetSize
 * records how many raw entries the server returned before filtering. mVisibleZero tells whether
 * this page added nothing.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostSavePresenter;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.timeline.GetSavedPostList;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class PostSaveGetRequest extends PostBaseRequest {

    /**
     * Read once in the constructor, so each request object keeps the uid that was logged in when
     * it was created.
     */
    private String mUid;
    /**
     * Raw size of the last page as the server sent it, including entries later skipped. It is left
     * unchanged when the list is null.
     */
    public int GetSize = 0;

    private PostBaseRequest.Request mRequest;

    public PostSaveGetRequest() {
        mUid = UtilsFactory.accountUtils().getUid();
    }

    public void setRequest(PostBaseRequest.Request request) {
        mRequest = request;
        // Offset 0 marks a first load. doRequest recomputes the same test from mRequest instead of
        // reading this field.
        mIsFirstLoad = mRequest.getOffset() == 0;
    }

    public int getSize(){
        return GetSize;
    }

    @Override
    protected void doRequest() {

        ServerManager.getService(mAppContext).getSavePostList(mRequest, new retrofit.Callback<DataResponse<GetSavedPostList.Response>>() {
            @Override
            public void success(DataResponse<GetSavedPostList.Response> saveListResponse, retrofit.client.Response response) {
                if (response(saveListResponse)) {
                    List<GetSavedPostList.SavedPost> post_list = saveListResponse.getData().getPost_list();
                    if (post_list != null) {
                        GetSize = post_list.size();
                        PostSavePresenter presenter = PostSavePresenter.getInstance(mAppContext);
                        boolean isFirstLoad = mRequest.getOffset() == 0;
                        boolean needRefreshSystemShow = false;
                        if (isFirstLoad) {
                            // A first page replaces the saved list instead of appending to it.
                            presenter.clear();
                            needRefreshSystemShow = true;
                        }
                        int fromNet = 0;
                        List<Long> showIds = new ArrayList<>();
                        for (GetSavedPostList.SavedPost post : post_list) {
                            // Posts whose author blocks or is blocked by the current user are
                            // dropped before any caching.
                            if (BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked("" + post.getUid(), mUid)) {
                                continue;
                            }
                            // Also dropped are entries with a non-zero status, entries no longer
                            // marked saved, the user's own posts, and types rejected by
                            // checkTypeIsOk.
                            if (post.getStatus() != 0
                                    || !post.isSaved()
                                    || ("" + post.getUid()).equals(mUid) // not include mine
                                    || !checkTypeIsOk(post.getType())
                                    ) {
                                continue;
                            }
                            // The old flag is read before updatePost overwrites the cached bean,
                            // so the check below uses the earlier value. A post not yet cached
                            // counts as flag 0.
                            PostBean oldPostBean = PostPresenter.getInstace(mAppContext).getPostById(post.getPid(), false);
                            int oldStatus = 0;
                            if (oldPostBean != null) {
                                oldStatus = oldPostBean.getFlag();
                            }
                            PostPresenter.getInstace(mAppContext).updatePost(post.getPid(), PostPresenter.getInstace(mAppContext).postConvertToBean(post));
                            // posts already flagged 1 or 2 are not added again
                            if (oldStatus == 1 || oldStatus == 2) {
                                continue;
                            }
                            // fromNet and showIds grow together, so fromNet equals showIds.size().
                            // For example, 10 entries with 3 blocked and 2 already flagged give
                            // fromNet 5.
                            fromNet++;
                            showIds.add(post.getPid());

                        }
                        if (showIds.size() > 0) {
                            presenter.addAll(showIds, false);
                        }
                        // True when this page contributed no ids, even if the server returned
                        // entries that were all filtered out.
                        mVisibleZero = fromNet > 0 ? false : true;//empty
                        if (needRefreshSystemShow) {//isFirstLoad
                            // Sent only on a first page, after the list was cleared and refilled,
                            // so observers of the saved-posts URI reload from scratch.
                            mAppContext.getContentResolver().notifyChange(TablePosts.CONTENT_SAVE_URI, null);
                        }
                    }
                    // Success is reported even when the post list is null; in that case neither
                    // the presenter nor mVisibleZero is touched.
                    PostSaveGetRequest.this.success();
                } else {
                    PostSaveGetRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                PostSaveGetRequest.this.failure();
            }
        });
    }
}
