/*
 * Keeps at most one media holder playing in a vertical RecyclerView and moves playback as the list
 * changes. Each holder gets the adapter as its callback on bind and reports start, release, error
 * and completion back. onPlayStart releases any other current control, and release or error clears
 * it. checkPlay picks the first visible media holder and runs when scrolling goes idle, 1000 ms
 * after attachment or window show, and after a completion, which either starts the next item at
 * once or scrolls to it. mNextPlayPosition carries that next position into checkPlay, which uses
 * it once.
 */
package com.quadara.elnolin.android.video;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;

public abstract class VideoAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements
        IMediaControl.IMediaCallback, IVideoRecycleAdapter {
    private static final String TAG = "VideoAdapter";
    private RecyclerView mRecycleView;
    /**
     * The control that was last started, compared by identity with holders and callback arguments.
     * checkPlay and onPlayComplete cast it back to a ViewHolder to read its adapter position, so
     * it must be one.
     */
    private IMediaControl mMediaControl;
    LinearLayoutManager mLayoutManager;
    /**
     * Uses the constructing thread's looper and only carries the delayed checkPlay calls; each
     * removal clears all of its queued messages.
     */
    private Handler mHandler = new Handler();
    /**
     * One-shot start hint, set by onPlayComplete and cleared by every checkPlay whether or not it
     * was used.
     */
    private int mNextPlayPosition = RecyclerView.NO_POSITION;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, since it is cast and kept here
     * for checkPlay.
     */
    public VideoAdapter(final RecyclerView recyclerView) {
        mRecycleView = recyclerView;
        mLayoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state triggers checkPlay, so no holder is started mid-scroll or
                // mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkPlay();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        if (holder instanceof IMediaControl) {
            IMediaControl mediaControl = (IMediaControl) holder;
            // Set on every bind, so a reused holder reports to this adapter again after
            // onViewRecycled cleared its callback.
            mediaControl.setMediaCallback(this);
        }
    }

    @Override
    public void onViewRecycled(T holder) {
        super.onViewRecycled(holder);
        Log.i(TAG, "onViewRecycled : " + holder);
        if (holder instanceof IMediaControl) {
            IMediaControl mediaControl = (IMediaControl) holder;
            // The callback is dropped first, so any event the release raises no longer reaches
            // this adapter, and mMediaControl is cleared here directly.
            mediaControl.setMediaCallback(null);
            if (mMediaControl == mediaControl) {
                mMediaControl.release();
                mMediaControl = null;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof IMediaControl) {
            Log.i(TAG, "onViewAttachedToWindow : " + holder);
            // onViewDetachedFromWindow releases the current holder but keeps the reference, so
            // scrolling that holder back into view starts it again.
            if (holder == mMediaControl) {
                mMediaControl.start();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof IMediaControl) {
            Log.i(TAG, "onViewDetachedFromWindow : " + holder);
            if (mMediaControl == holder) {
                mMediaControl.release();
            }
        }
    }

    @Override
    public void onPlayStart(IMediaControl control) {
        Log.i(TAG, "onPlayStart : " + control);
        // Starting another holder releases the previous one, so only one plays at a time.
        if (mMediaControl != null && mMediaControl != control) {
            mMediaControl.release();
            mMediaControl = null;
        }
        mMediaControl = control;
    }

    @Override
    public void onPlayPause(IMediaControl control) {
        Log.i(TAG, "onPlayPause : " + control);
    }

    @Override
    public void onPlayRelease(IMediaControl control) {
        Log.i(TAG, "onPlayRelease : " + control);
        if (mMediaControl == control) {
            mMediaControl = null;
        }
    }

    @Override
    public void onPlayError(IMediaControl control) {
        Log.i(TAG, "onPlayError : " + control);
        if (mMediaControl == control) {
            mMediaControl = null;
        }
    }

    @Override
    public void onPlayComplete(IMediaControl control) {
        Log.i(TAG, "onPlayComplete : " + control);
        final int position = ((RecyclerView.ViewHolder) control).getAdapterPosition();
        if (control instanceof VideoAdvHolder) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_adsvideoplay_over_num);
        }
        // Completing the last item ends playback there: with 5 items, position 4 gives 4 < 4, so
        // nothing more is started.
        if (position < getItemCount() - 1) {
            mMediaControl.release();
            mMediaControl = null;
            // When this scroll ends the listener sees SCROLL_STATE_IDLE. Since mMediaControl is
            // now null, checkPlay starts the first visible media item from the next position.
            // If the next item is already fully visible no scroll happens, so checkPlay runs now.
            mNextPlayPosition = position + 1;
            // Example: item 2 completes, so the hint is 3. If the last fully visible position is 3
            // or more, checkPlay starts item 3 now; otherwise a smooth scroll runs and the idle
            // listener calls checkPlay.
            if (mNextPlayPosition <= mLayoutManager.findLastCompletelyVisibleItemPosition()) {
                checkPlay();
            } else {
                mRecycleView.smoothScrollToPosition(position + 1);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        Log.i(TAG, "onAttachedToRecyclerView ");
        // Pending checks are dropped first, so repeated attachment leaves a single call queued.
        // The visible positions are NO_POSITION until children are laid out, so the check is
        // deferred by 1000 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPlay();
            }
        }, 1000);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.i(TAG, "onDetachedFromRecyclerView ");
        if (mMediaControl != null) {
            mMediaControl.release();
        }
        // Cancels any queued checkPlay so that none runs after the adapter leaves the
        // RecyclerView.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPlayPrepare(IMediaControl control) {
        Log.i(TAG, "onPlayPrepare : " + control);
    }

    @Override
    public void onWindowChanged(boolean show) {
        // Clearing first means that hiding also cancels a check queued by an earlier show.
        mHandler.removeCallbacksAndMessages(null);
        if (show) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPlay();
                }
            }, 1000);
        } else {
            if (mMediaControl != null) {
                // The control is released and forgotten, so the next checkPlay starts the first
                // visible holder afresh instead of keeping this one.
                mMediaControl.release();
                mMediaControl = null;
            }
        }
    }

    // Starts the first visible media item, keeping the current one if it is still visible.
    private boolean checkPlay() {
        final int currPlayPosition;
        if (mMediaControl != null) {
            currPlayPosition = ((RecyclerView.ViewHolder) mMediaControl).getAdapterPosition();
        } else {
            // -1 never matches an adapter position, so nothing is treated as already playing.
            currPlayPosition = -1;
        }

        int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
        // When no item is fully visible, for example one taller than the viewport, the partly
        // visible items are searched instead.
        if (first < 0 || last < 0) {
            first = mLayoutManager.findFirstVisibleItemPosition();
            last = mLayoutManager.findLastVisibleItemPosition();
        }

        if (first < 0 || last < 0) {
            // Both values are NO_POSITION when there are no laid-out children, as with an empty
            // list.
            return false;
        }

        // After a completion, the search starts at the item that follows the finished one.
        if (mNextPlayPosition >= first && mNextPlayPosition <= last) {
            first = mNextPlayPosition;
        }
        // Cleared whether or not it was in range, so a stale hint never affects a later check.
        mNextPlayPosition = RecyclerView.NO_POSITION;

        // The first media holder in range decides the outcome, and the current control is kept
        // only if it is that holder. Example: with positions 3 to 5 visible, media at 3 and 4 and
        // the current control at 4, item 4 is released and item 3 is started.
        for (int i = first; i <= last; i++) {
            final RecyclerView.ViewHolder holder = mRecycleView.findViewHolderForAdapterPosition(i);
            // A null holder, meaning that position has no bound view, also fails this check and is
            // skipped.
            if (!(holder instanceof IMediaControl)) {
                continue;
            }
            if (currPlayPosition >= 0) {
                if (holder.getAdapterPosition() == currPlayPosition) {
                    return true;
                }
                // currPlayPosition is non-negative only when mMediaControl was non-null on entry,
                // so this releases the old holder.
                mMediaControl.release();
                mMediaControl = null;
            }
            final IMediaControl mediaControl = (IMediaControl) holder;
            mediaControl.start();
            // Assigned now rather than waiting for onPlayStart, which later sets the same
            // reference.
            mMediaControl = mediaControl;
            return true;
        }

        return false;
    }
}
