/*
 * Plain RecyclerView holder that adds nothing; several holders extend it to share one type.
 */
package com.ixsatro.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
