/*
 * Caches four text views of one record row: time, name, status and watch. They sit in final fields
 * set once in the constructor, so an adapter only writes text into them when it rebinds the row.
 */
package com.ixsatro.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsatro.R;

public class PaperRecorderHolder extends  RecyclerView.ViewHolder {

	public final TextView timeTv;
	
	public final TextView nameTv;
	
	public final TextView statuTv;
	
	public final TextView watchTv;
	
	public PaperRecorderHolder(View itemView) {
		super(itemView);
		timeTv = (TextView) itemView.findViewById(R.id.tv_time);
		nameTv = (TextView) itemView.findViewById(R.id.tv_name);
		statuTv = (TextView) itemView.findViewById(R.id.tv_statu);
		watchTv = (TextView) itemView.findViewById(R.id.tv_watch);
	}
}
