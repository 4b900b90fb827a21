/*
 * Shows one page of a paged gift grid. The constructor copies the gifts from this page's first
 * position to the end of the full list, and getCount limits how many of them the grid shows. Each
 * cell shows price, experience, name and image, plus a marker for gifts whose continuity is "1".
 * getView stores the position as the cell's view id, and getSelectedProduct uses that id to look
 * the gift up again.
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
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.Gift;
import com.ixsatro.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Gift> mList;//每一页显示的礼物
	/**
	 * Zero-based page number; with pageItemCount it fixes where this page starts in the full list.
	 */
	private int index;
	/**
	 * Size of the whole gift list at construction, not of this page.
	 */
	private int totalSize;
	private int pageItemCount;

	private View mCurrentSelectView;

	public GiftAdapter(Context context, List<Gift> giftList,int index,int pageItemCount) {
		mContext = context;
		this.index = index;
		this.pageItemCount = pageItemCount;
		mList = new ArrayList<>();
		totalSize = giftList.size();
		// Copies from index*pageItemCount to the end of the full list, so mList can hold more than
		// one page. Example: 20 gifts at 8 per page, page 1 copies gifts 8 through 19.
		for(int i=index*pageItemCount; i<giftList.size();i++){
			Gift gift = giftList.get(i);
			mList.add(gift);;
		}
	}
	@Override
	public int getCount() {
		// Example: 20 gifts at 8 per page give count 2, so page 2 shows 20 - 16 = 4 items and
		// pages 0 and 1 show 8 each.
		int count = totalSize/pageItemCount;
		if(index==count){
			return totalSize-index*pageItemCount;
		}else{
			return pageItemCount;
		}
	}

	@Override
	public Gift getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns null while no view is selected; otherwise the view id, which is the page-local
	 * position, indexes mList.
	 */
	public Gift getSelectedProduct() {
		if (mCurrentSelectView == null) {
			return null;
		}
		return getItem(mCurrentSelectView.getId());
	}

	/**
	 * Only the list is replaced; totalSize, index and pageItemCount keep their constructor values,
	 * so getCount still follows the original sizes.
	 */
	public void changeData(
			ArrayList<Gift> giftList) {
		mList = giftList;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Each new cell is inflated once and its child views cached in a Holder tag, so recycled
		// cells only rebind data.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.elnolin_item_gift, null);
			holder = new Holder();
			holder.giftImg = (ImageView) convertView.findViewById(R.id.iv_gift);
			holder.iv_gift_hit = (ImageView) convertView.findViewById(R.id.iv_gift_hit);
			holder.countTv = (TextView) convertView.findViewById(R.id.tv_gift_count);
			holder.tv_gift_jy = (TextView) convertView.findViewById(R.id.tv_gift_jy);
			holder.tvGiftName = (TextView) convertView.findViewById(R.id.tvGiftName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		Gift giftInfo = getItem(position);
		holder.countTv.setText(giftInfo.getPrice());
		holder.tv_gift_jy.setText(giftInfo.getGift_experience());
		// The name view is set only when the layout provides it.
		if(holder.tvGiftName!=null){
			holder.tvGiftName.setText(giftInfo.getName());
		}
		
		int giftType = StringUtils.toInt(giftInfo.getCurrency_type());
		SytaviaAPPManager.getInstance().getCallback().displayImage(holder.giftImg, giftInfo.getImage(), 3, 0);
		
		// Only a continuity of exactly "1" shows the marker. Both branches set visibility, because
		// a recycled cell keeps whatever its previous gift set.
		if(!giftInfo.getContinuity().equals("1")){
			holder.iv_gift_hit.setVisibility(View.GONE);
		}else{
			holder.iv_gift_hit.setVisibility(View.VISIBLE);
		}
		convertView.setId(position);

		return convertView;
	}

	private final static class Holder {
		ImageView giftImg;
		ImageView giftTypeImg;
		TextView countTv;
		TextView tv_gift_jy;
		TextView tvGiftName;
		ImageView iv_gift_hit;
        LinearLayout layout;
    }

	public void setGiftSendBtnStyle() {
	}

}
