/*
 * Displays a paged list of posts in a pull-to-refresh RecyclerView and handles the item actions
 * raised by its rows. init wires the views, the adapter and its presenter, the refresh listener
 * and the end-of-list scroll listener; the first onVisible then calls firstLoadData. Every load
 * goes through the subclass's getPostList(offset), and that request reports back through onSuccess
 * or onFail. Those callbacks clear the isLoadingHead and isLoadingFoot guards, unregister and drop
 * mRequest, and set the empty view and whether more pages may load. Row events come in through one
 * lazily built HolderCallback, which removes posts, opens the detail screen or shows the report
 * dialog.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.os.Bundle;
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

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.BaseUserFragment;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.search.BaseSearchLazyFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

/**
 * Subclasses supply the presenter, the warning text, the request for a page and the handling of a
 * successful response. init(view) must run before onVisible, since onVisible reads mEmptyView and
 * layoutManager.
 */
public abstract class PostListNewFragment extends BaseUserFragment implements BaseRequest.Callback {


    protected LinearLayoutManager layoutManager;
    protected int step = 20;
    /**
     * Page index passed to getPostList. It starts at 1, every refresh or reload resets it to 1,
     * and each end-of-list load raises it by one before the request. If a foot load fails, onFail
     * lowers it again. Example: page 2 loads, a scroll raises offset to 3 and that request fails,
     * so offset drops back to 2 and the next scroll asks for page 3 again.
     */
    protected int offset = 1;
    protected View mLikeAnimationView;
    private RecyclerView mRecyclerView;
    protected PostListNewAdapter mAdapter;
    protected LinearLayout mEmptyView;
    private RelativeLayout mLoadingView;
    protected boolean isEmpty;
    /**
     * Together with isLoadingHead, this flag keeps loads from overlapping: a pull-to-refresh is
     * ignored while either is set, and an end-of-list load needs both clear. Only onSuccess and
     * onFail clear them.
     */
    private boolean isLoadingFoot;
    private boolean isLoadingHead;
    protected View warningHead;
    protected TextView warningContent;
    /**
     * The request currently in flight. The old request is unregistered before a new one replaces
     * it, and the field is set to null once its result has been handled.
     */
    private PostBaseRequest mRequest;
    protected boolean isFromProfile;
    private BasePostControlHolder.HolderCallback mHolderCallback;
    /**
     * True only after a page came back with usable data; an empty or failed page sets it false,
     * which blocks further end-of-list loads until the next good page.
     */
    private boolean canScroll;
    /**
     * Last-visible position at which the activity is told to show its back-to-top control.
     */
    private int limitShowBack = 40;
    protected SwipeRecyclerView mSwipeRecyclerView;
    /**
     * Set by firstLoadData, so only the first onVisible starts a load and later ones only update
     * the back-to-top control.
     */
    protected boolean hasShowFirst;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Built on first use and then reused; onDestroy clears the field.
     */
    protected BasePostControlHolder.HolderCallback getHolderCallback() {
        if (null == mHolderCallback)
            mHolderCallback = new BasePostControlHolder.HolderCallback() {
                @Override
                public void onPostUserFollowChange(long uid, String name, boolean follow) {

                }

                @Override
                public void onPostUserBlock(long uid) {
                    // Blocking a user removes that user's posts by uid through the adapter's
                    // presenter.
                    if (null != mAdapter) {
                        mAdapter.mPresenter.remove(uid);
                    }
                }

                @Override
                public void onDeleteClick() {

                }

                @Override
                public void onHolderClick(long postId, int position) {
                    onFragmentHolderAnalytics(postId, position);

                }

                @Override
                public void onLikeClick(View view) {
                    int xy[] = new int[2];
                    view.getLocationOnScreen(xy);
                    PostListNewFragment.this.onLikeClick(xy[0], xy[1], view.getHeight());
                    onFragmentLikeAnalytics();

                }

                @Override
                public void onCommentClick(long postId, int position) {
                    onFragmentCommentAnalytics(postId, position);
                }

                @Override
                public void onReport(long fPostId, long uid, int fdb_id, boolean showHide, boolean showAll, int fPosition) {
                    onFragmentReport(fPostId, uid, fdb_id, showHide, showAll, fPosition);
                }

                @Override
                public void onStateChange(long postId, int state) {
                    // A post whose new state fails checkPostState is removed from the list at
                    // once. By default this happens only when the state is 2.
                    if (!checkPostState(state)) {
                        if (null != mAdapter) {
                            mAdapter.mPresenter.remove(postId);
                        }
                    }
                }

                @Override
                public void onFlagChange(long postId, int flag) {
                    if (!checkPostFlag(flag)) {
                        if (null != mAdapter) {
                            mAdapter.mPresenter.remove(postId);
                        }
                    }
                }

                @Override
                public void onAvatarClick() {
                    onFragmentAvatarAnalytics();
                }
            };
        return mHolderCallback;
    }

