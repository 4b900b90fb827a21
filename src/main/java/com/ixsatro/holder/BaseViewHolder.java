package com.ixsatro.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shared base for holders; subclasses add their own view fields.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
