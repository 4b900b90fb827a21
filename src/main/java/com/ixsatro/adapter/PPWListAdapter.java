/*
 * Lists selectable options, each held as a map with "text", "rid" and "check" entries. Every row
 * shows the label and the drawable given by "rid". It uses a dark text colour when "check" is "1"
 * and grey otherwise. setmData swaps in a new list, but the caller must ask for the redraw.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PPWListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String,Object>> list;
	
	public PPWListAdapter(Context mContext, ArrayList<HashMap<String, Object>> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null; there is no empty fallback.
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 设置数据源
	 * @param list
	 */
	public void setmData(ArrayList<HashMap<String, Object>> list) {
		// Does not call notifyDataSetChanged, so the shown rows change only after the caller
		// triggers a redraw.
		this.list = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item_text_view, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.imgv_ic = (ImageView) convertView.findViewById(R.id.imgv_ic);
			holder.llt_choose_item = (LinearLayout) convertView.findViewById(R.id.llt_choose_item);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// "text" must be present and non-null because toString is called on it.
		holder.text.setText(list.get(position).get("text").toString());
		// "rid" may be an Integer or a numeric string, since both go through toString and
		// Integer.valueOf. A non-numeric value throws NumberFormatException.
		holder.imgv_ic.setImageResource(Integer.valueOf(list.get(position).get("rid").toString()));
		// A missing "check", or any value other than "1", gives the grey colour.
		if (null != list.get(position).get("check") && list.get(position).get("check").toString().equals("1")) {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_121820));
		} else {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.color_969696));
		}
		return convertView;
	}

	public final class ViewHolder {

		public TextView text;
		public ImageView imgv_ic;
		public LinearLayout llt_choose_item;
	}

}
