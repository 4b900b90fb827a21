/*
 * Auto-plays at most one video in a list of posts, tracking the active player in mMediaControl.
 * Holders that implement IMediaControl get this adapter as their callback on bind, so their start,
 * release and error events update mMediaControl, and starting a new player releases the previous
 * one. checkPlay picks what to play when scrolling stops, one second after the adapter attaches,
 * or one second after the window becomes visible, and only on Wi-Fi. Detaching or hiding pauses or
 * releases the active player, and the shared Handler cancels pending delayed checks.
 */
package com.quadara.elnolin.android.post.newpost;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.IMediaControl;
import com.quadara.elnolin.android.video.IVideoRecycleAdapter;

public abstract class PostVideoListAdapter extends PostListAdapter implements IMediaControl.IMediaCallback, IVideoRecycleAdapter {

    LinearLayoutManager mLayoutManager;


    private IMediaControl mMediaControl;
    private RecyclerView mRecycleView;
    private Handler mHandler = new Handler();
    /**
     * The RecyclerView must already have a LinearLayoutManager; both the cast here and the
     * position lookups in checkPlay depend on it.
     */
    public PostVideoListAdapter(RecyclerView recyclerView, String type) {
        super(null,null,type);
        mRecycleView = recyclerView;
        mLayoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers a check, so no player is started while the list is
                // still moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    if (UtilsFactory.tools().isWifi()) {
                        checkPlay();
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The callback is set on every bind because onViewRecycled clears it.
        if (holder instanceof IMediaControl) {
            ((IMediaControl) holder).setMediaCallback(this);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof IMediaControl) {
            ((IMediaControl) holder).setMediaCallback(null);
            // A recycled holder that owns the active player is released and forgotten, so the next
            // bind of that view starts with no player.
            if (mMediaControl == holder) {
                mMediaControl.release();
                mMediaControl = null;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i("VideoAdapter", "onAttachedToRecyclerView ");
        if (UtilsFactory.tools().isWifi()) {
            // The check runs 1000 ms later; onDetachedFromRecyclerView and onWindowChanged remove
            // it if it is still pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPlay();
                }
            }, 1000);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes any pending delayed checkPlay so it cannot run once the adapter has left the
        // list. The active player is only paused here, not released.
        mHandler.removeCallbacksAndMessages(null);
        Log.i("VideoAdapter", "onDetachedFromRecyclerView ");
        if (mMediaControl != null) {
            mMediaControl.pause();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof IMediaControl) {
            Log.i("VideoAdapter", "onViewAttachedToWindow : " + holder);
            // Only the holder that owns the active player resumes when it comes back into the
            // window.
            if (holder == mMediaControl) {
                mMediaControl.start();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof IMediaControl) {
            Log.i("VideoAdapter", "onViewDetachedFromWindow : " + holder);
            if (mMediaControl == holder) {
                mMediaControl.pause();
            }
        }
    }

    @Override
    public void onPlayStart(IMediaControl control) {
        Log.i("VideoAdapter", "onPlayStart : " + control);
        // Releasing any other active control keeps a single player running. The same control
        // starting again is kept as is.
        if (mMediaControl != null && mMediaControl != control) {
            mMediaControl.release();
            mMediaControl = null;
        }
        mMediaControl = control;
    }

    @Override
    public void onPlayPause(IMediaControl control) {
        Log.i("VideoAdapter", "onPlayPause : " + control);
    }

    @Override
    public void onPlayRelease(IMediaControl control) {
        Log.i("VideoAdapter", "onPlayRelease : " + control);
        // Only the reference is cleared here; release is not called again on a control that has
        // reported its own release.
        if (mMediaControl == control) {
            mMediaControl = null;
        }
    }

    @Override
    public void onPlayError(IMediaControl control) {
        Log.i("VideoAdapter", "onPlayError : " + control);
        if (mMediaControl == control) {
            mMediaControl.release();
            mMediaControl = null;
        }
    }

    @Override
    public void onPlayComplete(IMediaControl control) {
        Log.i("VideoAdapter", "onPlayComplete : " + control);

    }

    @Override
    public void onPlayPrepare(IMediaControl control) {
        Log.i("VideoAdapter", "onPlayPrepare : " + control);
    }

    @Override
    public void onWindowChanged(boolean visible) {
        Log.i("VideoAdapter", "window change false");
        // Any pending check is cancelled first, so a hide followed by a show leaves at most one
        // scheduled check.
        mHandler.removeCallbacksAndMessages(null);
        if (visible) {
            if (UtilsFactory.tools().isWifi()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPlay();
                    }
                }, 1000);
            }
        } else {
            // Hiding the window releases the active player rather than pausing it.
            if (mMediaControl != null) {
                mMediaControl.release();
                mMediaControl = null;
            }
        }
    }

    // Starts the first visible video holder, keeping the current one if it is still visible.
    private boolean checkPlay() {
        // oldPos stays -1 when nothing is playing, which skips the keep-or-release step below. The
        // cast needs every control stored in mMediaControl to be a ViewHolder.
        int oldPos = -1;
        if (mMediaControl != null) {
            oldPos = ((RecyclerView.ViewHolder)mMediaControl).getAdapterPosition();
        }
        // Fully visible items are preferred. When there are none, the layout manager returns -1,
        // and the partly visible range is used instead.
        int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
        if (first < 0 || last < 0) {
            first = mLayoutManager.findFirstVisibleItemPosition();
            last = mLayoutManager.findLastVisibleItemPosition();
        }
        if (first < 0 || last < 0) {
            return false;
        }
        // Only the first video holder in the range is considered. For example, with the active
        // player at position 3 and positions 2 to 5 visible, a video at 2 makes the code release 3
        // and start 2. If 3 were the first video, the method returns true and 3 keeps playing.
        // Positions with no laid-out holder return null and are skipped.
        while (first <= last) {
            RecyclerView.ViewHolder holder = mRecycleView.findViewHolderForAdapterPosition(first);
            if (holder instanceof IMediaControl) {
                if (oldPos >= 0) {
                    if (holder.getAdapterPosition() == oldPos) {
                        return true;
                    }
                    mMediaControl.release();
                    mMediaControl = null;
                }
                IMediaControl control = (IMediaControl) holder;
                control.start();
                mMediaControl = control;
                return true;
            }
            first++;
        }
        return false;
    }

}
