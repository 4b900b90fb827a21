/*
 * RecyclerView adapter for timeline posts: it maps each post id in mList to a holder chosen by the
 * post's type and runs autoplay for holders that implement IMediaControl. A single media holder is
 * tracked in mMediaControl. checkPlay starts the first one on screen, the play callbacks replace
 * or clear it, and recycle, attach, detach and window events pause, restart or release it.
 * Autoplay is tried only on Wi-Fi: after scrolling settles, after insertions, and one second after
 * attaching or regaining window focus, through a shared Handler whose pending runs are dropped on
 * detach. AdMob holders are collected as they are created so onDistory can tear them down.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.PostType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.post.newpost.CloudMobiAdsHolder;
import com.quadara.elnolin.android.post.newpost.EpomAdsHolder;
import com.quadara.elnolin.android.post.newpost.ImageTopHolder;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.IMediaControl;
import com.quadara.elnolin.android.video.IVideoRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostListTimelineAdapter extends PostListNewAdapter
        implements IMediaControl.IMediaCallback, IVideoRecycleAdapter {

    private static final String TAG = "PostListTimelineAdapter";
    /**
     * Of these view types, getItemViewType here returns only TYPE_FOOT; the others are created
     * when a post's type equals them.
     */
    private static final int TYPE_FOOT = -1;
    private static final int TYPE_HEAD = -2;
    private static final int TYPE_GOOGLE_ADS = -3;
    private static final int TYPE_CLOUDMOBI_ADS = -4;
    /**
     * The one media holder last started; it is cleared on release, error, recycle of its row or
     * loss of window focus.
     */
    private IMediaControl mMediaControl;
    LinearLayoutManager mLayoutManager;
    private RecyclerView mRecycleView;
    private Handler mHandler = new Handler();
    /**
     * Only grows: holders are added on creation and never removed.
     */
    private final List<AdMobHolder> mAdMobHolders = new ArrayList<>();
    private EpomAdsHolder mEpomAdsHolder;
    private CloudMobiAdsHolder mCloudMobiAdsHolder;


    public PostListTimelineAdapter(RecyclerView recyclerView, Context context, String mUid,
            BasePostControlHolder.HolderCallback callback) {
        super(context, mUid, callback);
        this.mRecycleView = recyclerView;
        // The RecyclerView must already have a LinearLayoutManager, since checkPlay reads visible
        // positions from it; any other manager fails this cast.
        mLayoutManager = (LinearLayoutManager) this.mRecycleView.getLayoutManager();
        this.mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (UtilsFactory.tools().isWifi()) {
                        checkPlay();
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Rows past the end of mList are the footer, and a post the presenter cannot resolve also
        // gets the footer type; for example, with 5 ids and canScroll, position 5 is the footer.
        if (mList.size() > position) {
            PostBean postBean = postPresenter.getPostById(mList.get(position), true);
            if (postBean != null) {
                return postBean.getPost_type();
            }
        } else {
            return TYPE_FOOT;
        }
        return TYPE_FOOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_HEAD) {
            return new ImageTopHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_head_timeline, parent, false));
        } else if (viewType == TYPE_FOOT) {
            // The footer holder is also kept in the base class's footHolder field, so show and
            // hide can reach it.
            footHolder = new LoadingHolder(
                    LayoutInflater.from(context).inflate(R.layout.layout_foot, parent, false));
            return footHolder;
        } else if (viewType == TYPE_GOOGLE_ADS) {
            // A new ad holder is created for every row, and the field keeps the most recent one.
            mEpomAdsHolder = EpomAdsHolder.Build(parent);
            return mEpomAdsHolder;
        } else if (viewType == TYPE_CLOUDMOBI_ADS) {
            mCloudMobiAdsHolder =
                    new CloudMobiAdsHolder(
                            LayoutInflater.from(context).inflate(R.layout.item_cloudmobi_adv, parent, false));
            return mCloudMobiAdsHolder;
        } else if (viewType == 1) {
            return AdvNewHolder.create(context, parent);
        } else if (viewType == 3) {
            return new QuizPostNewHolder(
                    LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false), parent, mUid,
                    mCallback);
        } else if (viewType == 2) {
            return new GamePostNewHolder(
                    LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false), parent, mUid,
                    mCallback);
        } else if (viewType == 4) {
            return new GroupPostNewHolder(
                    LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false), parent, mUid,
                    mCallback);
        } else if (viewType == 5) {
            return new VideoPostNewHolder(
                    LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false), parent, mUid,
                    mCallback);
        } else if (viewType == 1000) {
            return new GroupListNewHolder(
                    LayoutInflater.from(context).inflate(R.layout.holder_group_list, parent, false), context,
                    new GroupListNewHolder.IListener() {
                        @Override
                        public void onItemClick(GroupListNewHolder.GroupHolder holder) {
                            onGroupJoinClick(holder);
                        }
                    });
        } else if (viewType == 10011) {
            return new TopicPostHolder(
                    LayoutInflater.from(context).inflate(R.layout.holder_topic_post, parent, false), context);
        } else if (viewType == 7) {
            return new LivePostHolder(
                    LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false), parent, mUid,
                    mCallback);
        } else if (viewType == PostType.ADMOB.getCode()) {
            AdMobHolder adMobHolder = new AdMobHolder(AdMobHolder.createView(parent));
            // Kept so that onDistory can reach every AdMob holder.
            mAdMobHolders.add(adMobHolder);
            return adMobHolder;
        } else {
            return new ImagePostHolder(
                    LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false), parent, mUid,
                    mCallback);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each media holder gets this adapter as its callback when bound; onViewRecycled clears it
        // again.
        if (holder instanceof IMediaControl) {
            ((IMediaControl) holder).setMediaCallback(this);
        }
        if (holder instanceof LoadingHolder) {
            // showLoading is base-class state deciding whether the footer spinner shows.
            if (!showLoading) {
                ((LoadingHolder) holder).hide();
            } else {
                ((LoadingHolder) holder).show();
            }
        } else if (holder instanceof ImageTopHolder) {
        } else if (holder instanceof EpomAdsHolder) {
        } else if (holder instanceof CloudMobiAdsHolder) {

        } else {
            ((BasePostHolder) holder).setSearch(isSearch);
            ((BasePostHolder) holder).setPostId(mList.get(position));
            // mPostHolders is base-class state; the contains check stops a rebound holder from
            // being added twice.
            if (!mPostHolders.contains((BasePostHolder) holder)) {
                mPostHolders.add((BasePostHolder) holder);
            }
        }
    }


    @Override
    public int getItemCount() {
        int itemCount = mList != null ? mList.size() : 0;

        // One extra footer row is added only when scrolling is allowed and there is at least one
        // post; for example, 5 ids give 6 rows and 0 ids give 0 rows.
        if (canScroll && itemCount > 0) {
            itemCount++;
        }
        return itemCount;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof IMediaControl) {
            ((IMediaControl) holder).setMediaCallback(null);
            // The playing holder is released once its row is recycled, and tracking is cleared.
            if (mMediaControl == holder) {
                mMediaControl.release();
                mMediaControl = null;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Logger.i(TAG, "onAttachedToRecyclerView ");
        if (UtilsFactory.tools().isWifi()) {
            // Runs checkPlay one second later; onDetachedFromRecyclerView and onWindowChanged
            // remove this pending run.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPlay();
                }
            }, 1000);
        }
    }

    @Override
    public void onItemMove(Long buid, int postId) {

    }

    @Override
    public boolean setFootTextView() {
        return false;
    }

    @Override
    public void onLoading(boolean value) {

    }

    @Override
    public void add(Long id, boolean toTop) {
        if (!mList.contains(id)) {
            // Duplicate ids are ignored, but checkPlay still runs. With toTop false the id is
            // appended and the last index notified; for example, size 3 becomes 4 and index 3 is
            // notified.
            mList.add(toTop ? 0 : mList.size(), id);
            notifyItemInserted(toTop ? 0 : (mList.size() - 1));
            countChange(mList.size());
            if (toTop) {
                scrollTo(0);
            }
        }
        if (UtilsFactory.tools().isWifi()) {
            checkPlay();
        }
    }

    @Override
    public void add(List<Long> posts, boolean top) {
        // Duplicates are not filtered here. With top, the ids keep their given order at the head:
        // [a, b] added to [x] gives [a, b, x].
        int i = 0;
        for (long id : posts) {
            if (top) {
                mList.add(i, id);
                notifyItemInserted(i);
                i++;
            } else {
                mList.add(id);
                notifyItemInserted(mList.size() - 1);
            }
        }
        countChange(mList.size());
        if (UtilsFactory.tools().isWifi()) {
            checkPlay();
        }
    }


    @Override
    public void remove(Long id) {
        if (mList.contains(id)) {
            int position = mList.indexOf(id);
            mList.remove(id);
            // When the last id goes, a full refresh is used, because getItemCount then also drops
            // the footer row and a single removal would not match the new count.
            if (mList.size() > 0) {
                notifyItemRemoved(position);
            } else {
                notifyDataSetChanged();
            }
            countChange(mList.size());
        }
    }

    @Override
    public void scrollTo(int location) {
        if (mRecycleView != null) {
            mRecycleView.scrollToPosition(0);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops pending delayed checkPlay runs so none fire after detach; the playing media is
        // paused, not released.
        mHandler.removeCallbacksAndMessages(null);
        Logger.i(TAG, "onDetachedFromRecyclerView ");
        if (mMediaControl != null) {
            mMediaControl.pause();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof IMediaControl) {
            Logger.i(TAG, "onViewAttachedToWindow : " + holder);
            // Only the tracked holder restarts when its view comes back; other media holders wait
            // for checkPlay.
            if (holder == mMediaControl) {
                mMediaControl.start();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof IMediaControl) {
            Logger.i(TAG, "onViewDetachedFromWindow : " + holder);
            if (mMediaControl == holder) {
                mMediaControl.pause();
            }
        }
    }

    @Override
    public void onPlayStart(IMediaControl control) {
        Logger.i(TAG, "onPlayStart : " + control);
        // A different holder starting releases the previous one, so a single player stays active.
        if (mMediaControl != null && mMediaControl != control) {
            mMediaControl.release();
            mMediaControl = null;
        }
        mMediaControl = control;
    }

    @Override
    public void onPlayPause(IMediaControl control) {
        Logger.i(TAG, "onPlayPause : " + control);
    }

    @Override
    public void onPlayRelease(IMediaControl control) {
        Logger.i(TAG, "onPlayRelease : " + control);
        // Only clears tracking; release is not called again for a holder that reports it has
        // released.
        if (mMediaControl == control) {
            mMediaControl = null;
        }
    }

    @Override
    public void onPlayError(IMediaControl control) {
        Logger.i(TAG, "onPlayError : " + control);
        if (mMediaControl == control) {
            mMediaControl.release();
            mMediaControl = null;
        }
    }

    @Override
    public void onPlayComplete(IMediaControl control) {
        Logger.i(TAG, "onPlayComplete : " + control);
    }

    @Override
    public void onPlayPrepare(IMediaControl control) {
        Logger.i(TAG, "onPlayPrepare : " + control);
    }

    @Override
    public void onWindowChanged(boolean hasWindowFocus) {
        Logger.i(TAG, "window change false");
        // Any pending delayed check is dropped before focus is handled either way.
        mHandler.removeCallbacksAndMessages(null);
        if (hasWindowFocus) {
            if (UtilsFactory.tools().isWifi()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPlay();
                    }
                }, 1000);
            }
        } else {
            // Losing focus fully releases the player rather than pausing it.
            if (mMediaControl != null) {
                mMediaControl.release();
                mMediaControl = null;
            }
        }
    }

    private boolean checkPlay() {
        // Stays -1 when nothing is tracked, so the first media holder found is started.
        int position = -1;
        if (mMediaControl != null) {
            position = ((RecyclerView.ViewHolder) mMediaControl).getAdapterPosition();
        }
        int start = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int end = mLayoutManager.findLastCompletelyVisibleItemPosition();

        // If no row is fully visible, for example one tall item, partly visible rows are used
        // instead.
        if (start < 0 || end < 0) {
            start = mLayoutManager.findFirstVisibleItemPosition();
            end = mLayoutManager.findLastVisibleItemPosition();
        }

        if (start < 0 || end < 0) {
            return false;
        }

        // start the first media holder on screen, keeping the current one if it is still visible
        for (int i = start; i <= end; i++) {
            RecyclerView.ViewHolder viewHolder = mRecycleView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof IMediaControl) {
                // The first media holder reached wins; for example, with tracked row 4 and media
                // rows 2 and 4 on screen, row 2 is reached first, so row 4 is released and row 2
                // starts.
                if (position >= 0) {
                    if (viewHolder.getAdapterPosition() == position) {
                        return true;
                    } else {
                        mMediaControl.release();
                        mMediaControl = null;
                    }
                }
                IMediaControl mediaControl = (IMediaControl) viewHolder;
                mediaControl.start();
                mMediaControl = mediaControl;
                return true;
            }
        }
        // Returns false when no media holder is on screen, and the tracked one is then left as is.
        return false;
    }

    @Override
    public void onDistory() {
        super.onDistory();
        // Every AdMob holder created registered itself on the EventBus, so each one is released.
        for (AdMobHolder adMobHolder : mAdMobHolders) {
            adMobHolder.onDestory();
        }
    }
}
