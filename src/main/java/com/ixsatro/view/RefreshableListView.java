/*
 * Pull-to-refresh list that adds header handling, empty and error placeholders, and a refresh
 * timeout on top of the library's ListView. Callers add header views first and then call setup or
 * setup2, which puts the headers into the inner list and styles it. setup also installs a click
 * filter that forwards clicks to the listener set through setOnItemClickListener. openHeader
 * starts a refresh and arms a timer. loadFinished cancels the timer and closes both refresh
 * indicators, but if the timer fires first it shows the network-error placeholder.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.ixsatro.R;
import com.ixsatro.adapter.FixedHeaderListViewBaseAdapter;
import com.ixsatro.adapter.NoDataAdapter;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.UiUtil;

import java.util.ArrayList;

public class RefreshableListView extends PullToRefreshListView {

    private BaseAdapter mAdapter;
    private AdapterView.OnItemClickListener mListener;
    private ArrayList<View> mHeaderViews = new ArrayList<View>();
    private boolean mIsCanPullUp = false;
	private boolean isInterrupt=false;
    /**
     * Runs only on the delayed message posted by openHeader. Unless isInterrupt was set, it swaps
     * in the type 1 placeholder (the same one networkErr shows) and ends the refresh.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			if (isInterrupt){
				return;
			}
            setNoData(1);
            loadFinished();
        }
    };
    /**
     * Refresh timeout in milliseconds, 18 seconds.
     */
    private long delayMillis = 18000;

    public RefreshableListView(Context context) {
        super(context);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * While true, a timeout message is ignored and the list keeps its current content.
	 */
	public void isInterrupt(boolean interrupt){
		this.isInterrupt=interrupt;
	}
    /**
     * Only queues the view. It reaches the list when setup or setup2 runs, so headers must be
     * added before calling either one.
     */
    public void addHeaderView(View headerView) {
        mHeaderViews.add(headerView);
    }

    public void setup() {
        final ListView mListView = this.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setBackgroundDrawable(null);
        mListView.setSelector(R.color.live_transparent);
        mListView.setCacheColorHint(0);
        for (View headView : mHeaderViews) {
            mListView.addHeaderView(headView);
        }

        this.setPullLoadEnabled(false);
        this.setScrollLoadEnabled(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    ListAdapter adapter = mListView.getAdapter();
                    // When header views are present, the list wraps the caller's adapter, so the
                    // wrapped adapter is unwrapped before the type checks.
                    if (adapter instanceof HeaderViewListAdapter) {
                        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                        if (adapter instanceof FixedHeaderListViewBaseAdapter) {
                            int headerViewsCount = mListView.getHeaderViewsCount();
                            // Clicks on header rows, or past the last data row, are dropped.
                            // Example: with 2 headers and 5 items, positions 0 to 1 and 7 upward
                            // return early, and position 2 tags item 0.
                            if (position < headerViewsCount) {
                                return;
                            }

                            if (position >= (adapter.getCount() + headerViewsCount)) {
                                return;
                            }
                            FixedHeaderListViewBaseAdapter listViewBaseAdapter = (FixedHeaderListViewBaseAdapter) adapter;
                            UiUtil.setViewTagValue(view, R.id.fixed_tag_type, listViewBaseAdapter.getType());
                            UiUtil.setViewTagValue(view, R.id.fixed_tag_data,
                                    adapter.getItem(position - headerViewsCount));
                        }

                        // Placeholder rows from noData or networkErr never reach the listener.
                        if(!(adapter instanceof NoDataAdapter)) {
                            mListener.onItemClick(parent, view, position, id);
                        }
                    }
                    else {
                        if(!(adapter instanceof NoDataAdapter)) {
                            mListener.onItemClick(parent, view, position, id);
                        }
                    }
                }
            }
        });
        setLastUpdateTime();
    }

    /**
     * Like setup, but without dividers, scroll loading or a click filter. No list listener is
     * installed on this path, so setOnItemClickListener has no effect here.
     */
    public void setup2() {
        final ListView mListView = this.getRefreshableView();
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setBackgroundDrawable(null);
        mListView.setSelector(R.color.live_transparent);
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        for (View headView : mHeaderViews) {
            mListView.addHeaderView(headView);
        }

        this.setPullLoadEnabled(false);
        this.setScrollLoadEnabled(false);
        setHasMoreData(false);
        setLastUpdateTime();
    }

    /**
     * Subtracts header and footer rows from the count. It also treats as empty a NoDataAdapter,
     * whether direct or wrapped, and a wrapped adapter with no rows.
     */
    public boolean isEmpty() {
        ListView mListView = this.getRefreshableView();
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) {
            return true;
        }
        int count = adapter.getCount();
        count = count - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
        if (count == 0) {
            return true;
        }

        if (adapter instanceof NoDataAdapter) {
            return true;
        }

        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
            adapter = headerViewListAdapter.getWrappedAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                return true;
            }

            if (adapter instanceof NoDataAdapter) {
                return true;
            }
        }

        return false;
    }

    public void setNoData(int type) {
        NoDataAdapter noDataAdapter = new NoDataAdapter(getContext(), type);
        setAdapter(noDataAdapter);
    }

    public void setNoData(int type,int sub_type,String message) {
        NoDataAdapter noDataAdapter = new NoDataAdapter(getContext(), type,sub_type,message);
        setAdapter(noDataAdapter);
    }

    /**
     * Setting the same instance again is skipped so the list is not reset. The first call always
     * goes through, because mAdapter starts null.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null && mAdapter == adapter) {
            return;
        }
        this.mAdapter = adapter;
        ListView listView = getRefreshableView();
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-up becomes possible only once the rows overflow the visible area.
        mIsCanPullUp = (visibleItemCount < totalItemCount);
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Any earlier timeout is cleared before a new one is armed, so only the latest refresh can
     * trigger the error placeholder.
     */
    public void openHeader() {
        doPullRefreshing(true, 200);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    /**
     * Closes both indicators, since the caller may be ending either kind of load.
     */
    public void loadFinished() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    public void noData() {
        setNoData(0);
    }

    public void noData(int sub_type,String message) {
        setNoData(0,sub_type,message);
    }

    public void networkErr() {
        setNoData(1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        // Returns false until the list overflows, and after that defers to the library's check.
        return mIsCanPullUp ? super.isReadyForPullUp() : mIsCanPullUp;
    }

    public void setListViewDivider() {
        // Gaps of 5 dp in item_color between rows, converted to pixels for the device.
        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.item_color));
        ListView mListView = getRefreshableView();
        mListView.setDivider(divider);
        mListView.setDividerHeight(AndroidUtils.dip2px(getContext(), 5));
        mListView.setHeaderDividersEnabled(false);
    }

    public void setListViewDividerHeight() {
        ListView mListView = getRefreshableView();
        mListView.setDividerHeight(AndroidUtils.dip2px(getContext(), 8));
    }
}
