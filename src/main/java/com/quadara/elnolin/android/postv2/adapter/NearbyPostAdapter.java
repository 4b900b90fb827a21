/*
 * Adapts a list of posts to a `RecyclerView`, choosing video, banner or image rows by post type,
 * with a footer row added while more pages exist. `addData` drops posts whose id is already
 * loaded. When scrolling stops, visible video rows are started, and one holder is kept as the
 * playing one. EventBus events drive the hide and report dialogs and any playing-holder changes
 * that come from rows. The constructor registers with EventBus. `release` must be called to
 * unregister, stop the video and destroy the created holders. `onStop` and `onStart` pause and
 * resume playback.
 */
package com.quadara.elnolin.android.postv2.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.dialog.BottomChooseDialog;
import com.quadara.elnolin.android.dialog.event.DialogEvent;
import com.quadara.elnolin.android.postv2.event.TimeLineActionEvent;
import com.quadara.elnolin.android.postv2.holder.BannerHolder;
import com.quadara.elnolin.android.postv2.holder.BasePostHolder;
import com.quadara.elnolin.android.postv2.holder.PostImageHolder;
import com.quadara.elnolin.android.postv2.holder.PostVideoHolder;
import com.quadara.elnolin.android.postv2.manager.PostManager;
import com.quadara.elnolin.android.widget.CustomRecyclerView;
import com.quadara.elnolin.android.widget.FootHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyPostAdapter extends RecyclerView.Adapter {

	private List<Post> mData;
	private Context mContext;
	private final int TYPE_HOLDER_FOOT = -1;
	/**
	 * Sentinel returned by `getDataPosition` for the footer row, which has no post.
	 */
	private final int INDEX_NOT_POST = -1;

	private CustomRecyclerView recyclerView;
	/**
	 * Collects each video and image holder created, so `release` can call `onDestroy` on all of
	 * them. Entries are never removed.
	 */
	private List<BasePostHolder> mPostHolder;
	/**
	 * Ids of the loaded posts, used by `addData` to skip duplicates.
	 */
	private List<Long> postIds;
	private LinearLayoutManager mRecyclerManager;
	private  RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// On idle, walks each visible position. Each video row with a holder is started in
			// turn, and any different earlier holder is released. With video rows 3 and 5 visible,
			// row 3 starts, then is released when row 5 starts, so the last visible video stays
			// playing.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				int firstVisibleItem = mRecyclerManager.findFirstVisibleItemPosition();
				int lastVisibleItem = mRecyclerManager.findLastVisibleItemPosition();
				int currentVisibleItem = firstVisibleItem;
				while (currentVisibleItem <= lastVisibleItem) {
					int pos = getDataPosition(currentVisibleItem);
					if (pos != INDEX_NOT_POST) {
						if (mData.get(pos).getType() == PostType.VIDEO) {
							// This cast holds because `onCreateViewHolder` builds a
							// `PostVideoHolder` for every `VIDEO` view type.
							PostVideoHolder holder = (PostVideoHolder) recyclerView.findViewHolderForAdapterPosition(currentVisibleItem);
							if (holder == null) {
								// No holder is laid out for this row yet, so there is nothing to play.
							} else if (holder == mPlayingHolder) {
								mPlayingHolder.startPlay();
							} else {
								if (mPlayingHolder != null) {
									mPlayingHolder.release();
								}
								mPlayingHolder = holder;
								mPlayingHolder.startPlay();
							}
						}
					}
					currentVisibleItem++;
				}

			}
		}
	};
	/**
	 * The single video holder allowed to play. It is set by the scroll listener or by a
	 * `TimeLineActionEvent` of type 0.
	 */
	private PostVideoHolder mPlayingHolder;
	/**
	 * Set only when `onStop` paused a video that was actually playing, so `onStart` resumes only
	 * in that case.
	 */
	private boolean isStop;

	public NearbyPostAdapter(Context context, CustomRecyclerView recyclerView, boolean autoPlayScroll) {
		this.mContext = context;
		mData = new ArrayList<>();
		mPostHolder = new ArrayList<>();
		postIds = new ArrayList<>();
		this.recyclerView = recyclerView;
		// Autoplay attaches only if the recycler view already has its layout manager at
		// construction.
		setAutoPlay(autoPlayScroll);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		// Pauses rather than releases, so the holder stays current and a later idle scroll can
		// start it again.
		if (holder == mPlayingHolder) {
			mPlayingHolder.pausePlay();
		}
	}

	public void setAutoPlay(boolean data) {
		if (data) {
			if (recyclerView != null) {
				if (recyclerView.getLayoutManager() != null) {
					// The scroll listener uses `LinearLayoutManager` visible-position queries, so
					// other managers get no autoplay.
					if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
						mRecyclerManager = (LinearLayoutManager) recyclerView.getLayoutManager();
						recyclerView.addOnScrollListener(mScrollListener);
					}
				}
			}
		} else {
			if (recyclerView != null) {
				recyclerView.removeOnScrollListener(mScrollListener);
			}
		}
	}

	public void setData(List<Post> data) {
		// Passing the list already held skips the clear, which would otherwise wipe the caller's
		// data. A null list leaves the adapter empty, and a non-null one is adopted by reference.
		if (mData != data) {
			mData.clear();
		}
		postIds.clear();
		if (data != null) {
			for (Post post : data) {
				postIds.add(post.getPid());
			}
			mData = data;
		}
		notifyDataSetChanged();
	}

	public void addData(List<Post> data) {
		if (data != null) {
			int start = mData.size();

			List<Post> newPosts = new ArrayList<>();
			for (Post post : data) {
				// Each accepted id is recorded at once, so duplicates inside the same batch are
				// skipped too. With 10 posts loaded and a batch of 4 holding 1 repeat, the range
				// notified is start 10, count 3.
				if (postIds.contains(post.getPid())) {
					continue;
				}
				newPosts.add(post);
				postIds.add(post.getPid());
			}
			int count = newPosts.size();

			mData.addAll(newPosts);
			notifyItemRangeInserted(start, count);
		}
	}

	private boolean hasMore() {
		if (recyclerView != null) return recyclerView.hasMore();
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer takes the last position only while more pages exist; every other position
		// maps directly to `mData`.
		if (hasMore()) {
			if (getItemCount() > 0 && position == getItemCount() - 1) {
				return TYPE_HOLDER_FOOT;
			}
		}
		return mData.get(position).getType().getCode();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Footer and banner holders are not tracked in `mPostHolder`. Any view type not matched
		// below falls back to an image holder.
		if (viewType == TYPE_HOLDER_FOOT) {
			return FootHolder.Build(mContext, parent);
		}
		if (viewType == PostType.VIDEO.getCode()) {
			PostVideoHolder postVideoHolder = PostVideoHolder.Build(mContext, parent);

			mPostHolder.add(postVideoHolder);
			return postVideoHolder;
		}
		if (viewType == PostType.AD.getCode()) {
			return BannerHolder.Build(parent);
		}
		PostImageHolder postImageHolder = PostImageHolder.Build(mContext, parent);

		mPostHolder.add(postImageHolder);
		return postImageHolder;
	}

	// The footer row, shown while more pages exist, has no post behind it.
	private int getDataPosition(int viewPos) {
		if (hasMore() && viewPos == getItemCount() - 1) {
			return INDEX_NOT_POST;
		}
		return viewPos;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The adapter position is passed to `setData`; it equals the data index, since the footer
		// is always last.
		if (holder instanceof BasePostHolder) {
			int point_pos = getDataPosition(position);
			if (point_pos != INDEX_NOT_POST) {
				Post post = mData.get(point_pos);
				((BasePostHolder) holder).setData(post, position);
			}
		} else if (holder instanceof BannerHolder) {
			int point_pos = getDataPosition(position);
			if (point_pos != INDEX_NOT_POST) {
				Post post = mData.get(point_pos);
				((BannerHolder) holder).setData(post);
			}
		}
	}

	public void onStop() {
		// Remembers the pause only if something was playing.
		if (this.mPlayingHolder != null && mPlayingHolder.isPlaying()) {
			isStop = true;
			this.mPlayingHolder.pausePlay();
		}
	}

	public void onStart() {
		if (isStop) {
			if (this.mPlayingHolder != null) {
				this.mPlayingHolder.startPlay();
			}
		}
		// Cleared on every start, so one stop causes at most one resume.
		isStop = false;
	}

	public void release() {
		// Unregistering first stops events from reaching holders that are about to be torn down.
		EventBus.getDefault().unregister(this);
		if (this.recyclerView != null) {
			this.recyclerView.removeOnScrollListener(mScrollListener);
		}
		if (this.mPlayingHolder != null) {
			mPlayingHolder.release();
			mPlayingHolder = null;
		}

		for (int i = 0; i < mPostHolder.size(); i++) {
			mPostHolder.get(i).onDestroy();
		}
	}

	@Override
	public int getItemCount() {
		// With 20 posts and more pages it returns 21. An empty list returns 0 even when more pages
		// exist, so a lone footer is never shown.
		int size = mData.size();
		if (size > 0) {
			if (hasMore()) {
				size += 1;
			}
		}
		return size;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DialogEvent event) {
		// Handles only dialogs opened by this class, since both `show` calls pass this class's
		// name. `getData` holds the chosen string resource id. `getValue` holds a row position for
		// the first dialog and a post id for the reason dialog.
		if (getClass().toString().equals(event.getCls())) {
			if (event.getType() == 1) {
				int res = (int) event.getData();
				if (res == R.string.hide_post) {
					int pos = (int) event.getValue();
					int point_pos = getDataPosition(pos);
					if (point_pos != INDEX_NOT_POST) {
						Post post = mData.get(point_pos);
						mData.remove(point_pos);
						// The row position equals the data index here, so it can be used for the
						// removal notice.
						notifyItemRemoved(pos);
					}
				} else if (res == R.string.report_the_post) {
					int pos = (int) event.getValue();
					int point_pos = getDataPosition(pos);
					if (point_pos != INDEX_NOT_POST) {
						Post post = mData.get(point_pos);
						if (post != null && mContext instanceof BaseActivity) {
							BaseActivity baseActivity = (BaseActivity) mContext;
							// Opens a second dialog of report reasons, keyed by post id rather
							// than position, since the list can change before a reason is picked.
							new BottomChooseDialog().show(baseActivity.getSupportFragmentManager(),
									new int[]{R.string.report_an_issue_result2, R.string.report_an_issue_result3, R.string.report_an_issue_result4},
									this.getClass().toString(), post.getPid());
						}
					}
				} else if (res == R.string.report_an_issue_result2 ||
						res == R.string.report_an_issue_result3 || res == R.string.report_an_issue_result4) {
					String res_str = mContext.getString(res);
					long id = (long) event.getValue();
					PostManager.getInstance().reportPost(id, res_str);
					// Removes only the first post with the reported id, then refreshes the whole
					// list.
					for (int i = 0; i < mData.size(); i++) {
						if (mData.get(i).getPid() == id) {
							mData.remove(i);
							notifyDataSetChanged();
							break;
						}
					}
				}
			}
			// Every matching event closes its dialog, whatever its type.
			event.getDialog().dismissAllowingStateLoss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(TimeLineActionEvent event) {
		switch (event.getType()) {
			case 0: {
				// Type 0: a row reports the holder that started playing. A different previous
				// holder is released, so only one video plays.
				PostVideoHolder holder = (PostVideoHolder) event.getData();
				if (mPlayingHolder != null) {
					if (mPlayingHolder != holder) {
						mPlayingHolder.release();
					}
				}
				mPlayingHolder = holder;
			}
			break;
			case 1: {
				if (mContext instanceof BaseActivity) {
					// Type 1: the data is the row position, which `onEvent(DialogEvent)` later
					// reads back to hide or report that post.
					int pos = (Integer) event.getData();
					BaseActivity baseActivity = (BaseActivity) mContext;
					new BottomChooseDialog().show(baseActivity.getSupportFragmentManager(),
							new int[]{R.string.hide_post, R.string.report_the_post},
							this.getClass().toString(), pos);
				}
			}
			break;
		}
	}

}
