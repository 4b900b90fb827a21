/*
 * Holder that keeps only its row view and caches no child views.
 */
package com.ixsatro.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class CloudAlbumHolder extends RecyclerView.ViewHolder {

	public CloudAlbumHolder(View itemView) {
		super(itemView);
	}
}
