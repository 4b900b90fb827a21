/*
 * Runs a group search for the current key and shows the results in a RecyclerView backed by
 * SearchGroupAdapter. setSearchKey calls reLoadData, which clears the list, drops any earlier
 * request and starts a SearchGroupRequest with this fragment as its callback. onSuccess or onFail
 * then fills the list or shows the empty view, hides the footer, reports to the activity through
 * GetEmptyList, and clears mRequest, so at most one request is tracked. The key survives
 * recreation through the saved-state bundle.
 */
package com.quadara.elnolin.android.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;
import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.GroupListBaseRequest;
import com.quadara.elnolin.android.request.SearchGroupRequest;

import java.util.List;

public class SearchGroupFragment extends BaseSearchLazyFragment implements BaseRequest.Callback {


    private RecyclerView mRecyclerView;
    private SearchGroupAdapter mAdapter;
    /**
     * The search in flight, or null when none is pending; the callbacks read the response from it
     * and unregister from it.
     */
    private GroupListBaseRequest mRequest;
    private LinearLayoutManager layoutManager;
    private View mLoading;
    private LinearLayout mEmptyView;
    private String searchKey;


    public void clearOffsetAndLoading() {
        if (mAdapter != null) {
            mAdapter.hideFootLoading();
        }
    }


    /**
     * The old request is unregistered before a new one starts, so its result is not added to the
     * cleared list; with an empty key the list just stays cleared.
     */
    public void reLoadData() {
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.hideFootLoading();
        }
        if (this.mEmptyView != null) this.mEmptyView.setVisibility(View.GONE);
        this.clearOffsetAndLoading();
        if (mRequest != null) {
            mRequest.unregister(this);
        }
        if (!TextUtils.isEmpty(searchKey)) mRequest = getGroupList();
    }


    @Override
    public void onFail() {
        GetEmptyList callback = getActivityCallback(GetEmptyList.class);
        if (callback != null) {
            callback.OnLoadingMissing();
        }
        // showTimeOut returns true here; subclasses can override it to skip timeout reporting.
        if (showTimeOut()) {
            if (mRequest == null) {
                showRequestTimeOut();
            } else {
                // onLoadDataFail reports a timeout only when the request has no response or its
                // code is the connection-timeout code.
                onLoadDataFail(mRequest);
            }
        }

        if (mRequest != null) {
            mRequest.unregister(this);
        }

        // More than one row means at least one group besides the footer. When mRequest is null it
        // scrolls to the second-to-last row: with 4 groups plus the footer, getItemCount is 5 and
        // position 3 is the last group.
        if (mAdapter.getItemCount() > 1) {
            if (mRequest != null) {
                mRecyclerView.scrollToPosition(0);
            } else {
                mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 2);
            }
        }
        mAdapter.hideFootLoading();
        mRequest = null;
    }

    public void showRequestTimeOut() {
        GetEmptyList callback = getActivityCallback(GetEmptyList.class);
        if (callback != null) {
            callback.OnShowTimeOut();
        }
    }

    @Override
    public void onSuccess() {
        // With no tracked request the response is not read, and only the cleanup at the end runs.
        if (mRequest != null) {
            mRequest.unregister(this);
            Group.InfoRsp rsp = (Group.InfoRsp) mRequest.getResponse().getData();
            List<GroupInfoBean> list = rsp.getGroupInfoList();
            if (list != null && list.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.hideFootLoading();
                // The footer row is enabled before the results are added, and mRequest is cleared
                // before the early return so the next search can start.
                mAdapter.setCanScroll(true);
                mAdapter.add(list, false);
                mAdapter.notifyDataSetChanged();
                mRequest = null;
                GetEmptyList callback = getActivityCallback(GetEmptyList.class);
                if (callback != null) {
                    callback.OnNotify(3, false);
                    callback.OnLoadingMissing();
                }
                return;
            } else {
                // An empty result shows the empty view, then falls through to hide the footer and
                // remove its row.
                mEmptyView.setVisibility(View.VISIBLE);
                GetEmptyList callback = getActivityCallback(GetEmptyList.class);
                if (callback != null) {
                    callback.OnNotify(3, false);
                    callback.OnLoadingMissing();
                }
            }
        }
        mAdapter.hideFootLoading();
        mAdapter.setCanScroll(false);
        mRequest = null;
    }

    @Override
    public void onDestroy() {
        if (mRequest != null) {
            mRequest.unregister(this);
        }
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the key that onSaveInstanceState wrote under "searchkey". The adapter is
        // created here because onSuccess and onFail use mAdapter without a null check.
        if (savedInstanceState != null) {
            searchKey = savedInstanceState.getString("searchkey");
        }
        mAdapter = new SearchGroupAdapter();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void init(View view) {
        mEmptyView = (LinearLayout) view.findViewById(R.id.empty_container);
        TextView emptyContent = (TextView) view.findViewById(R.id.warning_content);
        View emptyTitle = view.findViewById(R.id.warning_head);
        // Hides the warning heading so the empty view shows only the getWarning text.
        emptyTitle.setVisibility(View.GONE);
        emptyContent.setText(getWarning());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_group);
        layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper
                .VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("searchkey", searchKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_base_group;
    }

    public int getWarning() {
        return R.string.no_search_result_yet;
    }

    public boolean showTimeOut() {
        return true;
    }

    /**
     * Protected hook that builds and starts the search, sending the key as the bean's group_nid.
     * Registering before run lets the result reach onSuccess or onFail.
     */
    protected SearchGroupRequest getGroupList() {
        GroupOperationBean bean = new GroupOperationBean();
        bean.setGroup_nid(searchKey);
        SearchGroupRequest request = new SearchGroupRequest();
        request.setRequest(bean);
        request.register(this);
        request.run();
        return request;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        reLoadData();
    }

    /**
     * A null response counts as a timeout; other failure codes report nothing here.
     */
    public void onLoadDataFail(BaseRequest request) {
        if (request.getResponse() == null) {
            showRequestTimeOut();
            return;
        }
        if (request.getResponse().getCode() == ExceptionStatus.CONNECTION_TIME_OUT.getCode()) {
            showRequestTimeOut();
        }

    }
}
