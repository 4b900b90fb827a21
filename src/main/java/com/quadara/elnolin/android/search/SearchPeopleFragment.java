/*
 * Shows people who match a search key in a SwipeRecyclerView, using BasePeopleFragment's
 * RefreshListAdapter fed by a SearchPeopleRefreshCreater built for the current key. When the key
 * changes after init, setSearchKey swaps in a fresh creator. A key set earlier is picked up when
 * init calls createCreate. The key survives recreation through the saved-state bundle.
 */
package com.quadara.elnolin.android.search;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.RefreshListAdapter;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.holder.SearchPeopleRefreshCreater;
import com.quadara.elnolin.android.people.BasePeopleFragment;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

public class SearchPeopleFragment extends BasePeopleFragment{


    private Handler mHandler = new Handler();
    private long offset;
    private String searchKey;

    @Override
    protected RefreshListCreater createCreate() {
        // Each call builds a new creator bound to the key at that moment, so a key change needs a
        // new creator instead of an update.
        return new SearchPeopleRefreshCreater(getContext(), searchKey);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A key already set through setSearchKey is kept; the saved bundle is used only when none
        // was set.
        if (searchKey == null && savedInstanceState != null) {
            searchKey = savedInstanceState.getString("searchkey");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("searchkey", searchKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init(View view) {
        mEmptyView = (LinearLayout) view.findViewById(R.id.empty_container);
        TextView emptyContent = (TextView) view.findViewById(R.id.warning_content);
        emptyContent.setText(getWarning());
        mRefreshLayout = (SwipeRecyclerView) view.findViewById(R.id.recycle_people);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper
                .VERTICAL, false);
        mRefreshLayout.getRecyclerView().setLayoutManager(mLayoutManager);
        mAdapter = new RefreshListAdapter(mRefreshLayout, createCreate(), null, mEmptyView);
    }

    public void setSearchKey(String searchKey) {
        // Empty or unchanged keys are ignored, so repeated calls with the same text do not rebuild
        // the list.
        if (TextUtils.isEmpty(searchKey)) return;
        if (!searchKey.equals(this.searchKey)) {
            this.searchKey = searchKey;
            if (mAdapter != null ) {
                mAdapter.changeRefreshListCreater(createCreate());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any callbacks or messages still queued on mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getWarning() {
        return R.string.no_search_result_yet;
    }
}
