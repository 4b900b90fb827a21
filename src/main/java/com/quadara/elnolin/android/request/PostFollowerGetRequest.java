/*
 * Loads one page of posts from followed users. Each acceptable post is stored in the shared post
 * table through PostPresenter, and new ones are added to the follow list held by
 * PostFollowPresenter. The request skips posts from users who are blocked or blocking, posts with
 * a non-positive uid and posts whose type checkTypeIsOk rejects. A post whose earlier flag is 1 or
 * 2 is still stored but not listed. Page 1 counts as a first load and, when it is non-empty,
 * clears the follow list before refilling it. mVisibleZero is set to true when no post reaches the
 * follow-list check.
 */
package com.quadara.elnolin.android.request;

import android.database.Cursor;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostFollowPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PostFollowerGetRequest extends PostBaseRequest {

    /**
     * The uid is read once, when the request is created, and is used for every block check in
     * doRequest.
     */
    private String mUid = UtilsFactory.accountUtils().getUid();

    public void setRequest(Post.ListReq request) {
        mRequest = request;
        // Only page number 1 counts as a first load; every other page number clears mIsFirstLoad.
        if (mRequest.getPageNumber() == 1) {
            mIsFirstLoad = true;
        } else {
            mIsFirstLoad = false;
        }
    }

    @Override
    protected void doRequest() {
        try {
            Call<DataResponse<Post.ListRsp>> call = mServiceV2.getFollowingPostList(mRequest.getPageSize(), mRequest.getPageNumber());
            Response<DataResponse<Post.ListRsp>> response = call.execute();
            if (response(response)) {
                List<Post> posts = response.body().getData().getList();
                if (posts != null && posts.size() > 0) {
                    if (mRequest.getPageNumber() == 1) {
                        // The list is cleared only when page 1 is non-empty, so an empty first
                        // page keeps the old list.
                        PostFollowPresenter.getInstance(mAppContext).clear();
                    }
                    boolean hasNew = false;
                    int twoPeople = 0;
                    for (Post post : posts) {
                        if (BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked("" + post.getUid(), mUid)) {
                            continue;
                        }

                        if (post.getUid() <= 0) continue;

                        if (!checkTypeIsOk(post.getType())) continue;
                        PostBean postBean = PostPresenter.getInstace(mAppContext).postConvertToBean(post);

                        // The post's earlier flag is read before the row is overwritten, so a hide
                        // or report made by the user still applies after a refresh.
                        Cursor c = mAppContext.getContentResolver().query(TablePost.CONTENT_URI, null, "post_id = ?", new String[]{post.getPid() + ""}, null);
                        int lastFlag = 0;
                        if (c != null) {
                            if (c.moveToFirst()) {
                                lastFlag = c.getInt(c.getColumnIndex("flag"));
                                if (lastFlag == 0) {
                                    PostPresenter.getInstace(mAppContext).updatePost(post.getPid(), postBean);
                                }
                            }
                            c.close();
                        }
                        // The row is written whatever its flag, which keeps the content current.
                        // Only the lastFlag read above decides whether the post is listed.
                        PostPresenter.getInstace(mAppContext).updatePost(postBean.getPost_id(), postBean);

                        // hidden, blocked or reported posts are not listed
                        if (lastFlag == 1
                                || lastFlag == 2) continue;

                        // The post is added only when the follow list has no row for it with a
                        // flag outside 0 and 3. This keeps an existing entry from being added
                        // twice.
                        Cursor cursor = mAppContext.getContentResolver().query(TablePosts.CONTENT_FOLLOW_URI, new String[]{"post_id"}, "post_id = ? and flag not in(0,3)", new String[]{post.getPid() + ""}, null);
                        if (cursor != null) {
                            // Every post that reaches this check is counted, whether or not it is
                            // added. For example, a page of 5 posts with 3 from blocked users
                            // gives 2, so mVisibleZero becomes false.
                            twoPeople++;
                            if (cursor.getCount() <= 0) {
                                PostFollowPresenter.getInstance(mAppContext).add(postBean.getPost_id(), false);
                                hasNew = true;
                            }
                            cursor.close();
                        }
                    }
                    // An empty page skips this block entirely, leaving mVisibleZero at its earlier
                    // value.
                    mVisibleZero = twoPeople > 0 ? false : true;
                    if (hasNew) {
                        // Observers are notified only when at least one post was added.
                        mAppContext.getContentResolver().notifyChange(TablePosts.CONTENT_FOLLOW_URI, null);
                    }
                }
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
