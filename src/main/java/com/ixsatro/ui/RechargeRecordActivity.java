/*
 * Shows the user's recharge orders as a paged, pull-to-refresh list and opens an order's detail
 * screen when a row is tapped. initView wires up the list. Its pull-down callback goes back to
 * page 0, and its pull-up callback asks for the next page only while hasMoreData holds. The shown
 * code calls initData only from these two callbacks. initData asks mRequest for page pageIndex of
 * pageSize rows, and the reply either replaces the adapter's rows (page 0) or appends to them.
 * pageIndex, pageSize and totalCount are shared by the listener, the reply handler and
 * hasMoreData.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.OrderRecordResultList;
import com.ixsatro.model.OrderRecord;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.RefreshableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class RechargeRecordActivity extends BaseActivity {

    private RechargeRecordAdapter mAdapter;
    /**
     * Zero-based page to request next; set to 0 by pull-down and raised by one on each pull-up
     * that still has data.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Rows loaded so far, recomputed from each non-empty reply; hasMoreData compares it with the
     * rows a full run of pages would hold.
     */
    private int totalCount;
    private RefreshableListView mListView;

    public static void actives(Context context) {
        Intent intent = new Intent(context, RechargeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initView();
    }

    private void initView() {
        setBarTitle("充值记录");
        setBackClick();
        View rightTv = findViewById(R.id.tv_right_title);
        rightTv.setVisibility(View.GONE);//设置为隐藏
        mListView = (RefreshableListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's order number is passed on to the detail screen.
                OrderDetailActivity.actives(mContext, mAdapter.getItem(position).getOrder_no());
            }
        });
        mAdapter = new RechargeRecordAdapter();
        mListView.setup();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMoreData()) {
                    pageIndex++;
                    initData();
                } else {
                    // No request is sent here, so no reply would stop the pull-up indicator; it
                    // has to be stopped directly.
                    loadFinished();
                    ToastUtil.showToast(mContext, R.string.no_more_data, 0);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.openHeader();
        int height = AndroidUtils.dip2px(mContext, 50);
        // Page size is the number of 50dp rows that fit in the screen height. For example, if the
        // 50dp height comes out at 150 px on a 1920 px screen, pageSize is 12, so one page roughly
        // fills the list.
        pageSize = getResources().getDisplayMetrics().heightPixels / height;
        LogUtils.d("xx", "heigth =" + height + ",pageSize=" + pageSize);
    }

    /**
     * 0:刚刚
     * 1~59:(1 - 59)分钟前
     * 1小时<24小时:今天 hh:mm
     * 1天<1年:MM月dd日 hh:mm
     * 1年<∞:yyyy-MM-dd hh:mm
     */
    public static String getDateString(long time) {
        // Values up to Integer.MAX_VALUE are taken as seconds and scaled to milliseconds, so
        // 1500000000 becomes 1500000000000; larger values are used as milliseconds already.
        if (time <= Integer.MAX_VALUE) {
            time *= 1000L;
        }
        long now = System.currentTimeMillis();
        long intervalTs = now - time;
        // Anything under a minute lands here, including a time in the future, which gives a
        // negative interval.
        if (intervalTs < 60000L) {
            return "刚刚";
        }

        if (intervalTs < 3600000L) {
            // The interval itself is formatted as a UTC time, so its minute field is the number of
            // whole minutes elapsed. For 330000 ms (5.5 minutes) this gives 05 plus the suffix,
            // and the leading zero is then dropped.
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm分钟前");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = dateFormat.format(intervalTs);
            if (date.startsWith("0")) {
                date = date.substring(1);
            }

            return date;
        }

        // Older than an hour but on the same day as now, only the time of day is shown; this
        // format and the later ones use the default time zone, unlike the minute case.
        if (StringUtils.isToday(time, now)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("今天HH:mm");
            return dateFormat.format(time);
        }

        if (StringUtils.isThisYear(time, now)) {
            // Within the same year, month and day go on one line and the time of day on a second
            // line.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
            String date = dateFormat.format(time);
            dateFormat = new SimpleDateFormat("HH:mm");
            date = date + "\n" + dateFormat.format(time);
            return date;
        }

        // Times in any other year get the full date with year.
        return DateUtil.formatDate(time, "yyyy-MM-dd HH:mm");
    }

    private void initData() {
        mRequest.loadOrderRecord(pageIndex, pageSize, new ResultCallback<OrderRecordResultList>() {

            @Override
            public void onCallback(OrderRecordResultList result) {
                // Stops the refresh indicator before anything else, so it ends on success and on
                // failure alike.
                loadFinished();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        // An empty page ends further loading. On page 0 the rows are also cleared
                        // and the empty-state view is shown; on a later page the rows already
                        // shown stay.
                        mListView.setHasMoreData(false);
                        if (pageIndex == 0) {
                            mAdapter.changeData(new ArrayList<OrderRecord>());
                            mListView.noData();
                        }
                    } else {
                        // The reply holds no total, so this counts the rows loaded so far (each earlier page
                        // came back full, or it would not have been followed).
                        totalCount = pageIndex * pageSize + result.getResult_data().size();
                        mListView.setHasMoreData(hasMoreData());
                        if (!hasMoreData() && pageIndex == 0) {//数据加载完毕，关闭自动加载
                            // When even the first page comes back short, scroll-triggered loading
                            // is switched off altogether.
                            mListView.setScrollLoadEnabled(false);
                        }
                        ArrayList<OrderRecord> data = result.getResult_data();
                        if (pageIndex == 0) {//手动刷新
                            if (result.isEmpty()) {
                                mListView.noData();
                            } else {
                                // An earlier empty or failed load left the placeholder adapter in
                                // the list; the records' adapter goes back in.
                                mListView.setAdapter(mAdapter);
                                mAdapter.changeData(data);
                            }
                        } else {
                            // Pages after the first are appended to the rows already shown.
                            mAdapter.addData(data);
                        }
                        LogUtils.d("xx", "heigth=" + AndroidUtils.getTotalHeightofListView(mListView.getRefreshableView()));
                    }
                } else {
                    // On failure only a toast is shown, and the rows already displayed stay as
                    // they are.
                    ToastUtil.showToast(mContext, result.getMsg(mContext), 1);
                }
            }
        });
    }

    private boolean hasMoreData() {
        // True while the last page loaded came back full. For example, totalCount 24, pageSize
        // 12 and pageIndex 1 give 24 >= 24, while a short second page of 6 gives 18 < 24.
        return totalCount >= (pageIndex + 1) * pageSize;
    }

    private void loadFinished() {
        mListView.loadFinished();
    }

    private class RechargeRecordAdapter extends BaseAdapter {

        /**
         * Null until the first changeData. It is the very list passed in, so addData later appends
         * to that same list.
         */
        private ArrayList<OrderRecord> mlist;

        public void changeData(ArrayList<OrderRecord> ts) {
            this.mlist = ts;
            notifyDataSetChanged();
        }

        public void addData(ArrayList<OrderRecord> ts) {
            // Ignored before any changeData and for null or empty pages, so the list is only
            // notified when rows were actually added.
            if (mlist != null && ts != null && ts.size() > 0) {
                mlist.addAll(ts);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public OrderRecord getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row view and fills it from the record at this position.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_record, null);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            TextView tvStatu = (TextView) view.findViewById(R.id.tv_statu);
            OrderRecord orderRecord = getItem(position);
            String add_time = orderRecord.getAdd_time();
            // add_time arrives as a string and is turned into a number for getDateString, which
            // accepts seconds or milliseconds.
            tvTime.setText(getDateString(StringUtils.toLong(add_time)));
            String get_number = orderRecord.getGet_number();
            // A missing or empty amount shows as +0.
            tvName.setText("+" + (TextUtils.isEmpty(get_number) ? 0 : get_number) + "麻辣豆");
            int status = StringUtils.toInt(orderRecord.getStatus());
            // Status 1 shows as recharge succeeded, 2 as awaiting confirmation, and any other
            // value as unpaid.
            tvStatu.setText(status == 1 ? "充值成功" : status == 2 ? "待确认" : "未支付");
            return view;
        }
    }
}
