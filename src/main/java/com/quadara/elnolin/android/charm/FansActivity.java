/*
 * Shows the current account's fans, ranked by coins, from two local cursor loaders. The first
 * loader reads the fan rows, highest coin first, and feeds FansAdapter and the empty view. The
 * second reads the charm row for the same uid and passes its total fans worth to the adapter.
 * Network paging runs separately: getFansList starts a FansListRequest, and the shared callback
 * reads only the size of the returned user list to advance mOffset and set canScroll. The
 * isLoadingHead and isLoadingFoot flags stop a pull refresh and a scroll-to-end load from starting
 * while either is running, and pull-to-refresh is re-enabled only when the list sits at its top.
 */
package com.quadara.elnolin.android.charm;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CharmBean;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TableFans;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.request.FansListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

public class FansActivity extends BaseCoordinatorLayoutActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader ids; onLoadFinished tells the two cursors apart by these, so they must differ.
     */
    private static final int ID_LOAD_FAN = 1;
    private static final int ID_LOAD_PEOPLE = 2;
    private View mEmptyView;
    private RecyclerView mRecycleView;
    private FansAdapter mAdapter;
    private TextView mFansCount;
    private LinearLayoutManager layoutManager;
    /**
     * Set by the last successful response: true only if it returned at least one user. While
     * false, reaching the end of the list starts no further page load.
     */
    private boolean canScroll;
    /**
     * True from a scroll-to-end load until its callback. The scroll listener and the refresh
     * listener both check it together with isLoadingHead.
     */
    private boolean isLoadingFoot;
    /**
     * True from a pull refresh until its callback. Either flag being set blocks both kinds of
     * load.
     */
    private boolean isLoadingHead;
    private SwipeRecyclerView mRefreshLayout;
    private Cursor mFansTitle;
    /**
     * Next page to request. A scroll-to-end load sends this value, while the first load and each
     * pull refresh send 1.
     */
    private int mOffset = 1;
    private String mUid;

    /**
     * Latest request only. Each getFansList call replaces it, and the shared callback reads users
     * from whatever request this field holds when it runs.
     */
    private FansListRequest mFansListRequest;

    /**
     * The uid travels under "uid", the key onSaveInstanceState also uses. The list itself always
     * shows the signed-in user's fans, because FansListRequest takes no uid.
     */
    public static void startFansActivity(Context context, String uid) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charm_page_topfuns);
        setContentView(R.layout.activity_fans);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mUid = UtilsFactory.accountUtils().getUid();
        setTitle(R.string.top_fan_title);
        mEmptyView = findViewById(R.id.empty_container);
        CustomTextView emptyTitle = (CustomTextView) findViewById(R.id.empty_fans_title);
        // The empty-state title is chosen by comparing mUid with the id returned by
        // getMyUserIdNotNull.
        if (mUid.equals(getMyUserIdNotNull())) {
            emptyTitle.setText(R.string.myfan_user_empty);
        } else {
            emptyTitle.setText(R.string.fan_user_empty);
        }
        mFansCount = (TextView) findViewById(R.id.fans_count);
        mRefreshLayout = (SwipeRecyclerView) findViewById(R.id.swipe_refresh_widget);
        mRecycleView = mRefreshLayout.getRecyclerView();
        mRecycleView.setHasFixedSize(true);
        // Kept as a field because the scroll listener and checkCanRefresh ask it for the visible
        // positions.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        mRecycleView.setLayoutManager(layoutManager);
        // The anonymous subclass sends row binding back to onBindCurrentViewHolder, which knows
        // the loader's column order.
        mAdapter = new FansAdapter(this) {
            @Override
            public void onBindFansViewHolder(Cursor cursor, FansInfoHolder holder, int position) {
                onBindCurrentViewHolder(cursor, holder, position);
            }
        };
        mRecycleView.setAdapter(mAdapter);
        mRefreshLayout.getSwipeRefreshLayout()
                .setColorSchemeColors(ContextCompat.getColor(this, R.color.primary));
        // Moves the spinner's end position 24dp down, converted to pixels for this screen: at a
        // density of 2.0 that is 48px.
        mRefreshLayout.getSwipeRefreshLayout()
                .setProgressViewOffset(false, 0,
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRefreshLayout.getSwipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a head or foot load is in flight, so only one request
                // drives the callback at a time.
                if (isLoadingHead || isLoadingFoot) {
                } else {
                    isLoadingHead = true;
                    // A pull restarts paging from 1. Each successful non-empty page then adds one.
                    mOffset = 1;
                    if (mAdapter != null) {
                        // Hides a footer spinner left over from an earlier scroll-to-end load,
                        // because this load is a head load.
                        mAdapter.hideFootLoading();
                    }
                    getFansList(1);
                    // Pull-to-refresh stays disabled until the callback calls checkCanRefresh.
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No new footer load starts while any load is running.
                if (isLoadingFoot || isLoadingHead) {

                } else if (canScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads when the last visible position is the adapter's last row. That row is
                    // the extra footer after the cursor rows: with 20 fans, getItemCount is 21,
                    // total is 20, and the load starts once position 20 is visible and scrolling
                    // has stopped.
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    int total = mAdapter.getItemCount() - 1;
                    if (lastItem == total) {
                        isLoadingFoot = true;
                        mRefreshLayout.setEnabled(false);
                        // The request asks for page mOffset, which onSuccess has advanced past the
                        // pages already received.
                        getFansList(mOffset);
                        // The footer is shown after the request is started; the callback hides it
                        // again on success or failure.
                        mAdapter.showFootLoading();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // initLoader reuses an existing loader with the same id, otherwise it creates one through
        // onCreateLoader.
        getLoaderManager().initLoader(ID_LOAD_FAN, null, this);
        getLoaderManager().initLoader(ID_LOAD_PEOPLE, null, this);
        // First page on open; the spinner stays on until the callback turns it off.
        getFansList(1);
        mRefreshLayout.setRefreshing(true);
    }

    /**
     * One callback serves every request. Each request registers it in getFansList, and it
     * unregisters itself when that request finishes, so it must read mFansListRequest before that
     * field is replaced again.
     */
    BaseRequest.Callback callback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {

            int count = 0;
            // A null or empty user list counts as 0, so mOffset stays where it was.
            if (mFansListRequest.getUsers() != null) {
                count = mFansListRequest.getUsers().size();
            }
            if (count > 0) {
                mOffset++;
            }
            // An empty page turns off further scroll-to-end loads until a later success brings
            // users again.
            canScroll = count > 0;
            mRefreshLayout.setRefreshing(false);
            mFansListRequest.unregister(this);
            isLoadingFoot = false;
            isLoadingHead = false;
            mAdapter.hideFootLoading();
            // Both flags are cleared first so that checkCanRefresh reaches its position check.
            checkCanRefresh();
        }

        @Override
        public void onFail() {
            mFansListRequest.unregister(this);
            mRefreshLayout.setRefreshing(false);
            isLoadingFoot = false;
            isLoadingHead = false;
            mAdapter.hideFootLoading();
            checkCanRefresh();
        }
    };

    /**
     * Builds a new request for the given page, registers the shared callback and runs it; the
     * field is set before run so the callback finds this request.
     */
    public void getFansList(int offset) {
        mFansListRequest = new FansListRequest();
        mFansListRequest.setData(offset);
        mFansListRequest.register(callback);
        mFansListRequest.run();
    }


    /**
     * Enables pull-to-refresh only when the list is at its very top, so a downward drag in
     * mid-list scrolls rather than refreshes.
     */
    private void checkCanRefresh() {
        if (isLoadingHead) {
            return;
        }
        boolean canRefresh;
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        // A first fully visible position above 0 means row 0 has scrolled off.
        if (first > 0) {
            canRefresh = false;
        } else if (first == 0 || layoutManager.getChildCount() == 0) {
            canRefresh = true;
        } else {
            View firstView = layoutManager.findViewByPosition(0);
            if (firstView != null) {
                int[] locationFirst = new int[2];
                firstView.getLocationOnScreen(locationFirst);
                int topFirst = locationFirst[1];
                mRecycleView.getLocationOnScreen(locationFirst);
                int free = topFirst - locationFirst[1];
                canRefresh = free == 0;
            } else {
                canRefresh = false;
            }
        }
        mRefreshLayout.setEnabled(canRefresh);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("uid", mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The fan projection's order is the contract with onBindCurrentViewHolder, which reads
        // columns 0 to 6 by index: uid, image url, name, distance, birthdate, gender, coin. The
        // liked column comes eighth and is not read there. The coin DESC order makes position 0
        // the top giver, which the medal and badge colours rely on.
        if (id == ID_LOAD_FAN) {
            return new CursorLoader(this, TableFans.CONTENT_URI, new String[]{
                    TableFans.getQueryColumn("uid"),
                    TablePeople.getQueryColumn("profile_img_url"),
                    TablePeople.getQueryColumn("name"),
                    TablePeople.getQueryColumn("distance"),
                    TablePeople.getQueryColumn("birthdate"),
                    TablePeople.getQueryColumn("gender"),
                    "coin",
                    TablePeople.getQueryColumn("liked")},
                    "my_uid = ?  "
                    , new String[]{mUid}, "coin DESC");
        } else if (id == ID_LOAD_PEOPLE) {
            // Null projection returns every column of the charm table, the rows that cursorToCharm
            // converts.
            return new CursorLoader(this, TableCharm.CONTENT_URI, null, "charm_uid = ?  "
                    , new String[]{mUid}, null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Any fan cursor result, empty included, replaces the adapter's cursor, and a count of 0
        // shows the empty view.
        if (loader.getId() == ID_LOAD_FAN) {
            mAdapter.changeCursor(cursor);
            setFansTitle(cursor);
            if (cursor.getCount() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        } else if (loader.getId() == ID_LOAD_PEOPLE) {
            // Only the first charm row is used; a null or empty cursor leaves the adapter's fans
            // worth unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                CharmDbHelper helper = CharmDbHelper.getInstance(FansActivity.this);
                CharmBean bean = helper.cursorToCharm(cursor);
                mAdapter.setFanWorth(bean.getTotal_fans_worth());
            }
        }
    }

    public void setFansTitle(Cursor cursor) {

    }

    /**
     * Adapter position maps straight to the cursor row, since the adapter puts no header before
     * the fan rows. Columns are read by the index order set in onCreateLoader, and the birthdate
     * column goes to setAge.
     */
    public void onBindCurrentViewHolder(Cursor cursor, FansInfoHolder holder, int position) {
        if (cursor.moveToPosition(position)) {
            String id = cursor.getString(0);
            String icon = cursor.getString(1);
            String title = cursor.getString(2);
            Double distance = cursor.getDouble(3);
            String age = cursor.getString(4);
            String gender = cursor.getString(5);
            int sendCharm = cursor.getInt(6);
            holder.setIcon(icon);
            holder.setId(id);
            holder.setTitle(title);
            holder.setAge(age);
            holder.setGender(gender);
            holder.setDistance(distance);
            // The first three ranks get medal images 1 to 3; from the fourth on, resource 0 clears
            // the image.
            if (position == 0) {
                holder.setImageEdge(R.mipmap.fans_1);
            } else if (position == 1) {
                holder.setImageEdge(R.mipmap.fans_2);
            } else if (position == 2) {
                holder.setImageEdge(R.mipmap.fans_3);
            } else {
                holder.setImageEdge(0);
            }
            holder.setTxtSendCharm(sendCharm);
            holder.setTxtIndex(position);
            // Ranks 1 to 3 get coloured badges with white digits; the rest get the settings
            // background with titlebold text.
            if (position == 0) {
                holder.setIndexBg(getApplicationContext(), R.color.coins_yellow, R.dimen.padding_0dp);
                holder.setIndexColor(Color.WHITE);
            } else if (position == 1) {
                holder.setIndexBg(getApplicationContext(), R.color.title_light, R.dimen.padding_0dp);
                holder.setIndexColor(Color.WHITE);
            } else if (position == 2) {
                holder.setIndexBg(getApplicationContext(), R.color.brownness, R.dimen.padding_0dp);
                holder.setIndexColor(Color.WHITE);
            } else {
                holder.setIndexBg(getApplicationContext(), R.color.settings_bg, R.dimen.padding_0dp);
                // getColor resolves the resource to a colour value, which is what setIndexColor
                // passes to setTextColor.
                holder.setIndexColor(getResources().getColor(R.color.titlebold));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onDestroy() {
        // Listeners are removed and the callback is unregistered before the views go away, so
        // neither scrolling nor a pending request drives this activity after destruction.
        if (mRecycleView != null) {
            mRecycleView.clearOnScrollListeners();
        }
        if (mFansListRequest != null) {
            mFansListRequest.unregister(callback);
            mFansListRequest = null;
        }
        getLoaderManager().destroyLoader(ID_LOAD_FAN);
        getLoaderManager().destroyLoader(ID_LOAD_PEOPLE);
        super.onDestroy();
    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_fans_count;
    }
}
