/*
 * Adds single-video autoplay to the post list adapter. mMediaControl holds the one playing holder.
 * checkPlay starts the first video holder on screen; it runs on Wi-Fi only, when scrolling stops,
 * after posts are added, and one second after attach or after the window is shown. Holders report
 * playback through the callback set in onBindViewHolder. The adapter releases the current player
 * when its holder is recycled, fails, or is replaced, and when the window is hidden.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.IMediaControl;
import com.quadara.elnolin.android.video.IVideoRecycleAdapter;

import java.util.List;

public class PostVideoListNewAdapter extends PostListNewAdapter implements IMediaControl.IMediaCallback, IVideoRecycleAdapter {
	private Handler mHandler = new Handler();

	LinearLayoutManager mLayoutManager;
	private RecyclerView mRecycleView;

	/**
	 * The one holder currently playing, or null. It is both an IMediaControl and a
	 * RecyclerView.ViewHolder, which checkPlay relies on when it casts it.
	 */
	private IMediaControl mMediaControl;

	public PostVideoListNewAdapter(RecyclerView recyclerView, Context context, String uid, BasePostControlHolder.HolderCallback callback) {
		super(context, uid, callback);
		this.mRecycleView = recyclerView;
		// The list must use a LinearLayoutManager or this cast fails; checkPlay needs its
		// visible-position lookups.
		mLayoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();

		mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE && UtilsFactory.tools().isWifi()) {
					checkPlay();
				}
			}
		});
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof IMediaControl) {
			((IMediaControl) holder).setMediaCallback(this);
		}
		super.onBindViewHolder(holder, position);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// A recycled holder loses its callback, and if it was the playing one it is released so no
		// player stays on a reused view.
		if (holder instanceof IMediaControl) {
			((IMediaControl) holder).setMediaCallback(null);
			if (mMediaControl == holder) {
				mMediaControl.release();
				mMediaControl = null;
			}
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		Log.i("VideoAdapter", "onAttachedToRecyclerView ");
		if (UtilsFactory.tools().isWifi()) {
			// Pending delayed checks are removed in onDetachedFromRecyclerView and
			// onWindowChanged.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkPlay();
				}
			}, 1000);
		}
	}

	@Override
	public void add(List<Long> postIds, boolean isAtTop) {
		super.add(postIds, isAtTop);
		if (UtilsFactory.tools().isWifi()) {
			checkPlay();
		}
	}

	@Override
	public void add(Long postId, boolean isAtTop) {
		super.add(postId, isAtTop);
		if (UtilsFactory.tools().isWifi()) {
			checkPlay();
		}
	}



	@Override
	public void scrollTo(int position) {
		if (mRecycleView != null) {
			mRecycleView.scrollToPosition(0);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		mHandler.removeCallbacksAndMessages(null);
		Log.i("VideoAdapter", "onDetachedFromRecyclerView ");
		// Detaching only pauses the player and keeps the reference, so when the same holder is
		// attached to the window again onViewAttachedToWindow restarts it.
		if (mMediaControl != null) mMediaControl.pause();
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (holder instanceof IMediaControl) {
			Log.i("VideoAdapter", "onViewAttachedToWindow : " + holder);
			if (holder == mMediaControl) ((IMediaControl) holder).start();
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof IMediaControl) {
			Log.i("VideoAdapter", "onViewDetachedFromWindow : " + holder);
			if (mMediaControl == holder) ((IMediaControl) holder).pause();
		}
	}

	@Override
	public void onPlayStart(IMediaControl holder) {
		Log.i("VideoAdapter", "onPlayStart : " + holder);
		// A start from another holder releases the old one, so at most one player is kept.
		if (mMediaControl != null && mMediaControl != holder) {
			mMediaControl.release();
			mMediaControl = null;
		}
		mMediaControl = holder;
	}

	@Override
	public void onPlayPause(IMediaControl holder) {
		Log.i("VideoAdapter", "onPlayPause : " + holder);
	}

	@Override
	public void onPlayRelease(IMediaControl holder) {
		Log.i("VideoAdapter", "onPlayRelease : " + holder);
		// The holder has already released itself, so only the reference is dropped, without
		// calling release again.
		if (mMediaControl == holder) mMediaControl = null;
	}

	@Override
	public void onPlayError(IMediaControl holder) {
		Log.i("VideoAdapter", "onPlayError : " + holder);
		if (mMediaControl == holder) {
			mMediaControl.release();
			mMediaControl = null;
		}
	}

	@Override
	public void onPlayComplete(IMediaControl holder) {
		Log.i("VideoAdapter", "onPlayComplete : " + holder);
	}

	@Override
	public void onPlayPrepare(IMediaControl holder) {
		Log.i("VideoAdapter", "onPlayPrepare : " + holder);
	}

	@Override
	public void onWindowChanged(boolean isShow) {
		Log.i("VideoAdapter", "window change false");
		// Any pending delayed check is cancelled first, so an earlier check cannot start playback
		// after the window is hidden.
		mHandler.removeCallbacksAndMessages(null);
		if (isShow) {
			if (UtilsFactory.tools().isWifi()) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						checkPlay();
					}
				}, 1000);
			}
		} else {
			if (mMediaControl != null) {
				mMediaControl.release();
				mMediaControl = null;
			}
		}
	}

	@Override
	public void onLoading(boolean isDescendingOrder) {

	}

	@Override
	public boolean setFootTextView() {
		return false;
	}

	private boolean checkPlay() {
		// -1 means nothing is playing.
		int play = mMediaControl != null ? ((RecyclerView.ViewHolder) mMediaControl).getAdapterPosition() : -1;
		int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
		int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
		// no fully visible item: fall back to partly visible ones
		if (first < 0 || last < 0) {
			first = mLayoutManager.findFirstVisibleItemPosition();
			last = mLayoutManager.findLastVisibleItemPosition();
		}

		if (first < 0 || last < 0) return false;

		// Only the first video holder in range counts. If it is the one already playing, playback
		// is kept; otherwise the current player is released and this one is started. Example: rows
		// 2 to 4 visible, a video at 3 and the player at 7: the player at 7 is released and 3
		// starts. If no row in range is a video, the current player keeps running and false is
		// returned.
		for (int i = first; i <= last; i++) {
			RecyclerView.ViewHolder holder = mRecycleView.findViewHolderForAdapterPosition(i);


			if (holder instanceof IMediaControl) {
				if (play >= 0) {
					if (holder.getAdapterPosition() == play) return true;
					else {
						mMediaControl.release();
						mMediaControl = null;
					}
				}
				IMediaControl mc = (IMediaControl) holder;
				mc.start();
				mMediaControl = mc;
				return true;
			}
		}

		return false;
	}


}
