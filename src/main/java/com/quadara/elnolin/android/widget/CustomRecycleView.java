/*
 * A RecyclerView subclass that changes no behavior: its constructors and onViewAdded only delegate
 * to the superclass, so it works wherever a plain RecyclerView would be used.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecycleView extends RecyclerView {
	
	public CustomRecycleView(Context context) {
		super(context);
	}
	
	public CustomRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
	}


}
