/*
 * Abstract adapter base that keeps the Context it was built with and makes subclasses provide
 * destroy(); by default it reports zero items, binds nothing and returns null for new holders.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CustomRecycleAdapter extends RecyclerView.Adapter {
	
	public Context mContext;
	
	public CustomRecycleAdapter (Context c) {
		mContext = c;
	}
	
	public abstract void destroy();
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


	}

	@Override
	public int getItemCount() {
		return 0;
	}
}
