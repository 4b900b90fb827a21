/*
 * Row holder for a timeline banner. Build inflates the banner layout and the constructor binds any
 * annotated views. setData only keeps the post and fills no view from it.
 */
package com.quadara.elnolin.android.postv2.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;

public class BannerHolder extends RecyclerView.ViewHolder{

    private Context mContext;

    private Post mPost;

    public BannerHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);

    }

    public void setData(Post data) {
        mPost=data;

    }

    public static BannerHolder Build(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_banner, parent, false);
        return new BannerHolder(view);
    }

}
