/*
 * Base class for post list rows. It ties a holder to a post id through PostPresenter callbacks and
 * passes the post bean to the subclass's setBean. setPostId drops any earlier registration,
 * registers for the new id, fetches the post and binds it. unRegister undoes the presenter
 * registration and the people-cache callback.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;

public abstract class BasePostHolder extends RecyclerView.ViewHolder implements PostPresenter.IPostCallback {


    protected PostPresenter mPostRresenter;
    protected BaseCache.OnChange<Profile.Extend> mPeopleCallback;
    PostBean post;
    /**
     * -1 means no post is bound; setPostId unregisters only when the id is 0 or greater.
     */
    long postId = -1;
    long postUid = -1;

    protected boolean isSearch;
    public BasePostHolder(View itemView) {
        super(itemView);
        // The presenter is obtained with the application context rather than the view's own
        // context.
        mPostRresenter = PostPresenter.getInstace(itemView.getContext().getApplicationContext());
    }
    public abstract void setBean(PostBean bean);
    public PostPresenter.IPostCallback setPostId(long postId) {
        // Rebinding the same id does nothing, so the post is not fetched again.
        if (this.postId != postId) {
            if (this.postId >= 0) {
                unRegister();
            }
            this.postId = postId;
            register(this.postId);
            post = mPostRresenter.getPostById(this.postId , true);
            setBean(post);
        }
        return this;
    }
    public  void register(long id) {
        mPostRresenter.registerCallback(id, this);
    }

    /**
     * When the presenter reports that this post's id changed, the holder moves to the new id.
     */
    @Override
    public void onPostIdChange(long oldId, long newId) {
        if (postId != newId) {
            setPostId(newId);
        }
    }

    public void unRegister() {
        mPostRresenter.unregisterCallback(postId, this);
        // Resetting to -1 makes the next setPostId see a change, even for the same id.
        postId = -1;
        // The people callback is removed only when both a callback and a user id are set.
        if (mPeopleCallback != null && postUid != -1) {
            PeopleCache.getInstance(itemView.getContext().getApplicationContext()).removeCallback("" + postUid, mPeopleCallback);

        }
    }
    public void setSearch(boolean search) {
         isSearch = search;
    }
}
