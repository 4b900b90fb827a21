/*
 * Shows a paged, pull-to-refresh list of posts for one topic, and can switch to a search within
 * that topic. init wires the empty view, the recycler view, the adapter and presenter, swipe
 * refresh and a scroll listener, and onVisible starts the first load once. A topic load goes in
 * two steps: requestDatas sends a refresh request with the stored location, and when that succeeds
 * the subclass's getPostList is called after 500 ms and its request is kept in mRequest. The
 * fragment's own onSuccess and onFail then end the loading state and move offset. isLoadingHead
 * and isLoadingFoot stop a refresh or a page load from starting while another is running.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.BaseUserFragment;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.request.RefreshTopicPostListRequest;
import com.quadara.elnolin.android.topic.TopicPostListActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

import java.util.UUID;

public abstract class BaseTopicPostListFragment extends BaseUserFragment implements BaseRequest.Callback {
    protected PostListNewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Created lazily by getHolderCallback and reused after that; onDestroy drops it.
     */
    private BasePostControlHolder.HolderCallback mHolderCallback;
    /**
     * onLikeClick moves this to the tapped like button. init only looks it up when not from a
     * profile, so it stays null there unless a subclass sets it.
     */
    protected View mLikeAnimationView;
    /**
     * The current list request returned by getPostList. onSuccess reads its visible-zero flag, and
     * it is unregistered before a new load and on destroy.
     */
    private PostBaseRequest mRequest;
    /**
     * setContent builds this from the topic name, a space and the search text.
     */
    protected String searchKey;
    protected SwipeRecyclerView mSwipeRecyclerView;
    /**
     * Tracks whether the list has no rows; countChange sets it, and so does onFail on the first
     * page.
     */
    protected boolean isEmpty;
    protected boolean isFromProfile;
    /**
     * Page size sent with topic requests, and the amount offset moves by after each topic page.
     */
    protected static final int REQUEST_LIMIT = 15;
    protected String mTopic;
    /**
     * A new random id for each requestDatas call, sent with the refresh request.
     */
    protected String mRequestId;
    private RefreshTopicPostListRequest mRefreshRequest;
    private boolean mRequesSuccess;
    /**
     * onSuccess turns this off when the last page showed no posts. Scroll paging then stops until
     * a later successful load turns it back on.
     */
    private boolean canScroll = true;
    protected int step = 20;
    /**
     * Position of the next page. For a topic it counts posts, for a search it counts pages; every
     * refresh, first load and new search resets it to 0.
     */
    protected int offset = 0;
    /**
     * True while a top refresh runs; together with isLoadingFoot it blocks overlapping loads.
     */
    protected boolean isLoadingHead;
    private boolean isLoadingFoot;
    protected TextView warningContent;
    protected View warningHead;
    /**
     * firstLoadData sets this, so onVisible starts the first load only once.
     */
    protected boolean hasShowFirst;
    /**
     * setContent sets this. Once it is true, refresh and paging call getPostList directly instead
     * of requestDatas.
     */
    protected boolean mIsSearch = false;
    protected LinearLayoutManager layoutManager;
    protected LinearLayout mEmptyView;
    /**
     * Runs the delayed list load after a refresh. onDestroy clears and nulls it, and the refresh
     * callback makes a new one if it is null.
     */
    private Handler mHandler = new Handler();
    /**
     * Keeps the topic from the arguments so that each search key starts with it.
     */
    private String mCruentTopicName;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_nearby_post_list;
    }


    /**
     * Builds the holder callback once and reuses it. Row taps, likes, comments and reports go to
     * the fragment's overridable methods; state, flag and block events remove the item through the
     * adapter's presenter.
     */
    protected BasePostControlHolder.HolderCallback getHolderCallback() {
        if (mHolderCallback == null) {
            mHolderCallback = new BasePostControlHolder.HolderCallback() {
                @Override
                public void onHolderClick(long postId, int itemType) {
                    onFragmentHolderAnalytics(postId, itemType);
                }

                @Override
                public void onLikeClick(View view) {
                    // The screen coordinates of the tapped like button decide where the like
                    // animation is drawn.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    BaseTopicPostListFragment.this.onLikeClick(location[0], location[1], view.getHeight());
                    onFragmentLikeAnalytics();
                }

                @Override
                public void onCommentClick(long postId, int itemType) {
                    onFragmentCommentAnalytics(postId, itemType);
                }

                @Override
                public void onReport(long id, long uid, int db_id, boolean hasSave, boolean isMySelf, int position) {
                    onFragmentReport(id, uid, db_id, hasSave, isMySelf, position);
                }


                @Override
                public void onDeleteClick() {

                }

                @Override
                public void onStateChange(long pid, int state) {
                    // checkPostState fails only for state 2, so such a post is dropped from the
                    // list. Nothing happens before an adapter exists.
                    if (!checkPostState(state) && mAdapter != null) {
                        mAdapter.mPresenter.remove(pid);
                    }
                }

                @Override
                public void onFlagChange(long pid, int flag) {
                    // Flags 1 and 2 fail checkPostFlag, so the post is removed from the list.
                    if (!checkPostFlag(flag) && mAdapter != null) {
                        mAdapter.mPresenter.remove(pid);
                    }
                }

                @Override
                public void onAvatarClick() {
                    BaseTopicPostListFragment.this.onFragmentAvatarAnalytics();

                }

                @Override
                public void onPostUserBlock(long userId) {
                    if (mAdapter != null) {
                        mAdapter.mPresenter.remove(userId);
                    }
                }

                @Override
                public void onPostUserFollowChange(long userId, String followingId, boolean followed) {

                }
            };
        }
        return mHolderCallback;
    }

    /**
     * Returns an adapter whose count changes toggle the empty view and whose scrollTo moves the
     * recycler view. Its loading and item-move hooks do nothing. Subclasses can return a different
     * adapter.
     */
    protected PostListNewAdapter onCreateAdapter(RecyclerView recyclerView) {
        return new PostListNewAdapter(getActivity(), mUid, getHolderCallback()) {

            @Override
            public void onLoading(boolean b) {

            }

            @Override
            public boolean setFootTextView() {
                return false;
            }

            @Override
            public void scrollTo(int position) {
                if (mRecyclerView != null)
                    mRecyclerView.scrollToPosition(position);
            }

            @Override
            public void countChange(int count) {
                super.countChange(count);
                // A count of 0 shows the empty view and any higher count hides it. mEmptyView must
                // already be found by onLoadEmptyView, which init calls first.
                if (count > 0) {
                    isEmpty = false;
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    isEmpty = true;
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemMove(Long pid, int position) {

            }
        };
    }

    /**
     * Places the like animation beside the tapped button and plays it. The left margin is x plus
     * the margin dimension. The top is y minus half the height, and outside a profile it also
     * subtracts the sub bar height. Example: x 100, y 800 and height 60 give a top of 770, less
     * the sub bar height when not from a profile.
     */
    public void onLikeClick(int x, int y, int height) {
        if (mLikeAnimationView != null) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mLikeAnimationView.getLayoutParams());
            if (isFromProfile) {
                params.setMargins(x + getActivity().getResources().getDimensionPixelOffset(R.dimen.margin), y - height / 2, 0, 0);
            } else {
                params.setMargins(x + getActivity().getResources().getDimensionPixelOffset(R.dimen.margin), y - height / 2 - getActivity().getResources().getDimensionPixelOffset(R.dimen.sub_bar_height), 0, 0);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
            mLikeAnimationView.setLayoutParams(layoutParams);
            UtilsFactory.tools().showPostLikeAnimation(mLikeAnimationView);
        }

    }

    /**
     * Shows the post's action sheet on the top activity and does nothing if there is none. Entry 0
     * saves the post, or only logs analytics if it is already saved. Entry 2 opens the report
     * dialog. Any other entry, including the hide entry at 1, sends a delete request for the post.
     */
    public void onFragmentReport(final long fPostId, final long fUid, final int fdb_id, final boolean fhasSave, final boolean isMySelf, final int fPosition) {
        FragmentActivity fragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
        if (fragmentActivity == null) {
            return;
        }
        // The label, icon and color arrays line up by index. A saved post shows the saved label in
        // the primary text color.
        DialogTools.showChooseDialog(fragmentActivity, 0,
                new int[]{fhasSave ? R.string.post_saved : R.string.save_the_post, R.string.hide_post, R.string.report_the_post},
                new int[]{R.mipmap.icon_post_save, R.mipmap.ic_hide_post, R.mipmap.ic_post_report,},
                new int[]{fhasSave ? R.color.text_primary : R.color.text_content, R.color.text_content, R.color.text_content},
                new ChooseDialogFragment.IListener() {
                    @Override
                    public void onChoose(final ChooseDialogFragment dialogFragment, int which) {

                        // For a report, the dialog gets the post's hide info. Its hide button
                        // hides the row at fPosition through the adapter and marks it as reported.
                        if (which == 2) {
                            ReportDialogFragment r = new ReportDialogFragment();
                            PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
                            info.db_id = fdb_id;
                            info.post_id = fPostId;
                            r.setHideInfo(info);
                            r.isInDetail(false);
                            r.setHideCallback(new ReportDialogFragment.CallBack() {
                                @Override
                                public void onClickHide() {
                                    PostListNewAdapter.HideInfo fhide = new PostListNewAdapter.HideInfo();
                                    fhide.db_id = fdb_id;
                                    fhide.isReport = true;
                                    fhide.post_id = fPostId;
                                    fhide.position = fPosition;
                                    mAdapter.onPostHide(fhide);
                                }
                            });
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", "" + fPostId);
                            r.setArguments(bundle);
                            // The top activity is looked up again before showing, and any failure
                            // to show is swallowed.
                            FragmentActivity topActivity = ActivityManager.getInstance().getTopFragmentActivity();
                            if (topActivity == null) {
                                return;
                            }
                            try {
                                r.show(topActivity.getSupportFragmentManager(), null);
                            } catch (Exception e) {
                            }
                        } else if (which == 0) {
                            if (!fhasSave) {
                                // createRequest can return null, and then nothing is sent.
                                PostSaveRequest saveRequest = PostSaveRequest.createRequest(fUid, fPostId, true);
                                if (saveRequest != null)
                                    saveRequest.run();
                            } else {
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_post_click_again);
                            }
                        } else {
                            // Entry 1 and any other index send a delete for the post id, with the
                            // local db id and the isMySelf flag.
                            Post.DeleteReq req = new Post.DeleteReq();
                            PostDeleteRequest request = new PostDeleteRequest();
                            req.setPid(fPostId);
                            request.setRequest(0, fdb_id, req, isMySelf);
                            request.run();
                        }
                        dialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public void onFragmentAvatarAnalytics() {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_user_profile);

    }

    /**
     * Opens the post detail for a comment tap and passes two true flags.
     */
    public void onFragmentCommentAnalytics(long id, int itemType) {
        PostDetailActivity.startPostDetail(
                getContext(),
                id,
                itemType,
                true, true);
    }

    /**
     * Opens the post detail for a plain row tap and passes one false flag.
     */
    public void onFragmentHolderAnalytics(long id, int itemType) {
        PostDetailActivity.startPostDetail(
                getContext(),
                id,
                itemType,
                false);
    }

    /**
     * Empty hook called after each like animation; subclasses can override it.
     */
    public void onFragmentLikeAnalytics() {

    }

    /**
     * Posts with flag 1 or 2 fail this check and the holder callback removes them. Subclasses can
     * override it.
     */
    protected boolean checkPostFlag(int flag) {
        return !(flag == 1 || flag == 2);
    }

    /**
     * Only state 2 fails, and such posts are removed from the list.
     */
    protected boolean checkPostState(int state) {
        return state != 2;
    }

    /**
     * Finds the empty container and always shows the warning header with the subclass's getWarning
     * text.
     */
    public void onLoadEmptyView(View rootView) {

        mEmptyView = (LinearLayout) rootView.findViewById(R.id.empty_container);
        warningHead = rootView.findViewById(R.id.warning_head);
        warningContent = (TextView) rootView.findViewById(R.id.warning_content);
        warningHead.setVisibility(View.VISIBLE);
        warningContent.setText(getWarning());
    }

    @Override
    protected void init(View rootView) {
        onLoadEmptyView(rootView);
        mTopic = getArguments().getString(TopicPostListActivity.TOPIC_NAME);
        mCruentTopicName = mTopic;
        mSwipeRecyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.srv_timeline);
        mRecyclerView = mSwipeRecyclerView.getRecyclerView();

        View loading = rootView.findViewById(R.id.loading_container);
        loading.setVisibility(View.GONE);


        // Outside a profile, the like animation view is looked up by one id and then by a second.
        if (!isFromProfile) {
            mLikeAnimationView = rootView.findViewById(R.id.txt_like_animation);
            if (mLikeAnimationView == null) {
                mLikeAnimationView = rootView.findViewById(R.id.txt_like_list_animation);
            }
        }
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);


        mAdapter = onCreateAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPresenter(getPresenter());
        mRecyclerView.setVisibility(View.VISIBLE);

        mSwipeRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.primary));

        Log.i("swipe", "set end " + 100);
        // The refresh spinner is drawn between 0 and 100 pixels from the top.
        mSwipeRecyclerView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 100);
        mSwipeRecyclerView.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during any load is ignored. Otherwise the running list request is cut
                // off, paging restarts at 0 and the empty view hides. A search reloads its first
                // page directly, and a topic repeats the two-step refresh.
                if (isLoadingHead || isLoadingFoot) return;
                isLoadingHead = true;
                if (mRequest != null) mRequest.unregister(null);
                clearOffsetAndLoading();
                mEmptyView.setVisibility(View.GONE);
                if (mIsSearch) {
                    offset = 0;
                    getPostList(offset);
                } else {
                    offset = 0;
                    requestDatas();
                }
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling is idle, the last row is visible, the
                // first row is off-screen, no load is running, and both canScroll and the
                // canScroll() hook allow it. The first-row rule stops a list that fits on one
                // screen from paging. Example: 16 items with rows 3 to 15 visible pass, but rows 0
                // to 15 visible do not.
                if (!isLoadingFoot && !isLoadingHead && canScroll && canScroll()
                        && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1
                        && layoutManager.findFirstVisibleItemPosition() != 0) {
                    isLoadingFoot = true;
                    if (mRequest != null) mRequest.unregister(null);
                    if (mIsSearch) {
                        getPostList(offset);
                    } else {
                        requestDatas();
                    }
                    // The footer spinner stays until onSuccess or onFail hides it.
                    mAdapter.showFootLoading();
                }
            }
        });

    }


    /**
     * Starts a topic load. It cancels any earlier refresh and sends a refresh request for the
     * current offset and location; after that succeeds it waits 500 ms and asks the subclass for
     * the list. getMyUserId must parse as a long.
     */
    private void requestDatas() {
        mRequestId = UUID.randomUUID().toString();
        if (mRefreshRequest != null) {
            mRefreshRequest.unregister(null);
        }
        mRefreshRequest = new RefreshTopicPostListRequest();
        RefreshTopicPostListRequest.Request request = new RefreshTopicPostListRequest.Request();
        request.setUid(Long.parseLong(getMyUserId()));
        request.setRequestId(mRequestId);
        request.setLimit(REQUEST_LIMIT);
        request.setTopic(mTopic);
        request.setOffset(offset);
        String latS = SharedPref.read("last_latitude", getContext());
        String longS = SharedPref.read("last_longitude", getContext());
        // Without both stored coordinates no request is sent and the loading state ends at once,
        // so the spinner stops and the list is unchanged. The stored values must parse as doubles.
        if (!TextUtils.isEmpty(latS) && !TextUtils.isEmpty(longS)) {
            request.setLatitude(Double.parseDouble(latS));
            request.setLongitude(Double.parseDouble(longS));
        } else {
            isLoadingHead = false;
            isLoadingFoot = false;
            mSwipeRecyclerView.setRefreshing(false);
            return;
        }
        mRefreshRequest.setRequest(request);
        mRefreshRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                mRequesSuccess = true;
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // load the list shortly after the refresh succeeded
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The request is kept so that onSuccess can read its visible-zero flag and
                        // later loads can unregister it.
                        mRequest = getPostList(offset);
                    }
                }, 500);
            }

            @Override
            public void onFail() {
                isLoadingHead = false;
                isLoadingFoot = false;
                mRequesSuccess = false;
                mSwipeRecyclerView.setRefreshing(false);
            }
        });
        mRefreshRequest.run();
    }

    @Override
    protected void onVisible() {
        if (!hasShowFirst) {
            mEmptyView.setVisibility(View.GONE);
            firstLoadData();
        }
    }

    /**
     * Resets paging to the first page and hides the footer spinner.
     */
    public void clearOffsetAndLoading() {
        offset = 0;
        if (mAdapter != null) {
            mAdapter.hideFootLoading();
        }
    }

    /**
     * Starts the first topic load with the top spinner showing.
     */
    public void firstLoadData() {
        isLoadingHead = true;
        isLoadingFoot = false;
        hasShowFirst = true;
        mSwipeRecyclerView.setRefreshing(true);
        clearOffsetAndLoading();
        offset = 0;
        requestDatas();
    }

    @Override
    public void onSuccess() {
        // The page has arrived: loading ends, and paging goes on past a page that showed posts.
        // The topic offset counts posts, a search's counts pages.
        mSwipeRecyclerView.setRefreshing(false);
        isLoadingHead = false;
        isLoadingFoot = false;
        mAdapter.hideFootLoading();
        // If no request is kept, canScroll is also false and offset does not move.
        canScroll = mRequest != null && !mRequest.mVisibleZero;
        if (canScroll) {
            offset += mIsSearch ? 1 : REQUEST_LIMIT;
        }
    }

    /**
     * Subclasses handle the data of a loaded page here.
     */
    public abstract boolean onLoadDataSuccess(PostBaseRequest request, DataResponse dataResponse);

    @Override
    public void onFail() {
        mSwipeRecyclerView.setRefreshing(false);
        if (mRequest != null)
            mRequest.unregister(this);
        isLoadingFoot = false;
        isLoadingHead = false;
        if (mAdapter.getItemCount() > 1) {
            if (mRequest != null && mRequest.mIsFirstLoad) {
                mRecyclerView.scrollToPosition(0);
            } else
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 2);
        }
        if (offset == 0) {
            isEmpty = true;
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mAdapter.hideFootLoading();
        mRequest = null;
    }

    /**
     * Subclasses send the list request for offset and return it, or null. The delayed topic load
     * and setContent keep the returned request in mRequest.
     */
    protected abstract PostBaseRequest getPostList(int offset);

    /**
     * Presenter given to each new adapter; the holder callback's remove calls go to it.
     */
    public abstract BaseListPresenter getPresenter();

    /**
     * Switches to a search within the topic. The key is the topic name, a space and content, so
     * topic travel with content beach gives travel beach. Both pending requests are cut off,
     * search mode is set and page 0 is requested through getPostList. A new adapter is made if
     * none exists; otherwise only the presenter is set again.
     */
    public void setContent(String content) {
        searchKey = mCruentTopicName + " " + content;
        isLoadingHead = true;
        isLoadingFoot = false;
        mSwipeRecyclerView.getSwipeRefreshLayout().setRefreshing(true);
        clearOffsetAndLoading();
        if (mRefreshRequest != null)
            mRefreshRequest.unregister(null);
        if (mRequest != null) {
            mRequest.unregister(null);
        }
        mIsSearch = true;
        if (mAdapter == null) {
            mAdapter = onCreateAdapter(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setPresenter(getPresenter());

            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setPresenter(getPresenter());
        }
        offset = 0;
        mRequest = getPostList(offset);
    }

    @Override
    public void onDestroy() {
        if (mRequest != null) {
            mRequest.unregister(this);
        }
        if (mRefreshRequest != null) {
            mRefreshRequest.unregister(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        if (mLikeAnimationView != null)
            mLikeAnimationView.clearAnimation();
        if (mHolderCallback != null) {
            mHolderCallback = null;
        }
        if (mAdapter != null) {
            mAdapter.onDistory();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Hook that subclasses override to stop scroll paging; here it always allows paging.
     */
    public boolean canScroll() {
        return true;
    }

    public boolean showTimeOut() {
        return false;
    }

    /**
     * String resource id shown in the empty view's warning header.
     */
    public abstract int getWarning();
}
