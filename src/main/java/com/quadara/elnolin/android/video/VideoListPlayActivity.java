/*
 * Shows a vertical list of videos that begins with the one passed in the launching intent, through
 * an anonymous VideoAdapter whose data methods forward to this activity. The list lives in mLists;
 * it is saved under "videolist" and restored on recreation, and in that case no
 * PostMoreVideoRequest is created or run. A fresh start registers this activity with the request
 * and runs it. On destroy the 3G playback flag is reset to false and the request callback is
 * unregistered.
 */
package com.quadara.elnolin.android.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.request.PostMoreVideoRequest;

import java.util.ArrayList;

public class VideoListPlayActivity extends BaseListActivity<VideoAdapter<VideoHolder>> implements BaseRequest.Callback {

    private ArrayList<PostVideoParcelable> mLists;
    private PostMoreVideoRequest mRequest;

    /**
     * The item travels as the "video" extra, which onCreate reads on a fresh start.
     */
    public static void startVideoPlay(Context context, PostVideoParcelable video) {
        Intent intent = new Intent(context, VideoListPlayActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("videolist", mLists);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, recreation included, so the 3G setting is set back to false
        // whenever an instance is destroyed.
        SharedPref.setAllow3GPlayVideo(getApplicationContext(), false);
        if (mRequest != null) {
            // mRequest is null after a restore, since only a fresh start creates it.
            mRequest.unregister(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        setTitle("");
        mTitleContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        if (savedInstanceState != null) {
            mLists = savedInstanceState.getParcelableArrayList("videolist");
        } else {
            PostVideoParcelable data = getIntent().getParcelableExtra("video");
            mLists = new ArrayList<>();
            // The list starts with just the launching item.
            mLists.add(data);
            mRequest = new PostMoreVideoRequest();
            mRequest.register(this);
            mRequest.run();
        }


        notifyDatasetChange();
    }

    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 inflates the post-detail layout and view type 1 the ad layout; any other
        // type returns null.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_post_detail, parent, false);
                return new VideoPostDetailHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_adv, parent, false);
                return new VideoAdvHolder(view);
        }

        return null;
    }

    public int getItemViewType(int position) {
        // Items whose type is 5 use view type 0, and every other item type uses 1.
        if (mLists.get(position).getType() == 5) {
            return 0;
        }
        return 1;
    }

    public void onBindViewHolder(VideoHolder holder, int position) {
        final PostVideoParcelable data = mLists.get(position);
        // Holders of any other class are left unbound.
        if (holder instanceof VideoAdvHolder) {
            holder.setVideo(data);
        } else if (holder instanceof VideoPostDetailHolder) {
            holder.setVideo(data);
        }
    }

    public int getItemCount() {
        // Returns 0 before onCreate assigns the list.
        return mLists == null ? 0 : mLists.size();
    }


    @Override
    protected VideoAdapter<VideoHolder> getAdapter() {
        return new VideoAdapter<VideoHolder>(getRecycleView()) {
            @Override
            public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return VideoListPlayActivity.this.onCreateViewHolder(parent, viewType);
            }

            @Override
            public int getItemViewType(int position) {
                return VideoListPlayActivity.this.getItemViewType(position);
            }

            @Override
            public void onBindViewHolder(VideoHolder holder, int position) {
                // super runs first, so the holder's callback points at the adapter before its
                // video is set.
                super.onBindViewHolder(holder, position);
                VideoListPlayActivity.this.onBindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return VideoListPlayActivity.this.getItemCount();
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // VideoAdapter casts the layout manager to LinearLayoutManager, so it has to stay one.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail() {

    }
}
