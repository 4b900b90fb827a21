/*
 * A RecyclerView that keeps its own reference to the adapter it is given and forwards
 * window-visibility changes to that adapter.
 */
package com.quadara.elnolin.android.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class VideoRecycleView extends RecyclerView implements IVideoRecycleAdapter {
	private RecyclerView.Adapter mAdapter;

	public VideoRecycleView(Context context) {
		super(context);
	}

	public VideoRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter;
	}

	@Override
	public void onWindowChanged(boolean visible) {
		if (mAdapter != null) {
			// The call is forwarded only to an adapter that also implements IVideoRecycleAdapter.
			// Otherwise it does nothing.
			if (mAdapter instanceof IVideoRecycleAdapter) {
				((IVideoRecycleAdapter) mAdapter).onWindowChanged(visible);
			}
		}

	}
}
