/*
 * Shows groups near the user in pages of 20, filtered by a tag chosen from a drop-down. On first
 * visibility it registers with the nearby and my-group caches, seeds the adapter from the cached
 * list, starts a cursor loader for tag names and requests the first page. Rows reach the adapter
 * only through the cache's add and clear callbacks. onSuccess and onFail only reset the loading
 * flags, the paging offset and the footer spinner. Pull-to-refresh reloads from offset 0, and
 * scrolling to the last row fetches the next page; each load replaces the request held in
 * mRequest.
 */
package com.quadara.elnolin.android.groupnearby;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.elnolin.commons.http.group.Group;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.cache.NearbyGroupCache;
import com.quadara.elnolin.android.database.table.TableGroupCategory;
import com.quadara.elnolin.android.groupcreate.GroupLandingActivity;
import com.quadara.elnolin.android.request.GroupListBaseRequest;
import com.quadara.elnolin.android.request.GroupNearbyRequest;
import com.quadara.elnolin.android.search.SearchGroupAdapter;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

import java.util.List;

public class NearbyGroupListFragment extends BaseLazyFragment
        implements BaseRequest.Callback, IListCallback<GroupFullBean>, LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set by onVisible so that firstLoadData runs only once per fragment instance.
     */
    public boolean hasShowFirst;
    // 默认选项
    private final String defult_Tag = "NEARBY";
    /**
     * Page size. Each request asks for this many groups, and a full page of this size is taken to
     * mean more may follow.
     */
    private final int step = 20;
    /**
     * Start index of the latest request. Each footer load moves it forward by step, and each head
     * load sets it back to 0.
     */
    private int offset = 0;
    private boolean isShowTag;
    /**
     * isLoadingHead and isLoadingFoot stop a second refresh or footer load while one is running.
     * onSuccess and onFail clear both.
     */
    private boolean isLoadingHead;
    private boolean isLoadingFoot;
    private String mSelectTag = defult_Tag;
    private LinearLayout mLayoutTags;
    private CustomTextView mTxtSelectTag;
    LinearLayout mEmptyView;
    private View mTagBgView;
    /**
     * Tag names from the category table, with the default tag in slot 0. Only slots from 1 onward
     * become drop-down entries.
     */
    private String[] mTags;
    private View[] mTagsView;
    private Drawable mArrowDownDraw;
    private Drawable mArrowUpDraw;
    private View mCreateLayout;
    private SearchGroupAdapter mAdapter;
    /**
     * Lets refrenshTags build the drop-down only from the first cursor the loader delivers.
     */
    private boolean isFirstLoad = true;
    /**
     * Allows a footer load. It is set only after a full page arrives or a footer load fails, and
     * it is cleared as a footer load starts.
     */
    private boolean canScroll;
    private SwipeRecyclerView mSwipeRecyclerView;
    private RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * The request the fragment is waiting on. getGroupList sets it, and onSuccess and onFail clear
     * it at their end.
     */
    private GroupNearbyRequest mRequest;
    private List<GroupFullBean> mListGroupList;
    private String uid;

    @Override
    public int getLayout() {
        return R.layout.fragment_group_list;
    }

    @Override
    protected void onVisible() {
        if (!hasShowFirst) {
            hasShowFirst = true;
            firstLoadData();
        }
    }

    @Override
    protected void onInvisible() {

    }

    private void sendGroupAnalytics(String tag) {
        // Empty tags and the default tag, in any letter case, are not reported.
        if (TextUtils.isEmpty(tag)) return;
        if (tag.equalsIgnoreCase(defult_Tag)) return;
        UtilsFactory.analyticsUtils().sendAnalytics(getString(R.string.g_analytics_nearby_group_tags, tag));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new SearchGroupAdapter();
    }

    /**
     * Uses mSwipeRecyclerView and mTxtSelectTag, so it must run after init has set up the views.
     */
    public void firstLoadData() {
        isLoadingHead = true;
        if (canRefresh())
            mSwipeRecyclerView.setRefreshing(true);
        NearbyGroupCache.getmInstance(getContext().getApplicationContext()).registCallback(this);
        uid = UtilsFactory.accountUtils().getUid();
        if (!TextUtils.isEmpty(uid)) {
            MyGroupCache.getCache(getContext().getApplicationContext(),
                    uid).registCallback(myGroupCallback);
            // Asks the my-group cache whether the user has created a group. This is skipped when
            // there is no uid.
            MyGroupCache.getCache(getContext().getApplicationContext(),
                    uid).hasCreatedGroup();
        }
        // Cached groups are shown at once, appended in cache order, before the network page
        // arrives.
        mListGroupList = NearbyGroupCache.getmInstance(getContext().getApplicationContext()).getList();
        if (mListGroupList != null) {
            for (GroupFullBean group : mListGroupList) {
                mAdapter.add(group, false);
            }
        }
        // Loader 0 reads the tag names and hands its cursor to refrenshTags through
        // onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        mTxtSelectTag.setText(mSelectTag);
        getGroupList(true);
    }

    // 刷新
    private void refrenshTags(Cursor cursor) {
        // Runs only once; later cursor deliveries leave the built drop-down unchanged.
        if (!isFirstLoad) return;
        isFirstLoad = false;
        if (cursor != null && cursor.moveToFirst()) {
            // Slot 0 holds the default tag, so the array is one longer than the row count; three
            // rows give four slots.
            mTags = new String[cursor.getCount() + 1];
            mTags[0] = defult_Tag;
            int j = 1;
            do {
                String name = cursor.getString(0);
                if (!mSelectTag.equals(name)) // 过滤掉当前选择的tag
                    mTags[j++] = name;
            } while (cursor.moveToNext());
        }
        if (mTags != null && mTags.length > 0) {
            int padding = getActivity().getResources().getDimensionPixelOffset(R.dimen.margin_s);
            int padding_t = getActivity().getResources().getDimensionPixelOffset(R.dimen.margin);
            // Entry i of mTags from index 1 becomes the text view at index i minus 1 of mTagsView.
            mTagsView = new View[mTags.length - 1];
            for (int i = 1; i < mTags.length; i++) {
                CustomTextView txt = new CustomTextView(getActivity());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                txt.setPadding(padding, padding_t, padding, padding_t);
                txt.setOnClickListener(mTagListener);
                txt.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
                txt.setText(mTags[i]);
                mLayoutTags.addView(txt, param);
                mLayoutTags.invalidate();// 重新绘制
                mTagsView[i - 1] = txt;
            }
        }
    }

    /**
     * On a tag tap, the tapped entry and the header swap labels, so the drop-down keeps listing
     * the unselected tags. The list then reloads from offset 0 for the new tag.
     */
    private View.OnClickListener mTagListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            CustomTextView txt = (CustomTextView) v;
            mSelectTag = txt.getText().toString();
            sendGroupAnalytics(mSelectTag);
            // Detaches the fragment from the request for the previous tag before the request for
            // the new tag starts.
            if (mRequest != null) {
                mRequest.unregister(NearbyGroupListFragment.this);
            }
            txt.setText(mTxtSelectTag.getText());
            mTxtSelectTag.setText(mSelectTag);
            hideTagList();
            mSwipeRecyclerView.setRefreshing(true);
            getGroupList(true);
        }
    };

    /**
     * When isHead is true, offset resets to 0; when false, it moves forward by step, so the second
     * page asks for offset 20, limit 20. The default tag is sent as an empty tag. The new request
     * is registered, started and kept in mRequest.
     */
    protected GroupListBaseRequest getGroupList(boolean isHead) {
        if (isHead) {
            offset = 0;
        } else {
            offset += step;
        }
        final Group.NearbyReq msg = new Group.NearbyReq();
        msg.setOffset(offset);
        msg.setLimit(step);
        msg.setTag(mSelectTag.equals(defult_Tag) ? "" : mSelectTag);
        GroupNearbyRequest request = new GroupNearbyRequest();
        request.setRequest(msg);
        request.register(this);
        request.run();
        mRequest = request;
        return request;
    }

    @Override
    protected void init(View view) {
        mSwipeRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = mSwipeRecyclerView.getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mLayoutTags = (LinearLayout) view.findViewById(R.id.layout_choose_tag);
        mTxtSelectTag = (CustomTextView) view.findViewById(R.id.txt_select_tag);
        mTagBgView = view.findViewById(R.id.transparent_bg);
        // Tapping the dimmed background closes the drop-down.
        mTagBgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideTagList();
            }
        });
        // The header label toggles the drop-down, using isShowTag to pick show or hide.
        mTxtSelectTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isShowTag) {
                    showTagList();
                } else {
                    hideTagList();
                }
            }
        });

        if (canRefresh()) {
            mSwipeRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(
                    ContextCompat.getColor(getContext(), R.color.primary));
            // Places the refresh spinner 24 dp from the top.
            mSwipeRecyclerView.getSwipeRefreshLayout().setProgressViewOffset(false, 0,
                    (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                                    getResources().getDisplayMetrics()));
            mSwipeRecyclerView.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 正在刷新
                    if (isLoadingHead) return;
                    // When no head load is running, the held request is detached and page one is
                    // requested again.
                    isLoadingHead = true;
                    if (mRequest != null) {
                        mRequest.unregister(null);
                    }
                    mSwipeRecyclerView.setRefreshing(true);
                    getGroupList(true);
                }
            });

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // A footer load starts only when the list comes to rest with its last row in
                    // view, no other load is running and the previous page was full.
                    if (!isLoadingFoot && !isLoadingHead && canScroll) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                                layoutManager.findLastVisibleItemPosition() == (mAdapter.getItemCount() - 1)) {
                            isLoadingFoot = true;
                            // Clearing canScroll stops the next idle event from starting a second
                            // footer load.
                            canScroll = false;
                            if (mRequest != null) {
                                mRequest.unregister(null);
                            }
                            mAdapter.showFootLoading();
                            getGroupList(false);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    checkCanRefresh();
                }

            });
        }

        final View btn = view.findViewById(R.id.btn_create_group);
        btn.setBackground(
                DrawableColorUtil.getClickableDrawable(
                        DrawableColorUtil.getHalfCircleDrawable(view.getContext(), R.color.filter_btn_bg),
                        DrawableColorUtil.getHalfCircleDrawable(view.getContext(), R.color.yellow)
                )
        );
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create button opens the landing screen only when the my-group cache for the
                // current uid allows a new group.
                MyGroupCache cache = MyGroupCache.getCache(
                        v.getContext(),
                        UtilsFactory.accountUtils().getUid());
                if (!cache.canCreateGroup()) {
                    return;
                }

                Intent intent = new Intent(v.getContext(), GroupLandingActivity.class);
                startActivity(intent);
            }
        });
    }


    private void checkCanRefresh() {
        if (canRefresh() && !isLoadingHead) {
            int canChildScrollUp = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (canChildScrollUp <= 0
                    && canChildScrollUp != 0
                    && layoutManager.getChildCount() != 0) {
                View top_item = layoutManager.findViewByPosition(0);
                if (top_item == null) return;
                int[] location = new int[2];
                top_item.getLocationOnScreen(location);
                int y0 = location[1];
                mRecyclerView.getLocationOnScreen(location);
                int y1 = location[1];
            }
        }
    }

    /**
     * Stops the spinner and clears both loading flags. A failed footer load gives back its step
     * (for example, offset 40 returns to 20) and allows footer loading again, so the same page can
     * be retried.
     */
    @Override
    public void onFail() {
        if (canRefresh())
            mSwipeRecyclerView.setRefreshing(false);
        if (mRequest != null) {
            mRequest.unregister(this);
        }
        isLoadingHead = false;
        if (isLoadingFoot && offset >= step) {
            offset -= step;
            canScroll = true;
        }
        isLoadingFoot = false;
        checkCanRefresh();
        if (mAdapter.getItemCount() > 1) {// 滚动到最底部或者最顶部
            // While a request is still held, the list returns to the top; otherwise it moves to
            // the second-to-last row.
            if (mRequest != null) {
                mRecyclerView.scrollToPosition(0);// 滚动到第0个位置
            } else {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 2);// 滚动到倒数第二个位置
            }
        }
        mRequest = null;
    }

    /**
     * A page of at least step groups keeps the footer spinner and allows another footer load; a
     * shorter page hides the footer. The loading flags are cleared whether or not a response body
     * is present.
     */
    @Override
    public void onSuccess() {
        if (canRefresh())
            mSwipeRecyclerView.setRefreshing(false);
        if (mRequest != null) {
            mRequest.unregister(this);
            if (mRequest.getNearbyResponse() != null
                    && mRequest.getNearbyResponse().getData() != null) {
                Group.NearbyRsp rsp = (Group.NearbyRsp) mRequest.getNearbyResponse().getData();
                if (rsp != null && rsp.getGroupInfoList() != null
                        && rsp.getGroupInfoList().size() >= step) {
                    this.canScroll = true;
                    mAdapter.showFootLoading();
                } else {
                    mAdapter.hideFootLoading();
                }
            }
        }
        isLoadingFoot = false;
        isLoadingHead = false;
        checkCanRefresh();
        mRequest = null;
    }

    /**
     * Detaches from the request and from both caches before the base teardown, undoing the
     * registrations made in firstLoadData.
     */
    @Override
    public void onDestroy() {
        if (mRequest != null) {
            mRequest.unregister(this);
        }
        NearbyGroupCache.getmInstance(getContext()).unregistCallback(this);
        if (!TextUtils.isEmpty(uid)) {
            MyGroupCache.getCache(getContext().getApplicationContext(),
                    uid).unregistCallback(myGroupCallback);
        }
        super.onDestroy();
    }

    /**
     * Item changes, moves, removals and loading notices from the cache leave the list as it is.
     */
    @Override
    public void onItemChange(GroupFullBean item) {

    }

    @Override
    public void onItemMove(GroupFullBean item, int position) {

    }

    @Override
    public void add(List<GroupFullBean> list, boolean isPost) {
        // The raw List cast drops the element type so the cached beans can be passed to the
        // adapter's list add.
        mAdapter.add((List) list, isPost);
    }

    @Override
    public void add(GroupFullBean item, boolean isPost) {
        mAdapter.add(item, isPost);
    }

    @Override
    public void clear() {
        mAdapter.clear();
    }

    @Override
    public void remove(GroupFullBean item) {

    }

    @Override
    public void onLoading(boolean loading) {

    }

    /**
     * Showing and hiding the drop-down each load their arrow icon once and set its bounds, which
     * setCompoundDrawables needs in order to draw it.
     */
    private void showTagList() {
        isShowTag = true;
        if (mArrowUpDraw == null) {
            mArrowUpDraw = ContextCompat.getDrawable(getActivity(), R.mipmap.arrow_up);
            mArrowUpDraw.setBounds(0, 0, mArrowUpDraw.getMinimumWidth(), mArrowUpDraw.getMinimumHeight());
        }
        mTagBgView.setVisibility(View.VISIBLE);
        mLayoutTags.setVisibility(View.VISIBLE);
        mTxtSelectTag.setCompoundDrawables(null, null, mArrowUpDraw, null);
    }

    private void hideTagList() {
        isShowTag = false;
        if (mArrowDownDraw == null) {
            mArrowDownDraw = ContextCompat.getDrawable(getActivity(), R.mipmap.arrow_down);
            mArrowDownDraw.setBounds(0, 0, mArrowDownDraw.getMinimumWidth(), mArrowDownDraw.getMinimumHeight());
        }

        mTagBgView.setVisibility(View.GONE);
        mLayoutTags.setVisibility(View.GONE);
        mTxtSelectTag.setCompoundDrawables(null, null, mArrowDownDraw, null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries only the typeName column of the group category table, with no filter and no sort
        // order.
        return new CursorLoader(getActivity(), TableGroupCategory.CONTENT_URI, new String[]{"typeName"}, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        refrenshTags(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Every method is empty, so nothing delivered to this callback changes the fragment.
     */
    private MyGroupCache.MyGroupCallback<String> myGroupCallback = new MyGroupCache.MyGroupCallback<String>() {

        @Override
        public void onLoading(boolean loading) {

        }

        @Override
        public void add(List<String> tempCache, boolean isPost) {

        }

        @Override
        public void add(String item, boolean isPost) {

        }

        @Override
        public void clear() {
        }

        @Override
        public void onItemChange(String item) {

        }

        @Override
        public void remove(String item) {

        }

        @Override
        public void onItemMove(String item, int fromPosition) {
        }

        @Override
        public void hasCreateGroup(boolean has, String tip) {
        }
    };

    /**
     * Always true here. The refresh spinner, pull-to-refresh and paging listeners are set up or
     * shown only when it returns true.
     */
    public boolean canRefresh() {
        return true;
    }

}
