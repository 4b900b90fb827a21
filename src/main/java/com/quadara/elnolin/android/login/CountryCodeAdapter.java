/*
 * Binds a list of PhoneNumberManager.Country entries to rows that show the name, with the search
 * text passed for highlighting, and the code, and marks the row whose code equals the last chosen
 * code. The list and search text are set together through setNewDate, which must run before the
 * list is counted. A row tap passes its Country to the listener given at construction until
 * destroy clears it.
 */
package com.quadara.elnolin.android.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.PhoneNumberManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

import java.util.List;

public class CountryCodeAdapter extends CustomRecycleAdapter {
	/**
	 * mSearchId starts empty so names can be bound before any search; mLastCode stays null until
	 * setLastCode is called, which leaves every marker hidden.
	 */
	public String mLastCode, mSearchId = "";

	public interface OnItemClickListener {
		void onItemClick(PhoneNumberManager.Country country);
	}

	List<PhoneNumberManager.Country> mData;
	private OnItemClickListener mOnItemClickListener;

	public CountryCodeAdapter(Context context, OnItemClickListener onItemClickListener) {
		super(context);
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public void destroy() {
		mOnItemClickListener = null;
		mContext = null;
	}

	public void setLastCode(String code) {
		mLastCode = code;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_country, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder holder1 = (ItemViewHolder) holder;
			holder1.mCountryName.setText(UtilsFactory.spannableUtils().genSpannableLow(mData.get(position).getCountryName(), mSearchId, R.color.text_primary));
			final PhoneNumberManager.Country country = mData.get(position);
			holder1.mCountryCode.setText(mData.get(position).getCountryCode());
			// equals is called on the row's code, so a null mLastCode simply matches no row.
			if (mData.get(position).getCountryCode().equals(mLastCode)) {
				holder1.mCountryState.setVisibility(View.VISIBLE);
			} else {
				holder1.mCountryState.setVisibility(View.INVISIBLE);
			}
			// The Country is kept as the view tag and read back on click, so a recycled row always
			// reports the item it was last bound to.
			holder1.itemView.setTag(country);
			holder1.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked at click time because destroy can null the listener after rows were
					// bound.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick((PhoneNumberManager.Country) v.getTag());
					}
				}
			});
		}
	}

	public void setNewDate(List<PhoneNumberManager.Country> lists, String searchId) {
		mSearchId = searchId;
		mData = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// mData is only assigned in setNewDate, so a count requested before the first setNewDate
		// call fails on null.
		return mData.size();
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView mCountryName, mCountryCode;
		ImageView mCountryState;

		public ItemViewHolder(View itemView) {
			super(itemView);
			mCountryName = (TextView) itemView.findViewById(R.id.country_name);
			mCountryCode = (TextView) itemView.findViewById(R.id.country_code);
			mCountryState = (ImageView) itemView.findViewById(R.id.country_code_state);
			mCountryState.setVisibility(View.INVISIBLE);
		}
	}
}
