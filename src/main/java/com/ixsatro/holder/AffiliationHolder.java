/*
 * Caches the avatar, sex icon, name, grade text and relieve button of one affiliation row. Final
 * fields are set once in the constructor, so rebinding a recycled row only writes into these
 * views.
 */
package com.ixsatro.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.view.CircleImageView;

public class AffiliationHolder extends RecyclerView.ViewHolder {
	
	public final CircleImageView headCiv;
	
	public final ImageView sexIv;
	
	public final TextView nameTv;
	
	public final Button relieveBtn;
	
	public final TextView txt_grade;

	public AffiliationHolder(View itemView) {
		super(itemView);
		headCiv = (CircleImageView) itemView
				.findViewById(R.id.affiliation_civ_head);
		sexIv = (ImageView) itemView.findViewById(R.id.affiliation_iv_sex);
		nameTv = (TextView) itemView.findViewById(R.id.affiliation_tv_name);
		relieveBtn = (Button) itemView.findViewById(R.id.affiliation_btn_relieve);
		txt_grade=(TextView)itemView.findViewById(R.id.txt_grade);
	}
}
