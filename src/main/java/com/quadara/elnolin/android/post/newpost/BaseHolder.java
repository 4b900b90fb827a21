/*
 * Plain RecyclerView.ViewHolder base for the post holders, adding no behaviour of its own.
 */
package com.quadara.elnolin.android.post.newpost;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(final View itemView) {
        super(itemView);
    }
}
