/*
 * Loads a page of nearby posts and writes each supported one to the post table. Every author's
 * name and avatar go into PeopleCache. New posts are added to the nearby list in one batch, their
 * images are preloaded and they are published through PostListEvent. Page 1 counts as a first load
 * and, when it is non-empty, clears the nearby list first. ADMOB posts with content trigger an ad
 * request, and AD posts are stored whatever their type check says. An empty page sends an
 * analytics event. Failures publish postFailed with the HTTP code, or -1 after an IOException.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.manager.GoogleAdsPresenter;
import com.quadara.elnolin.android.postv2.event.PostListEvent;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PostNearbyGetRequest extends PostBaseRequest {
    public void setRequest(Post.ListReq request) {
        mRequest = request;
        if (mRequest.getPageNumber() == 1) {
            mIsFirstLoad = true;
        } else {
            mIsFirstLoad = false;
        }
    }


    @Override
    protected void doRequest() {
        try {
            Call<DataResponse<Post.ListRsp>> call = mServiceV2.getNearbyPostList(mRequest.getPageSize(), mRequest.getPageNumber());
            Response<DataResponse<Post.ListRsp>> response = call.execute();
            if (response(response)) {

                // When no uid is available the block check is skipped, and posts from every author
                // pass it.
                final String uid = UtilsFactory.accountUtils().getUid();
                List<Post> posts = response.body().getData().getList();


                if (posts != null && posts.size() > 0) {

                    if (mRequest.getPageNumber() == 1) {
                        PostNearByPresenter.getInstance(mAppContext).clear();
                    }
                    int size = posts.size();
                    boolean hasNew = false;
                    int twoPeople = 0;

                    PostPresenter presenter = PostPresenter.getInstace(mAppContext);
                    // ids holds the post ids accepted on this page, which prevents duplicates.
                    // nPosts keeps the matching posts in server order for preloading and the
                    // event.
                    List<Long> ids = new ArrayList<>();
                    List<Post> nPosts = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        Post post = posts.get(i);

                        if (!TextUtils.isEmpty(uid) && BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked("" + post.getUid(), uid)) {
                            continue;
                        }

                        if (post.getUid() <= 0) continue;

                        PostBean bean = presenter.postConvertToBean(post);

                        int lastFlag = 0;
                        boolean isMine = false;
                        // Only supported types are stored here. The previous flag is read first,
                        // so a hidden or reported post stays hidden. The user's own posts are
                        // listed too (PostSendRequest adds a new one to this list).
                        if (checkTypeIsOk(post.getType())) {
                            // The earlier flag is read before the row is overwritten, so a post
                            // the user hid or reported stays hidden.
                            PostBean check = presenter.getPostById(post.getPid(), false);
                            if (check != null) {
                                lastFlag = check.getFlag();
                            }

                            presenter.updatePost(bean.getPost_id(), bean);
                        }

                        // Each ADMOB post with non-empty content has that content passed to
                        // GoogleAdsPresenter as an ad request.
                        if (post.getType() == PostType.ADMOB) {
                            if (!TextUtils.isEmpty(post.getContent())) {
                                GoogleAdsPresenter.getInstance().requestAds(post.getContent());
                            }
                        }
                        if (post.getType() == PostType.AD) {
                            presenter.updatePost(bean.getPost_id(), bean);
                        }

                        Profile.Extend extend = new Profile.Extend();
                        extend.setUid(post.getUid());
                        extend.setName(post.getUserName());
                        extend.setAvatar(post.getAvatar());
                        // Authors are cached even for posts that are skipped below.
                        PeopleCache.getInstance(mAppContext).put("" + extend.getUid(), extend);

                        // hidden, blocked or reported posts are not listed
                        if (lastFlag == 1
                                || lastFlag == 2
                                || isMine) {
                            continue;
                        }

                        // A post id that appears twice on one page is listed once. For example,
                        // pids 7, 8, 7 give ids [7, 8].
                        if (ids.contains(post.getPid())) {
                            continue;
                        }

                        // The post is read back from the table, and only a post that is found is
                        // listed.
                        bean = presenter.getPostById(post.getPid(), false);

                        // The count rises before the null check, so a post that cannot be read
                        // back still stops mVisibleZero from being set.
                        twoPeople++;

                        if (bean != null) {
                            ids.add(post.getPid());
                            nPosts.add(post);
                            hasNew = true;
                        }
                    }
                    if (ids.size() > 0) {
                        // Accepted posts are added in a single call, then their images are
                        // preloaded and the event is sent with first argument 0, the same value
                        // the failure events below use.
                        PostNearByPresenter.getInstance(mAppContext).addAll(ids, false);
                        preLoadImage(nPosts);
                        PostListEvent.Build().post(0, nPosts);
                    }
                    mVisibleZero = twoPeople > 0 ? false : true;
                    if (hasNew) {
                        mAppContext.getContentResolver().notifyChange(TablePosts.CONTENT_NEARBY_URI, null);
                    }
                }

                // The analytics event is sent for a null or empty page, and success is still
                // reported afterwards.
                if (posts == null || posts.size() == 0) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_post_max);
                }

                success();
            } else {
                failure();
                // failure() runs before postFailed, which carries the HTTP status code from the
                // rejected reply.
                PostListEvent.Build().postFailed(0, response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
            PostListEvent.Build().postFailed(0, -1);
        }
    }
}
