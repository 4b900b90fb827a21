/*
 * Lists exchange price options in a ListView, one item_price_option row per ExchangeInfo, and
 * reports which row's pay button was pressed. The caller passes the list in the constructor and a
 * PaymentCallBack through setCallback. A tap calls submitPrice with the row position; with no
 * callback set, the tap is ignored.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.ExchangeInfo;

import java.util.ArrayList;

public class ExchangeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This initial empty list is replaced by the constructor argument.
	 */
	private ArrayList<ExchangeInfo> mPriceData = new ArrayList<ExchangeInfo>();
	private PaymentCallBack mCallBack;

	public ExchangeAdapter(Context context, ArrayList<ExchangeInfo> mPriceData) {
		super();
		this.mContext = context;
		this.mPriceData = mPriceData;
	}

	public void setCallback(PaymentCallBack callback) {
		mCallBack = callback;
	}

	public interface PaymentCallBack {
		public void submitPrice(int position);

	}

	@Override
	public int getCount() {

		return mPriceData.size();
	}

	@Override
	public Object getItem(int position) {
		return mPriceData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_price_option, parent, false);
			holder = new Holder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.img = (ImageView) convertView.findViewById(R.id.icon);
			holder.layout_1 = (LinearLayout) convertView
					.findViewById(R.id.layout_1);
			holder.text1 = (TextView) convertView.findViewById(R.id.text_1);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each bind shows the main layout and hides layout_1, so a recycled row always ends up in
		// the first layout.
		holder.layout.setVisibility(View.VISIBLE);
		holder.layout_1.setVisibility(View.GONE);

		ExchangeInfo price = mPriceData.get(position);
		// The price goes in the label, and the name followed by the character 星 goes on the
		// button.
		holder.text.setText(price.getPrice());
		holder.btn_pay.setText(price.getName() + "星");
		// The listener is replaced on every bind so it carries this row's position and not the one
		// the recycled view last showed.
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mCallBack != null) {
					mCallBack.submitPrice(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Views found once per inflated row and kept in the row's tag.
	 */
	private static final class Holder {
		LinearLayout layout;
		ImageView img, img1;
		TextView text, text1;
		Button btn_pay;
		LinearLayout layout_1;
		TextView txv_mala_dou_text;
	}
}
