/*
 * Shows a scrolling list of posts read from a local table through a cursor loader, while a network
 * request fetched through the subclass's getPostList fills that table page by page. firstLoadData,
 * reLoadData and a pull-to-refresh load the first page, and scrolling idle onto the last row asks
 * for the next page at offset. The request reports back through onSuccess or onFail, and
 * onLoadFinished swaps each new cursor into the adapter. The two loading flags keep the first-page
 * and next-page loads from overlapping, and mRequest holds the request in flight so it can be
 * unregistered before the next one. Subclasses supply the post column, the table Uri, content
 * binding and the warning text.
 */
package com.quadara.elnolin.android.post.newpost;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.BaseUserFragment;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.post.viewcontrol.PostListNewAdapter;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.search.BaseSearchLazyFragment;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.VideoRecycleView;

public abstract class PostListFragment extends BaseUserFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, BaseRequest.Callback {
	/**
	 * Pull-to-refresh container; it is enabled only while the list sits at its top and no
	 * first-page load is running.
	 */
	private SwipeRefreshLayout mRefreshLayout;
	private PostListAdapter mAdapter;
	private VideoRecycleView mRecyclerView;
	private Cursor mCursor;
	protected LinearLayoutManager layoutManager;
	protected View mLikeAnimationView;
	protected LinearLayout mEmptyView;
	protected TextView warningContent;
	private View warningHead;
	/**
	 * True from the start of a first-page load until onSuccess or onFail; while set, refresh and
	 * next-page loads are refused.
	 */
	private boolean isLoadingHead;
	/**
	 * True while a next-page load started by scrolling is pending.
	 */
	private boolean isLoadingFoot;
	/**
	 * Set by firstLoadData so onVisible loads only on the first showing.
	 */
	protected boolean hasShowFirst;
	private RelativeLayout mLoadingView;
	/**
	 * Request in flight, or null once a callback has finished with it; each new load unregisters
	 * the previous one first.
	 */
	private PostBaseRequest mRequest;
	// Column order must match the cursor indices read in onBindViewHolder
	public String[] selectStr = new String[] {
			getPostColumn(),
			TablePost.getQueryColumn("uid"),
			TablePost.getQueryColumn("profile_url"),
			TablePost.getQueryColumn("name"),
			TablePost.getQueryColumn("distance"),
			TablePost.getQueryColumn("created_time"),
			TablePost.getQueryColumn("cool_count"),
			TablePost.getQueryColumn("comment_count"),
			TablePost.getQueryColumn("is_cool"),
			TablePost.getQueryColumn("is_comment"), getContentColumn(),
			TablePost.getQueryColumn("location_name"),
			TablePost.getQueryColumn("latitude"),
			TablePost.getQueryColumn("longitude"),
			TablePost.getQueryColumn("type"),
			TablePost.getQueryColumn("image_list"),
			TablePost.getQueryColumn("image_size"),
			TablePost.getQueryColumn("icon_url"),
			TablePost.getQueryColumn("share_result"),
			TablePost.getQueryColumn("background_url"),
			TablePost.getQueryColumn("share_gameurl"),
			TablePost.getQueryColumn("share_quizid"),
			TablePost.getQueryColumn("share_title"),
			TablePost.getQueryColumn("share_name"),
			TablePost.getQueryColumn("share_group_id"),
			TablePost.getQueryColumn("share_group_name"),
			TablePost.getQueryColumn("share_group_location"),
			TablePost.getQueryColumn("share_group_url"),
			TablePost.getQueryColumn("link_list"),
			TablePost.getQueryColumn("is_saved"),
			TablePost.getQueryColumn("_id"),
			TablePost.getQueryColumn("video_url"),
			TablePost.getQueryColumn("video_duration"),
			TablePost.getQueryColumn("video_thumb"),
			TablePost.getQueryColumn("video_size"),
			TablePost.getQueryColumn("video_length"),
			TablePost.getQueryColumn("followed") };
	protected int step = 20;
	/**
	 * Passed to getPostList for a next-page load; clearOffsetAndLoading sets it to 0.
	 */
	protected int offset = 1;
	protected boolean isFromProfile;
	/**
	 * False while a refresh or next-page load is pending; onLoadFinished scrolls to the top on a
	 * single added row only when this is true.
	 */
	private boolean fromAddNew = false;
	/**
	 * Set true only when onLoadDataSuccess accepts a page, and it gates the next-page load in the
	 * scroll listener.
	 */
	private boolean canScroll;
	/**
	 * First visible position at which the activity is told to show its back-to-top control.
	 */
	private int limitShowBack = 40;
	public VideoRecycleView getRecyclerView(){
	    return mRecyclerView;
    }
	/**
	 * Implemented by the host activity to show or hide a back-to-top control as the list scrolls.
	 */
	public static interface ShowBackTop {
		public void OnShowBackTop(boolean show);
	}

