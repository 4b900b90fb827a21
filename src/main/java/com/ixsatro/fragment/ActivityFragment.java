/*
 * Shows hot activities in a pull-to-refresh expandable list grouped into three sections: upcoming,
 * ongoing and ended. A pull-down refresh clears the shared section map and calls initData, whose
 * request callback refills the map in a fixed order, hands it to HotActivityAdapter and expands
 * every group. The root view is kept in a field and reused across onCreateView calls, and tapping
 * an item toasts its URL.
 */
package com.ixsatro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshExpandableListView;
import com.ixsatro.R;
import com.ixsatro.adapter.HotActivityAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.HotActivityChildNodeResultList;
import com.ixsatro.http.rs.HotActivityResult;
import com.ixsatro.model.HotActivity;
import com.ixsatro.tools.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActivityFragment extends BaseFragment {

    private View mRootView;
    private PullToRefreshExpandableListView mExpandableListView;
    private ExpandableListView refreshableView;
    private HotActivityAdapter mAdapter;

    public final static String TYPE_NOTICE = "活动预告";
    public final static String TYPE_STARTED = "正在进行";
    public final static String TYPE_END = "活动结束";

    /**
     * Section title to its activities; a LinkedHashMap so groups appear in insertion order, which
     * initData fixes as notice, started, end.
     */
    private LinkedHashMap<String, ArrayList<HotActivity>> map = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view still attached to an old parent is detached and returned as is, without
        // reloading. Otherwise, including when a stored view exists but has no parent, a new view
        // is inflated and wired up, and a refresh is started.
        if (mRootView != null && mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        } else {
            mRootView = inflater.inflate(R.layout.fragment_hot_activity, null);
            initView(mRootView);
            // initData is reached only through the pull-down listener below, so starting a refresh
            // here is what loads the first data.
            mExpandableListView.doPullRefreshing(true, 200);
        }
        return mRootView;
    }


    private void initView(View view) {
        TextView tv_mid = (TextView) view.findViewById(R.id.tv_mid_title);
        tv_mid.setText("活动");

        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);

        TextView tv_right = (TextView) view.findViewById(R.id.tv_right_title);
        tv_right.setVisibility(View.GONE);

        mExpandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.expandable_listview);
        refreshableView = mExpandableListView.getRefreshableView();
        refreshableView.setDivider(null);
        refreshableView.setGroupIndicator(null);

        refreshableView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the header tap, so groups cannot be collapsed by the
                // user and stay as initData expanded them.
                return true;
            }
        });

        refreshableView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                HotActivity hotActivity = mAdapter.getChild(groupPosition, childPosition);

                // The tapped item's URL is only shown as a long toast; returning false leaves the
                // click unmarked as handled.
                ToastUtil.showToast(mContext, hotActivity.getUrl(), Toast.LENGTH_LONG);

                return false;
            }
        });
        mAdapter = new HotActivityAdapter(mContext);

        refreshableView.setAdapter(mAdapter);

        mExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Cleared before reloading so a section that is empty in the new response does not
                // keep items from the previous one.
                if (map != null) {
                    map.clear();
                }

                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

            }
        });

    }

    private void initData() {

        mRequest.loadHotActivity(new ResultCallback<HotActivityResult>() {
            @Override
            public void onCallback(HotActivityResult hotActivityResult) {
                // Refresh indicators are stopped before checking the result, so they end on both
                // success and failure.
                loadFinished();
                if (hotActivityResult.isSuccess()) {
                    final HotActivityChildNodeResultList entity = hotActivityResult.getResult_data();
                    if (entity != null) {
                        ArrayList<HotActivity> notice = entity.getNotice();
                        ArrayList<HotActivity> started = entity.getStarted();
                        ArrayList<HotActivity> end = entity.getEnd();
                        // Null or empty lists are skipped so no empty header is shown; for
                        // example, if only started is empty, the groups are notice then end.
                        if (notice != null && notice.size() > 0) {
                            map.put(TYPE_NOTICE, notice);
                        }
                        if (started != null && started.size() > 0) {
                            map.put(TYPE_STARTED, started);
                        }
                        if (end != null && end.size() > 0) {
                            map.put(TYPE_END, end);
                        }
                        mAdapter.changeData(map);
                        // Every group is expanded after the data change so all items are visible
                        // without a tap.
                        int groupCount = mAdapter.getGroupCount();
                        for (int i = 0; i < groupCount; i++) {
                            mExpandableListView.getRefreshableView().expandGroup(i);
                        }
                    }
                } else {
                    // On failure the map keeps whatever the pull-down left in it, which is empty
                    // after a refresh, and the server message is shown.
                    ToastUtil.showToast(mContext, hotActivityResult.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Both directions are completed because this helper does not know which gesture started the
     * load.
     */
    private void loadFinished() {
        mExpandableListView.onPullDownRefreshComplete();
        mExpandableListView.onPullUpRefreshComplete();
    }

	/**
	 * Left empty because loading is started from onCreateView rather than on visibility.
	 */
	@Override
	protected void lazyload() {

	}
}
