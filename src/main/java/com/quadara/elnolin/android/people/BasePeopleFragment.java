/*
 * Base fragment for a people list. init wires a vertical SwipeRecyclerView, an empty-state
 * container and a RefreshListAdapter built from the subclass's createCreate(), and it shows the
 * subclass's getWarning() text. The first onVisible call starts the refresh indicator, and
 * onDestroy tears down the adapter.
 */
package com.quadara.elnolin.android.people;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.RefreshListAdapter;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.search.BaseSearchLazyFragment;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

public abstract class BasePeopleFragment extends BaseSearchLazyFragment{
    protected int step = 20;
    protected RefreshListAdapter mAdapter;
    protected SwipeRecyclerView mRefreshLayout;
    protected LinearLayout mEmptyView;
    private LinearLayoutManager layoutManager;
    protected boolean canScroll;
    /**
     * Set on the first onVisible so the refresh indicator is triggered only once per fragment
     * instance; it is public so outside code can read or reset it.
     */
    public boolean hasShowFirst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(View view) {
        mEmptyView = view.findViewById(R.id.empty_container);
        TextView textView = view.findViewById(R.id.warning_content);
        textView.setText(getWarning());
        mRefreshLayout = view.findViewById(R.id.recycle_people);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRefreshLayout.getRecyclerView().setLayoutManager(layoutManager);
        // The adapter is given the refresh layout and the empty view, so both must be looked up
        // before this line; the last argument is null.
        mAdapter = new RefreshListAdapter(mRefreshLayout,createCreate(),mEmptyView,null);

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
        if(!hasShowFirst) {
            mRefreshLayout.setRefreshing(true);
            hasShowFirst = true;
        }
    }

    public void showRequestTimeOut() {
        // Forwards the timeout to the activity-side GetEmptyList callback; if none is returned,
        // the call does nothing.
        GetEmptyList emptyList = getActivityCallback(GetEmptyList.class);
        if(emptyList != null) {
            emptyList.OnShowTimeOut();
        }
    }

    public void sendFragmentEnterAnalysize() {

    }

    @Override
    public void onDestroy() {
        // mAdapter is still null if init never ran, hence the check before releasing it.
        if(mAdapter !=null) {
            mAdapter.destory();
        }
        super.onDestroy();
    }

    abstract protected RefreshListCreater createCreate();
    abstract public int getWarning();

    @Override
    public int getLayout() {
        return R.layout.fragment_base_people;
    }
}
