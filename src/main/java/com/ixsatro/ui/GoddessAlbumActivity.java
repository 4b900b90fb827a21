/*
 * Lists photos in a three-column pull-to-refresh grid and opens a photo's detail screen when one
 * is tapped. A pull-down refresh, also started once from onCreate, calls initData, which asks
 * mRequest for page pageIndex with offset items. mGoddessIndexCallback then stops the refresh
 * indicator and, on success, hands the returned list to the adapter. The back arrow closes the
 * screen through onClick.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshGridView;
import com.ixsatro.R;
import com.ixsatro.adapter.GoddessPhotoAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.GoddessIndexResultList;
import com.ixsatro.model.GoddessPhoto;
import com.ixsatro.tools.AndroidUtils;

import java.util.ArrayList;

public class GoddessAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView mIvBack;
    private TextView mNoTv;
    private PullToRefreshGridView mGvAlbum;
    private GoddessPhotoAdapter mAdapter;
    private Context mContext;

    /**
     * Neither value changes in this class, so each refresh asks for page 0 with 20 items.
     */
    private int pageIndex = 0;
    private int offset = 20;

    public static void active(Context context) {
        Intent intent = new Intent(context, GoddessAlbumActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_album);
        mContext = this;
        initView();
        // Starts the refresh from code, so the first load goes through the same pull-down listener
        // as a user pull.
        mGvAlbum.doPullRefreshing(true, 200);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        // The activity itself is the click listener; onClick matches the back arrow.
        mIvBack.setOnClickListener(this);

        setBarTitle(getString(R.string.goddess_album));

        mNoTv = (TextView) findViewById(R.id.tv_right_title);
        mNoTv.setVisibility(View.GONE);

        mGvAlbum = (PullToRefreshGridView) findViewById(R.id.gv_goddess_album);
        mAdapter = new GoddessPhotoAdapter(mContext);
        mGvAlbum.getRefreshableView().setAdapter(mAdapter);
        mGvAlbum.getRefreshableView().setNumColumns(3);
        // Ten dp of horizontal and vertical gap plus top padding, converted to pixels for the
        // device density.
        mGvAlbum.getRefreshableView().setHorizontalSpacing(AndroidUtils.dip2px(mContext, 10f));
        mGvAlbum.getRefreshableView().setVerticalSpacing(AndroidUtils.dip2px(mContext, 10f));
        mGvAlbum.getRefreshableView().setPadding(0, AndroidUtils.dip2px(mContext, 10f), 0, 0);
        mGvAlbum.getRefreshableView().setOnItemClickListener(this);

        mGvAlbum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });
    }

    private void initData() {

        mRequest.getGoddessIndex(pageIndex, offset, mGoddessIndexCallback);

    }

    private ResultCallback<GoddessIndexResultList> mGoddessIndexCallback = new ResultCallback<GoddessIndexResultList>() {
        @Override
        public void onCallback(GoddessIndexResultList result) {

            // Called before the result is checked, so the refresh indicator stops on success and
            // on failure alike.
            loadFinished();

            if (result.isSuccess()) {
                ArrayList<GoddessPhoto> list = result.getResult_data();
                mAdapter.setData(list);
            } else if (result.isNetworkErr()) {

            } else {

            }

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvBack) {
            finish();
        }

    }

    private void loadFinished() {
        mGvAlbum.onPullDownRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position,
                            long id) {
        // The adapter item at the tapped position is passed on to the detail screen.
        GoddessPhoto goddessPhoto = (GoddessPhoto) mAdapter.getItem(position);
        GoddessAlbumInfoActivity.actives(mContext, goddessPhoto);
    }

}
