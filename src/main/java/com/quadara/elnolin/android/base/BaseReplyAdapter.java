/*
 * Defines what a reply-list RecyclerView adapter must provide: showing and hiding a loading
 * footer, and taking a comment click listener.
 */
package com.quadara.elnolin.android.base;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.post.newpost.BaseCommentHolder;

public abstract class BaseReplyAdapter extends RecyclerView.Adapter {
    public abstract void showFootLoading();

    public abstract void hideFootLoading();

    public abstract void setCommentClick(BaseCommentHolder.OnCommentClickListener listener);
}