    protected boolean checkPostFlag(int flag) {
        // Flags 1 and 2 return false, so onFlagChange removes the post. Example: flag 1 gives
        // false and the post is removed, while flag 0 keeps it.
        return flag != 1 && flag != 2;
    }

    protected boolean checkPostState(int state) {
        return (state != 2);
    }

    /**
     * The adapter scrolls the fragment's RecyclerView, always reports a foot text view, and shows
     * the empty view whenever its item count reaches zero.
     */
    protected PostListNewAdapter onCreateAdapter(RecyclerView recyclerView) {
        return new PostListNewAdapter(getActivity(), mUid, getHolderCallback()) {
            @Override
            public void scrollTo(int pos) {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(pos);
                }
            }

            @Override
            public boolean setFootTextView() {
                return true;
            }

            @Override
            public void countChange(int count) {
                super.countChange(count);
                if (count > 0) {
                    isEmpty = false;
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    isEmpty = true;
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoading(boolean isloading) {

            }

            @Override
            public void onItemMove(Long id, int position) {

            }
        };

    }

    public abstract BaseListPresenter getPresenter();

    /**
     * Places the like animation near the tapped view: x moves right by the margin dimension, and y
     * is the view's vertical centre, y - h/2. Outside the profile the sub bar height is subtracted
     * as well. Example: a view at screen y 800 with height 60 gets a top margin of 770, less
     * sub_bar_height when not from profile.
     */
    public void onLikeClick(int x, int y, int h) {
        if (null != mLikeAnimationView) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mLikeAnimationView.getLayoutParams());
            if (isFromProfile) {
                lp.setMargins(x + getActivity().getResources()
                        .getDimensionPixelOffset(R.dimen.margin), y - h / 2, 0, 0);
            } else {
                lp.setMargins(x + getActivity().getResources()
                        .getDimensionPixelOffset(R.dimen.margin), y - h / 2 - getActivity().getResources()
                        .getDimensionPixelOffset(R.dimen.sub_bar_height), 0, 0);
            }
            // The margins are wrapped in RelativeLayout params, which replace the animation view's
            // own layout params.
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(lp);
            mLikeAnimationView.setLayoutParams(layoutparams);
            UtilsFactory.tools().showPostLikeAnimation(mLikeAnimationView);
        }
    }

    /**
     * Shows a two-item choose dialog, hide or report, over the topmost activity; nothing happens
     * when there is none. The uid and showHide arguments are accepted but not read here.
     */
    public void onFragmentReport(final long fPostId, long uid, final int fdb_id, boolean showHide,
                                 boolean showAll, final int fPosition) {
        FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
        if (null == activity) {
            return;
        }
        int[] icons = {R.mipmap.ic_hide_post, R.mipmap.ic_post_report};
        int[] colors = {R.color.text_content, R.color.text_content};
        DialogTools
                .showChooseDialog(activity, 0, new int[]{R.string.hide_post, R.string.report_the_post},
                        icons, colors,
                        new ChooseDialogFragment.IListener() {
                            @Override
                            public void onChoose(ChooseDialogFragment fragment, int choose) {
                                // Choice 1 is report_the_post, matching the order of the string
                                // array; every other choice takes the hide branch below.
                                if (choose == 1) {
                                    ReportDialogFragment dialogFragment = new ReportDialogFragment();
                                    PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
                                    info.db_id = fdb_id;
                                    info.post_id = fPostId;
                                    dialogFragment.setHideInfo(info);
                                    dialogFragment.isInDetail(false);
                                    dialogFragment
                                            .setHideCallback(new ReportDialogFragment.CallBack() {
                                                @Override
                                                public void onClickHide() {
                                                    // If the user hides the post from inside the report
                                                    // dialog, the adapter gets the post id, db id and
                                                    // row position with isReport set, so that row can be
                                                    // dropped.
                                                    PostListNewAdapter.HideInfo hideInfo = new PostListNewAdapter.HideInfo();
                                                    hideInfo.db_id = fdb_id;
                                                    hideInfo.isReport = true;
                                                    hideInfo.post_id = fPostId;
                                                    hideInfo.position = fPosition;
                                                    mAdapter.onPostHide(hideInfo);

                                                }
                                            });
                                    Bundle bundle = new Bundle();
                                    // The post id, converted to a string, is stored under the key
                                    // "uid".
                                    bundle.putString("uid", fPostId + "");
                                    dialogFragment.setArguments(bundle);
                                    FragmentActivity topActivity = ActivityManager.getInstance().getTopFragmentActivity();
                                    if (null == topActivity) {
                                        return;
                                    }
                                    // Any exception from show is swallowed, so a failed show
                                    // leaves neither a dialog nor an error.
                                    try {
                                        dialogFragment.show(topActivity.getSupportFragmentManager(), null);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                } else {
                                    // The hide choice sends a PostDeleteRequest for the post,
                                    // passing the db id and the showAll flag through setRequest.
                                    Post.DeleteReq deleteReq
                                            = new Post.DeleteReq();
                                    PostDeleteRequest deleteRequest = new PostDeleteRequest();
                                    deleteReq.setPid(fPostId);
                                    deleteRequest.setRequest(0, fdb_id, deleteReq, showAll);

                                    deleteRequest.run();
                                }
                                // Runs after either branch; dismissAllowingStateLoss still closes
                                // the chooser if the activity has already saved its state.
                                fragment.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
    }

    public void onFragmentAvatarAnalytics() {
        // Sends the user-profile analytics event when a row's avatar is tapped.
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_user_profile);
    }

    public void onFragmentLikeAnalytics() {

    }

    public void onFragmentCommentAnalytics(long postId, int position) {

    }

    public void onFragmentHideAnalytics() {
    }

    public void onFragmentHolderAnalytics(long postId, int position) {
        // Tapping a row opens the post detail screen with the post id and its list position.
        PostDetailActivity.startPostDetail(getContext(), postId, position, false);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_nearby_post_list;
    }

    public abstract int getWarning();

    /**
     * Looks up the empty container and the warning header, shows the header, and sets its text
     * from getWarning. The empty click listener makes the container clickable, so taps on it are
     * consumed.
     */
    public void onLoadEmptyView(View view) {
        mEmptyView = (LinearLayout) view.findViewById(R.id.empty_container);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        });
        warningHead = view.findViewById(R.id.warning_head);
        warningContent = (TextView) view.findViewById(R.id.warning_content);
        warningHead.setVisibility(View.VISIBLE);
        warningContent.setText(getWarning());
    }

    /**
     * Order matters: the empty view is found before any load can toggle it, and the adapter is
     * attached before its presenter is set.
     */
    protected void init(View view) {
        mLoadingView = (RelativeLayout) view.findViewById(R.id.loading_container);
        onLoadEmptyView(view);

        mSwipeRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.srv_timeline);
        mRecyclerView = mSwipeRecyclerView.getRecyclerView();

        // The like animation view is only searched for outside the profile; if the first id is
        // missing, the second id is tried.
        if (!isFromProfile) {
            mLikeAnimationView = view.findViewById(R.id.txt_like_animation);
            if(null == mLikeAnimationView){
                mLikeAnimationView = view.findViewById(R.id.txt_like_list_animation);
            }
        }

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = onCreateAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setPresenter(getPresenter());
        mRecyclerView.setVisibility(View.VISIBLE);

        if (canRefresh()) {

            resetTheLoading();
            mSwipeRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary));
            Log.i("swipe", "set end" + " " + 100);
            mSwipeRecyclerView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 100);
            // A pull ignores any head or foot load in progress. Otherwise it drops the old
            // request's registration, hides the footer spinner and asks for page 1 again.
            mSwipeRecyclerView.getSwipeRefreshLayout().setOnRefreshListener(() -> {
                if (isLoadingHead || isLoadingFoot) {
                    return;
                }
                isLoadingHead = true;
                if (null != mRequest) {
                    mRequest.unregister(null);
                }
                clearOffsetAndLoading();
                offset = 1;
                mRequest = getPostList(offset);
            });
        } else {
            // Without refresh support the pull gesture is switched off entirely.
            mSwipeRecyclerView.getSwipeRefreshLayout().setEnabled(false);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The condition below starts a foot load only when scrolling has stopped, the
                // adapter's last position is visible and the first visible item is not position 0,
                // so a list shorter than one screen never pages. Both loading flags must be clear
                // and canScroll must be true. Example: with 21 adapter items, the last visible
                // position must be 20.
                super.onScrollStateChanged(recyclerView, newState);
                //假如是下拉更新则不加载更多
                if (!isLoadingFoot && !isLoadingHead
                        && canScroll && canScroll() && newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager
                        .findLastVisibleItemPosition() == mAdapter.getItemCount() - 1)
                        && layoutManager.findFirstVisibleItemPosition() != 0) {
                    isLoadingFoot = true;
                    if (null != mRequest) {
                        mRequest.unregister(null);
                    }
                    // The offset is raised before the request, so a failure can step it back.
                    offset++;
                    mRequest = getPostList(offset);
                    mAdapter.showFootLoading();
                }
                // Only activities that implement ShowBackTop are told to show or hide their
                // back-to-top control. Reaching position 40 shows it, and seeing the top item
                // hides it again.
                FragmentActivity activity = getActivity();
                if (null != activity && activity instanceof ShowBackTop) {
                    if (layoutManager.findLastVisibleItemPosition() >= limitShowBack) {
                        ((ShowBackTop) activity).OnShowBackTop(true);
                    }
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        ((ShowBackTop) activity).OnShowBackTop(false);
                    }
                }

                // Hook that lets subclasses react after the base scroll handling.
                onScrollChange(recyclerView, newState);
            }
        });


    }

    private void checkCanRefresh() {

    }

    protected void onScroll(RecyclerView recyclerView, int dx, int dy) {

    }

    protected void onScrollChange(RecyclerView recyclerView, int newState) {

    }

    public boolean canRefresh() {
        return true;
    }

    public boolean canScroll() {
        return true;
    }

    @Override
    protected void onVisible() {
        // On the first show the empty view is hidden and the first page loads. On later shows only
        // the back-to-top state is worked out again: it is hidden at the top or when the list is
        // empty.
        if (!hasShowFirst) {
            mEmptyView.setVisibility(View.GONE);
            firstLoadData();
        } else {
            ShowBackTop back = getActivityCallback(ShowBackTop.class);
            if (null != back) {
                if (layoutManager.findLastVisibleItemPosition() >= limitShowBack) {
                    back.OnShowBackTop(true);
                }
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    back.OnShowBackTop(false);
                }
                if (null == mAdapter || mAdapter.getItemCount() <= 0) {
                    back.OnShowBackTop(false);
                }
            }
        }
    }

    @Override
    protected void onInvisible() {

    }

    public boolean showTimeOut() {
        return false;
    }

    public void resetTheLoading() {
    }

    public void clearOffsetAndLoading() {
        // Only resets the page and hides the footer spinner; the loading flags and mRequest are
        // left as they are.
        offset = 1;
        if (null != mAdapter) {
            mAdapter.hideFootLoading();
        }
    }

    /**
     * Shows the refresh spinner, or only hides the loading container when refresh is not
     * supported, then marks a head load and requests page 1.
     */
    public void firstLoadData() {
        if (canRefresh()) {
            mLoadingView.setVisibility(View.GONE);
            mSwipeRecyclerView.setRefreshing(true);
        }
        isLoadingHead = true;
        isLoadingFoot = false;
        hasShowFirst = true;
        clearOffsetAndLoading();
        offset = 1;
        mRequest = getPostList(offset);
    }

    /**
     * Rebinds the adapter to whatever getPresenter now returns, hides the empty view, unregisters
     * any pending request and loads page 1 from scratch.
     */
    public void reLoadData() {
        if (null != mAdapter) {
            mAdapter.setPresenter(getPresenter());
        }
        if (null != mEmptyView) {
            isEmpty = false;
            mEmptyView.setVisibility(View.GONE);
        }
        if (canRefresh() && null != mSwipeRecyclerView) {
            mSwipeRecyclerView.setRefreshing(true);
        }
        isLoadingHead = true;
        isLoadingFoot = false;
        if (null != mRequest) {
            mRequest.unregister(null);
        }
        clearOffsetAndLoading();
        offset = 1;
        mRequest = getPostList(offset);
    }

    public void backToTop() {
        if (null != mRecyclerView) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    protected abstract PostBaseRequest getPostList(int offset);

    public void onLoadDataFail(PostBaseRequest request) {

    }

    public abstract boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response);

    /**
     * Ends any load with an error. The spinner stops, or, when refresh is off, the activity's
     * GetEmptyList callback is told that loading is over.
     */
    @Override
    public void onFail() {
        //加载结束隐藏加载界面
        mLoadingView.setVisibility(View.GONE);
        if (canRefresh()) {
            mSwipeRecyclerView.setRefreshing(false);
        } else {
            BaseSearchLazyFragment.GetEmptyList emptyList = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
            if (null != emptyList) {
                emptyList.OnLoadingMissing();
            }
        }
        // Failure reporting is opt-in through showTimeOut. Without a current request the activity
        // gets a timeout notice; with one, the request goes to onLoadDataFail.
        if (showTimeOut()) {
            if (null == mRequest) {
                showRequestTimeOut();
            } else {
                onLoadDataFail(mRequest);
            }
        }
        if (null != mRequest) {
            mRequest.unregister(this);
        }
        // A failed foot load takes back the page it had claimed, so the same page is asked for
        // again.
        if (isLoadingFoot) {
            offset--;
        }
        isLoadingFoot = isLoadingHead = false;
        //假如原来有内容则笔刷新慢，刷新完毕后滚到刷新前位置
        if (mAdapter.getItemCount() > 1) {
            if (null != mRequest && mRequest.mIsFirstLoad) {
                mRecyclerView.scrollToPosition(0);
            } else {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 2);
            }
        }
        mAdapter.hideFootLoading();
        mRequest = null;
    }

    public void showRequestTimeOut() {
        BaseSearchLazyFragment.GetEmptyList back = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
        if (null != back) {
            back.OnShowTimeOut();
        }
    }

    @Override
    public void onSuccess() {
        // Ends a load with a response. Even when the flags clear here, mRequest is still read
        // below before it is dropped.
        mLoadingView.setVisibility(View.GONE);
        mSwipeRecyclerView.setRefreshing(false);
        if (null != mRequest) {
            mRequest.unregister(this);
        }

        isLoadingFoot = isLoadingHead = false;
        // A callback that arrives with no current request only stops the loading UI and tells the
        // activity that loading is over.
        if (null == mRequest) {
            mLoadingView.setVisibility(View.GONE);

            BaseSearchLazyFragment.GetEmptyList back = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
            if (null != back) {
                back.OnLoadingMissing();
            }
            return;
        } else if (null != mRequest.getResponse() && null != mRequest.getResponse().getData()) {
            // When the subclass accepts the page, more pages may load, the footer spinner becomes
            // the foot text, and the method returns early, keeping mRequest set.
            if (onLoadDataSuccess(mRequest, mRequest.getResponse())) {
                canScroll = true;
                mAdapter.hideFootLoading();
                mAdapter.setCanScroll(canScroll());
                isEmpty = false;
                mEmptyView.setVisibility(View.GONE);
                if (mAdapter.setFootTextView()) {
                    mAdapter.showFootTextView();
                }
                return;
            } else {
                BaseSearchLazyFragment.GetEmptyList back = getActivityCallback(BaseSearchLazyFragment.GetEmptyList.class);
                if (null != back) {
                    back.OnLoadingMissing();
                }
                // A rejected page shows the empty view only on page 1, so an empty later page
                // leaves the rows already loaded in view.
                if (offset == 1) {
                    isEmpty = true;
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    isEmpty = false;
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }

        // Reached for a rejected page or a response with no data; foot loads stay off until the
        // next accepted page.
        mAdapter.hideFootLoading();
        canScroll = false;
        mAdapter.setCanScroll(false);
        mRequest = null;
    }

    @Override
    public void onDestroy() {
        // Unregisters the pending request and removes the scroll listeners, the like animation,
        // the row callback and the adapter's resources before the superclass is destroyed.
        if (null != mRequest) {
            mRequest.unregister(this);
        }

        if (null != mRecyclerView) {
            mRecyclerView.clearOnScrollListeners();
        }

        if (null != mLikeAnimationView) {
            mLikeAnimationView.clearAnimation();
        }

        if (null != mHolderCallback) {
            mHolderCallback = null;
        }

        if (mAdapter != null) {
            mAdapter.onDistory();
        }

        super.onDestroy();
    }

    /**
     * Implemented by host activities that show a back-to-top control; true shows it and false
     * hides it.
     */
    public interface ShowBackTop {
        void OnShowBackTop(boolean flag);
    }
}
