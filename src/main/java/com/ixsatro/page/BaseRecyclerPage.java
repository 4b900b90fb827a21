/*
 * Page base whose main content is a vertically stacked RecyclerView, with both pull-to-refresh and
 * load-more turned on.
 */
package com.ixsatro.page;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ixsatro.R;
import com.ixsatro.presenter.BasePresenter;

public abstract class BaseRecyclerPage extends BasePage {

    public RecyclerView recyclerView;

    public BaseRecyclerPage(Context mContext) {
        super(mContext);
    }

    @Override
    public View getMainLayout(Context mContext) {
        View view = View.inflate(mContext, R.layout.recyclerview, null);
        // Assigned while BasePage's constructor runs; the field has no initializer, so this value
        // survives the subclass's field setup.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        return view;
    }

    @Override
    protected int getRefreshOrLoad() {
        return BasePage.ENABLEREFRESH | BasePage.ENABLELOAD;
    }

    @Override
    public abstract BasePresenter initPresenter();
}
