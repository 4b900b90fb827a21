/*
 * A section that shows a grid of photos through GoddessPhotoAdapter and opens GoddessAlbumActivity
 * when its "more" text is tapped. Every constructor runs initView, which inflates the layout into
 * this view and wires the grid and the tap handler. setData then hands a photo list to the
 * adapter, which fills the grid.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.adapter.GoddessPhotoAdapter;
import com.ixsatro.model.GoddessPhoto;
import com.ixsatro.ui.GoddessAlbumActivity;

import java.util.ArrayList;

public class GoddessAlbumView extends LinearLayout implements View.OnClickListener {
    private GridView mGridView;
    private GoddessPhotoAdapter mAdapter;
    private TextView mTvMore;
    private ArrayList<GoddessPhoto> mGoddessPhotos = new ArrayList<GoddessPhoto>();

    public GoddessAlbumView(Context context) {
        super(context);
        initView(context);
    }

    public GoddessAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoddessAlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as a child, so the findViewById
        // calls below find its views.
        LayoutInflater.from(context).inflate(R.layout.item_goddess_album, this);
        mTvMore = (TextView)findViewById(R.id.tv_more);
        mGridView = (GridView)findViewById(R.id.gv_goddess_album);
        mAdapter = new GoddessPhotoAdapter(context);
        mGridView.setAdapter(mAdapter);
        mTvMore.setOnClickListener(this);
    }

    public void setData(ArrayList<GoddessPhoto> datas) {
        mGoddessPhotos = datas;
        mAdapter.setData(mGoddessPhotos);
    }

    @Override
    public void onClick(View v) {
        // Only the "more" text has this view set as its listener, so the check matches only taps
        // on that text.
        if (v == mTvMore) {
            GoddessAlbumActivity.active(getContext());
        }
    }
}
