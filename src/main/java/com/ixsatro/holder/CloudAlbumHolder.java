package com.ixsatro.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CloudAlbumHolder extends RecyclerView.ViewHolder {

	/**
	 * Caches no child views; binding code must find them itself.
	 */
	public CloudAlbumHolder(View itemView) {
		super(itemView);
	}
}