	public String getContentColumn(){
	    return TablePost.getQueryColumn("content");
    }

	/**
	 * Builds the adapter whose post and ad holders are bound by this fragment's onBindViewHolder
	 * overloads and whose clicks are forwarded to the fragment's overridable hooks; group-list
	 * binding and attach/detach handling do nothing here.
	 */
	protected PostListAdapter createAdapter(VideoRecycleView view) {
		return new PostListAdapter(getActivity(), getTableUrl(), mUid) {

			@Override
			public void onAdapterViewAttachedToWindow(RecyclerView.ViewHolder holder) {
			}

			@Override
			public void onAdapterViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
			}

			@Override
			public void onBindViewHolder(GroupListHolder holder, int position) {

			}

			@Override
			public void onBindViewHolder(BasePostHolder holder, int position) {
				PostListFragment.this.onBindViewHolder(mCursor, holder, position);
			}

			@Override
			public void onBindViewHolder(AdvHolder holder, int position) {
				PostListFragment.this.onBindViewHolder(mCursor, holder, position);
			}

			@Override
			public void onPostLikeClick(View v) {
				// Screen coordinates of the tapped like button place the like animation in
				// onLikeClick.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				PostListFragment.this.onLikeClick(location[0], location[1], v.getHeight());
				PostListFragment.this.onFragmentLikeAnalytics();
			}
            @Override
            public void onPostAvatarAnalytics(){
                PostListFragment.this.onFragmentAvatarAnalytics();
            }

            @Override
            public void onPostCommentAnalytics(long postId,int len) {
                PostListFragment.this.onFragmentCommentAnalytics(postId,len);
            }

            @Override
            public void onPostHolderAnalytics(long postId,int len){
                PostListFragment.this.onFragmentHolderAnalytics(postId,len);
            }

            @Override
            public void onPostHiderAnalytics(){
                PostListFragment.this.onFragmentHideAnalytics();
            }

            @Override
            public void onPostReport(long post_id,long uid,int db_id,boolean hasSave,int position){
                PostListFragment.this.onFragmentReport(post_id,uid,db_id,hasSave,position);
            }
        };
	}
    public void onFragmentHideAnalytics(){

    }
	public void onFragmentLikeAnalytics() {

	}
	/**
	 * Opens a choice dialog with a single report option over the top activity. Choosing index 0
	 * opens a report dialog whose hide action removes the post at fPosition through the adapter.
	 * Any other index saves the post if it is not yet saved, or else only sends an analytics
	 * event.
	 */
	public void onFragmentReport(final long fPostId, final long fUid, final int fdb_id, final boolean fhasSave, final int fPosition) {
		final FragmentActivity activity = ActivityManager.getInstance()
				.getTopFragmentActivity();
		if (activity == null)
			return;

		DialogTools.showChooseDialog(activity, 0, new int[]{R.string.report_the_post}, new int[]{R.mipmap.ic_report_post}, new int[]{R.color.text_content}, new ChooseDialogFragment.IListener() {
			@Override
			public void onChoose(ChooseDialogFragment dialog, int which) {
				if (which == 0) {
					ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
					PostListNewAdapter.HideInfo hi = new PostListNewAdapter.HideInfo();
					hi.db_id = fdb_id;
					hi.post_id = fPostId;
					reportDialogFragment.setHideInfo(hi);
                    reportDialogFragment.isInDetail(false);
					reportDialogFragment.setHideCallback(new ReportDialogFragment.CallBack() {
						@Override
						public void onClickHide() {
							BasePostHolder.HideInfo info = new BasePostHolder.HideInfo();
							info.db_id = fdb_id;
							info.isReport = true;
							info.post_id = fPostId;
							info.position = fPosition;
							mAdapter.PostHide(info);
						}
					});
					Bundle bundle = new Bundle();
					bundle.putString("uid", fPostId + "");
					reportDialogFragment.setArguments(bundle);
					// The top activity is looked up again because the choice arrives later than
					// the first lookup.
					FragmentActivity fragmentActivity = ActivityManager.getInstance()
							.getTopFragmentActivity();
					if (fragmentActivity == null)
						return;
					try {
						reportDialogFragment.show(fragmentActivity.getSupportFragmentManager(),
								null);
					} catch (Exception e) {

					}
				} else {
					if (!fhasSave) {
						PostSaveRequest request = PostSaveRequest.createRequest(
								fUid,
								fPostId, true);
						if (request != null)
							request.run();
					} else {
						UtilsFactory.analyticsUtils().sendAnalytics(
								R.string.g_analytics_save_post_click_again);
					}
				}
				dialog.dismissAllowingStateLoss();
			}

			@Override
			public void onCancel() {

			}
		});
	}
	/**
	 * Ends a failed load: spinners and flags are reset and the request is released. A first load
	 * scrolls back to row 0; otherwise, for example with 22 items, the list scrolls to position
	 * 20, the last row before the final one.
	 */
	@Override
	public void onFail() {
		mLoadingView.setVisibility(View.GONE);
		if (canRefresh()) {
			mRefreshLayout.setRefreshing(false);
		} else {
		    // Without pull-to-refresh the activity owns the loading indicator, so it is told
		    // loading stopped.
		    BaseSearchLazyFragment.GetEmptyList callback = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
            if(callback != null){
                callback.OnLoadingMissing();
            }
		}
		// Timeout handling runs only when a subclass turns showTimeOut on; with no request the
		// activity shows the timeout, otherwise the subclass handles the failed request.
		if (showTimeOut()) {
			if(mRequest == null) {
				showRequestTimeOut();
			}else{
				onLoadDataFail(mRequest);
			}
		}
		if (mRequest != null) {
			mRequest.unregister(this);
		}
		// Set true so a later cursor change counted as one new row may scroll to the top.
		fromAddNew = true;
		isLoadingFoot = false;
		isLoadingHead = false;
		checkCanRefresh();
		if(mAdapter.getItemCount() > 1){
		    if(mRequest != null && mRequest.mIsFirstLoad){
                mRecyclerView.scrollToPosition(0);
            }else{
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 2);
            }
        }
		mAdapter.hideFootLoading();
		mRequest = null;
	}

	public void showRequestTimeOut() {
        BaseSearchLazyFragment.GetEmptyList callback = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
        if(callback != null){
            callback.OnShowTimeOut();
        }
	}

	/**
	 * Ends a successful load. Flags are cleared and refresh is re-checked before anything else, so
	 * the list is usable even when no request is tracked. When onLoadDataSuccess returns true,
	 * next-page loading is enabled and mRequest stays set; any other outcome turns next-page
	 * loading off and clears mRequest.
	 */
	@Override
	public void onSuccess() {
		if (canRefresh()) {
			mRefreshLayout.setRefreshing(false);
		}
		if (mRequest != null) {
			mRequest.unregister(this);
		}
		isLoadingFoot = false;
		isLoadingHead = false;
		checkCanRefresh();
		// No tracked request, for example after it was replaced or released, so only the loading
		// indicators are hidden.
		if (mRequest == null) {
			fromAddNew = true;
			mLoadingView.setVisibility(View.GONE);
            BaseSearchLazyFragment.GetEmptyList callback = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
            if(callback != null){
                callback.OnLoadingMissing();
            }
			return;
		}
		if (mRequest.getResponse() != null && mRequest.getResponse().getData() != null) {
			if (onLoadDataSuccess(mRequest, mRequest.getResponse())) {
				canScroll = true;
				mAdapter.hideFootLoading();
                mAdapter.setCanScroll(canScroll());
				return;
			}
			mLoadingView.setVisibility(View.GONE);
            BaseSearchLazyFragment.GetEmptyList callback = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
            if(callback != null){
                callback.OnLoadingMissing();
            }
		}
		fromAddNew = true;
		mAdapter.hideFootLoading();
		canScroll = false;
        mAdapter.setCanScroll(false);
		mRequest = null;
	}
	public void onLoadDataFail(PostBaseRequest request){

    }
	/**
	 * Subclasses return true to have onFail show a timeout state.
	 */
	public boolean showTimeOut() {
		return false;
	}

	/**
	 * The layout must contain warning_head and warning_content, because both are used without a
	 * null check.
	 */
	public void onLoadEmptyView(View view) {
		mEmptyView = (LinearLayout) view.findViewById(R.id.empty_container);
		warningHead = view.findViewById(R.id.warning_head);
		warningContent = (TextView) view.findViewById(R.id.warning_content);
		warningHead.setVisibility(View.VISIBLE);
		warningContent.setText(getWarning());
	}

	/**
	 * Wires the views, the adapter and both listeners. The layout manager is set before the
	 * adapter, and the refresh layout is configured only when canRefresh is true; otherwise it
	 * stays disabled.
	 */
	@Override
	protected void init(View view) {
		mLoadingView = (RelativeLayout) view.findViewById(R.id.loading_container);
		onLoadEmptyView(view);
		mRecyclerView = (VideoRecycleView) view.findViewById(R.id.recycler_post);
		if (!isFromProfile) {
			mLikeAnimationView = view.findViewById(R.id.txt_like_animation);
			if (mLikeAnimationView == null) {
				mLikeAnimationView = view
						.findViewById(R.id.txt_like_list_animation);
			}
		}
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL , false);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = createAdapter(mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setVisibility(View.VISIBLE);
		mRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		if (canRefresh()) {
			resetTheLoading();
			mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.primary));
			// The spinner ends 24dp below the top, for example 48px on a screen with density 2.
			mRefreshLayout
					.setProgressViewOffset(
							false,
							0,
							(int) TypedValue
									.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											24,
											getResources()
													.getDisplayMetrics()));
			mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A load already running makes this pull a no-op.
					if (isLoadingHead || isLoadingFoot) {
						return;
					}
					isLoadingHead = true;
					if(mRequest != null) {
						mRequest.unregister(null);
					}
					fromAddNew =false;
					clearOffsetAndLoading();
					mRequest = getPostList(1);
					// Kept disabled until a callback runs checkCanRefresh.
					mRefreshLayout.setEnabled(false);
				}
			});
		} else {
			mRefreshLayout.setEnabled(false);
		}
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// A next page is requested only when no load is running, the last page was
				// accepted, the list is idle, and the last visible position is the adapter's last
				// index.
				if (!isLoadingFoot && !isLoadingHead && canScroll && canScroll()) {
					if (newState == RecyclerView.SCROLL_STATE_IDLE
							&& layoutManager.findLastVisibleItemPosition() == mAdapter
									.getItemCount() - 1) {
						isLoadingFoot = true;
						mRefreshLayout.setEnabled(false);
						if(mRequest != null) {
							mRequest.unregister(null);
						}
						fromAddNew = false;
						mRequest = getPostList(offset);
                        mAdapter.showFootLoading();
					}
				}
				FragmentActivity activity = getActivity();
				if (activity != null && activity instanceof ShowBackTop) {
					int top = layoutManager.findFirstVisibleItemPosition();
					// Positions between 1 and limitShowBack minus 1 leave the back-to-top state
					// unchanged.
					if (top >= limitShowBack) {
						((ShowBackTop) activity).OnShowBackTop(true);
					}
					if (top == 0) {
						((ShowBackTop) activity).OnShowBackTop(false);
					}
				}
				onScrollChange(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Re-evaluated on every scroll so refresh turns on only when the list is back at
				// its top.
				checkCanRefresh();
			}
		});
	}
	protected void onScrollChange(RecyclerView recyclerView,
			int newState){

    }
	/**
	 * Starts a request for one page and returns it; 1 is passed for a first-page load and offset
	 * for a next page. The fragment registers the returned request as mRequest.
	 */
	protected abstract PostBaseRequest getPostList(int action);

	/**
	 * The first showing starts loading; later showings resync the back-to-top control, and an
	 * empty or missing adapter always hides it.
	 */
	@Override
	protected void onVisible() {
		if (!hasShowFirst) {
			firstLoadData();
		} else {
			ShowBackTop callback = getActivityCallback(ShowBackTop.class);
			if(callback != null){
					if (layoutManager.findLastVisibleItemPosition() >= limitShowBack) {
                        callback.OnShowBackTop(true);
                    }
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        callback.OnShowBackTop(false);
                    }
                if(mAdapter == null || mAdapter.getItemCount() <= 0){
                    callback.OnShowBackTop(false);
                }
			}
		}
	}

	@Override
	protected void onInvisible() {

	}

	/**
	 * Callers request page 1 explicitly after this, so the 0 written here only affects a later
	 * next-page load.
	 */
	public void clearOffsetAndLoading() {
		offset = 0;
		if(mAdapter != null)
		mAdapter.hideFootLoading();
	}
	/**
	 * Places the like animation next to the tapped button. For example, with left 100, top 500 and
	 * height 60, the left margin is 100 plus the margin dimension and the top margin is 470, minus
	 * sub_bar_height when not shown from a profile.
	 */
	public void onLikeClick(int left, int top, int height) {
		if (mLikeAnimationView != null) {
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					mLikeAnimationView.getLayoutParams());
			if (isFromProfile) {
				params.setMargins(
						left
								+ getActivity().getResources()
										.getDimensionPixelOffset(R.dimen.margin),
						top - height / 2, 0, 0);
			} else {
				params.setMargins(
						left
								+ getActivity().getResources()
										.getDimensionPixelOffset(R.dimen.margin),
						top
								- height
								/ 2
								- getActivity().getResources()
										.getDimensionPixelOffset(
												R.dimen.sub_bar_height), 0, 0);
			}
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					params);
			mLikeAnimationView.setLayoutParams(mParams);
			UtilsFactory.tools().showPostLikeAnimation(mLikeAnimationView);
		}
	}

	/**
	 * Reads the row by fixed column index, as listed in selectStr: 0 is read as the post id, 14 is
	 * the post type, 29 is the saved flag and 30 is the row id. If moveToPosition fails, nothing
	 * is bound. Type 0 adds images, 2 a game, 3 a quiz, 4 a shared group and 5 a video, and each
	 * is applied only when the holder is of the matching class. Type 1 adds nothing, and every
	 * type ends by setting the save state.
	 */
	public void onBindViewHolder(Cursor cursor, BasePostHolder vh, int position) {
		if (cursor.moveToPosition(position)) {
			long postId = cursor.getLong(0);
			long uid = cursor.getLong(1);
			String profile_url = cursor.getString(2);
			String name = cursor.getString(3);
			Double distance = cursor.getDouble(4);
			long time = cursor.getLong(5);
			int type = cursor.getInt(14);

			vh.setUseInfo(uid, postId, name, profile_url, distance, time, type);
			vh.setComment(cursor.getInt(6), cursor.getInt(7),
					cursor.getInt(8) == 1, cursor.getInt(9) == 1,
					getMyUserIdNotNull());

			String content = cursor.getString(10);
			// A null content becomes an empty string so onBindContent never receives null.
			if (content == null) {
				content = "";
			} else {
				content = content.trim();
			}
			vh.setLocation(cursor.getString(11), cursor.getDouble(12),
					cursor.getDouble(13));
			onBindContent(vh, content);
			switch (type) {
			case 0:
				String image_list = cursor.getString(15);
				String image_size = cursor.getString(16);
				if(vh instanceof NormalPostHolder){
					((NormalPostHolder)vh).setImage(image_list,image_size);
				}
				break;
			case 1:
				break;
			case 2:
				String share_icon_url = cursor.getString(17);
				String share_result = cursor.getString(18);
				String share_background_url = cursor.getString(19);
				String share_game_url = cursor.getString(20);
				String share_title = cursor.getString(22);
				String share_group_name = cursor.getString(23);
				if(vh instanceof GamePostHolder){
					((GamePostHolder)vh).setGame(share_game_url, share_result, share_icon_url, share_background_url);
					((GamePostHolder)vh).setGameBody(share_title,share_group_name);
				}
				break;
			case 3:
				share_icon_url = cursor.getString(17);
				long share_quiz_id = cursor.getLong(21);
				String share_quiz_title = cursor.getString(22);
				String share_quiz_name = cursor.getString(23);
				if(vh instanceof QuizPostHolder){
					((QuizPostHolder)vh).setQuiz(share_quiz_id, share_quiz_name, share_quiz_title, share_icon_url);
				}
				break;
			case 4:
				String share_group_url = cursor.getString(24);
				String group_name = cursor.getString(25);
				String group_location = cursor.getString(26);
				String group_icon_url = cursor.getString(27);
				if(vh instanceof GroupPostHolder){
					((GroupPostHolder)vh).setShareGroup(share_group_url,group_name,group_location,group_icon_url);
				}
				break;
            case 5:
                String url = cursor.getString(31);
                int vDuration = cursor.getInt(32);
                String vThumb = cursor.getString(33);
                String vSize = cursor.getString(34);
                long vLength = cursor.getLong(35);
                // The followed column is read as a string and turned into a boolean by
                // NumberUtils.
                boolean followed = NumberUtils.getBoolean(cursor.getString(36));
                if(vh instanceof VideoPostHolder){
                    ((VideoPostHolder)vh).setVideo(url,vDuration,vThumb,vSize,vLength,followed);
                }
		}
			vh.setSave(cursor.getInt(29) == 1, cursor.getInt(30));
		}
	}

	public void onFragmentAvatarAnalytics(){
        UtilsFactory.analyticsUtils().sendAnalytics(
                R.string.g_analytics_detail_user_profile);
    }

	/**
	 * Opens post detail with the flag true; the holder tap below passes false.
	 */
	public void onFragmentCommentAnalytics(long postId, int len){
        PostDetailActivity.startPostDetail(getContext(), postId, len,  true);
    }

	public void onFragmentHolderAnalytics(long postId, int len){
        PostDetailActivity.startPostDetail(getContext(), postId, len, false);
    }

    /**
     * Ad rows bind nothing unless a subclass overrides this.
     */
    public void onBindViewHolder(Cursor cursor, AdvHolder vh, int position) {

	}

	/**
	 * Column placed at index 0 of the projection and read with getLong as the post id.
	 */
	public abstract String getPostColumn();

	/**
	 * Returning true marks that more pages can follow and enables next-page loading.
	 */
	public abstract boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response);

	public abstract Uri getTableUrl();

	public abstract void onBindContent(BasePostHolder vh, String content);

	/**
	 * String resource shown as the empty-list warning.
	 */
	public abstract int getWarning();

	/**
	 * Starts the first load. hasShowFirst is set before the loader and the request start, so
	 * onVisible never repeats this. Loader id 0 watches the table while getPostList(1) fetches
	 * page 1.
	 */
	public void firstLoadData() {
		if (canRefresh()) {
			mLoadingView.setVisibility(View.GONE);
			mRefreshLayout.setRefreshing(true);
		}
		isLoadingHead = true;
		isLoadingFoot = false;
		hasShowFirst = true;
		clearOffsetAndLoading();
		getLoaderManager().initLoader(0, null, this);
		mRequest = getPostList(1);
	}

	/**
	 * Clears the list and starts over: the old cursor is dropped, loader 0 is restarted and a new
	 * page-1 request replaces any old one. The null checks let it run before init.
	 */
	public void reLoadData() {
		if (mAdapter != null) {
			mAdapter.changeCursor(null, mRecyclerView.getItemAnimator());
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
		if (canRefresh()) {
			if (mRefreshLayout != null) {
				mRefreshLayout.setRefreshing(true);
			}
		} else {
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.VISIBLE);
			}
		}
		isLoadingHead = true;
		isLoadingFoot = false;
		clearOffsetAndLoading();
		getLoaderManager().restartLoader(0, null, this);
		if(mRequest != null) {
			mRequest.unregister(null);
		}
		mRequest = getPostList(1);
	}

	/**
	 * Puts the new cursor in the adapter. With no rows, the warning and OnNotify(2, true) wait
	 * until no load is running. A growth of exactly one row, such as 20 to 21, scrolls to the top
	 * when fromAddNew is true.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mAdapter.changeCursor(cursor, mRecyclerView.getItemAnimator());
		if(cursor.getCount() <= 0){
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.VISIBLE);
			}
            if(onLoadCursorEmpty()) {
                if (warningHead != null) {
                    warningHead.setVisibility(View.VISIBLE);
                }
                if (warningContent != null) {
                    warningContent.setText(getWarning());
                }
                BaseSearchLazyFragment.GetEmptyList callback = getActivityCallback
                        (BaseSearchLazyFragment.GetEmptyList.class);
                if(callback != null)
                callback.OnNotify(2,true);
            }
        }else{
            if(cursor.getCount() == oldLength + 1){
                if(fromAddNew) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
            if(!fromAddNew) {
                fromAddNew =true;
            }
			if(mLoadingView != null)
				mLoadingView.setVisibility(View.GONE);
			if(mEmptyView != null)
				mEmptyView.setVisibility(View.GONE);
            BaseSearchLazyFragment.GetEmptyList callback = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
            if(callback != null){
                callback.OnNotify(2,false);
            }
        }
		oldLength = cursor.getCount();
	}

	/**
	 * Row count of the previous cursor, compared in onLoadFinished to detect one added row.
	 */
	private int oldLength = 0;

	/**
	 * Drops the adapter's cursor so it is not read after the loader releases it.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.changeCursor(null, mRecyclerView.getItemAnimator());
	}

	/**
	 * True only when no load is running; subclasses can override to change when the empty warning
	 * appears.
	 */
	public boolean onLoadCursorEmpty(){
		return !isLoadingHead && !isLoadingFoot;
	}

	public int getLayout() {
		return R.layout.fragment_post_list;
	}

	/**
	 * Returning false disables pull-to-refresh and leaves the loading state to the activity
	 * callback.
	 */
	public boolean canRefresh() {
		return true;
	}

	public boolean canScroll() {
		return true;
	}

	/**
	 * Enables refresh only at the very top. A first fully visible position of 0, or no children at
	 * all, enables it directly. A position of -1 with children compares the screen top of item 0
	 * with the list's top. During a first-page load the layout's state is left untouched.
	 */
	private void checkCanRefresh() {
		if (canRefresh()) {
			if (!isLoadingHead) {
				boolean enable = false;
				if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
					if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0
							&& layoutManager.getChildCount() != 0) {
						View view = layoutManager.findViewByPosition(0);
						if (view != null) {
							int[] position = new int[2];
							view.getLocationOnScreen(position);
							int top = position[1];
							mRecyclerView.getLocationOnScreen(position);
							enable = top == position[1];
						}
					} else {
						enable = true;
					}
				}
				mRefreshLayout.setEnabled(enable);
			}
		}
	}

	public void backToTop() {
		if (mRecyclerView != null)
			mRecyclerView.scrollToPosition(0);
	}

    /**
     * Stops request callbacks, scroll listeners and the like animation before the base teardown.
     */
    @Override
    public void onDestroy() {
        if(mRequest != null){
            mRequest.unregister(this);
        }
        if(mRecyclerView != null){
            mRecyclerView.clearOnScrollListeners();
        }
        if(mLikeAnimationView != null){
            mLikeAnimationView.clearAnimation();
        }
        super.onDestroy();
    }

    /**
     * Turns refreshing on and straight off, leaving the refresh layout not refreshing.
     */
    public void resetTheLoading() {
		mRefreshLayout.setRefreshing(true);
		mRefreshLayout.setRefreshing(false);
	}
}
