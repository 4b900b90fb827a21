/*
 * Caches the text and image views of the row built from tv_no_data and iv_nodata. They are found
 * once by id so an adapter can set the message and the picture.
 */
package com.ixsatro.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;

public class NoDataHolder extends RecyclerView.ViewHolder {
	
	public TextView tvNoData;
    public ImageView iv_nodata;

	public NoDataHolder(View itemView) {
		super(itemView);

		tvNoData = (TextView)itemView.findViewById(R.id.tv_no_data);
        iv_nodata = (ImageView)itemView.findViewById(R.id.iv_nodata);
	}

}
