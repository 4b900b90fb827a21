/*
 * Base screen whose whole content is a black, full-size VideoRecycleView, with the layout manager
 * and adapter supplied by subclasses. The list is told when the screen starts or stops through
 * onWindowChanged.
 */
package com.quadara.elnolin.android.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;

public abstract class BaseListActivity<T extends VideoAdapter> extends BaseCoordinatorLayoutActivity {


    private VideoRecycleView mRecycleView;
    /**
     * Set once in onCreate from getAdapter; the notify methods rely on onCreate having already
     * run.
     */
    private T t;

    public VideoRecycleView getRecycleView(){
        return mRecycleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecycleView = new VideoRecycleView(this);
        mRecycleView.setBackgroundColor(Color.BLACK);
        mRecycleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout manager is attached before the adapter.
        mRecycleView.setLayoutManager(createLayoutManager());
        setContentView(mRecycleView);
        t = getAdapter();
        mRecycleView.setAdapter(t);
    }

    protected abstract RecyclerView.LayoutManager  createLayoutManager();

    protected abstract T  getAdapter();

    protected void notifyDatasetChange(){
        t.notifyDataSetChanged();
    }

    protected void notifyItemInserted(int pos){
        t.notifyItemInserted(pos);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mRecycleView.onWindowChanged(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRecycleView.onWindowChanged(false);
    }
}
