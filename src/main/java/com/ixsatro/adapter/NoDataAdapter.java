/*
 * Supplies a one-row placeholder list that shows why there is nothing to display. mNoDataReason
 * picks the content: a fixed text for REASON_NO_NETWORK, the caller's message and image for
 * REASON_NO_DATA, and empty text for any other value. setNoDataReason switches the reason and
 * redraws.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;

public class NoDataAdapter extends BaseAdapter {

	public static final int REASON_NO_DATA = 0;

	public static final int REASON_NO_NETWORK = 1;

	private Context mContext;
	private int mNoDataReason;
	private int img;
	private String msg = null;

	/**
	 * Leaves img at 0 and msg null, so REASON_NO_DATA shows empty text.
	 */
	public NoDataAdapter(Context context, int noDataReason) {
		this.mNoDataReason = noDataReason;
		this.mContext = context;
	}

	public NoDataAdapter(Context context, int noDataReason, int image,
			String message) {
		this.mNoDataReason = noDataReason;
		this.mContext = context;
		this.img = image;
		this.msg = message;
	}

	/**
	 * mNoDataReason stays at 0, which equals REASON_NO_DATA. For example, new NoDataAdapter(ctx,
	 * img, "x") shows "x" with img.
	 */
	public NoDataAdapter(Context context, int image, String message) {
		this.mContext = context;
		this.img = image;
		this.msg = message;
	}

	@Override
	public int getCount() {
		// Always exactly one row, whatever the reason.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void setNoDataReason(int reason) {
		this.mNoDataReason = reason;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_no_data, null);
			vh.tvNoData = (TextView) convertView.findViewById(R.id.tv_no_data);
			vh.imageView = (ImageView) convertView.findViewById(R.id.iv_nodata);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (mNoDataReason == REASON_NO_NETWORK) {
			vh.tvNoData.setText("网络不给力, 再刷新一下吧");
		} else if (mNoDataReason == REASON_NO_DATA) {
			// The image is set only on this path; the other branches leave the image view as
			// inflated or as last bound.
			if (!TextUtils.isEmpty(msg)) {
				vh.tvNoData.setText(msg);
				vh.tvNoData.setVisibility(View.VISIBLE);
				vh.imageView.setImageResource(img);
			} else {
				vh.tvNoData.setText("");
			}
		} else {
			vh.tvNoData.setText("");
		}

		return convertView;
	}

	static final class ViewHolder {
		TextView tvNoData;
		ImageView imageView;
	}

}
