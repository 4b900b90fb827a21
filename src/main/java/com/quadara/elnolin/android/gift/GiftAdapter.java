/*
 * Grid adapter for one page of gifts. The constructor keeps the gifts from that page's first
 * position onward, getCount limits the rows to one page, and getView binds price, name, icon and
 * combo badge into recycled rows. Each row's view id is set to its position so a selected view
 * maps back to its gift.
 */
package com.quadara.elnolin.android.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.elnolin.commons.enums.BooleanFlag;
import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private ArrayList<Gift> mList;
    private Context mContext;
    private View mCurrentSelectView;


    private int index;
    private int totalSize;
    private int pageItemCount;

    /**
     * Copies from index * pageItemCount to the end of list, so mList may hold more than one page;
     * getCount decides how many of them show. pageItemCount must be non-zero because it divides
     * totalSize.
     */
    public GiftAdapter(Context context, List<Gift> list, int index, int pageItemCount) {
        this.mContext = context;
        this.index = index;
        this.pageItemCount = pageItemCount;
        this.mList = new ArrayList<Gift>();
        this.totalSize = list.size();
        for (int i = index * pageItemCount; i < list.size(); i++) {
            Gift info = (Gift) list.get(i);
            mList.add(info);
        }
    }

    @Override
    public int getCount() {
        // The page whose number equals totalSize / pageItemCount is the last, partial page and
        // shows the remainder; every other page shows a full page. With 10 gifts and 8 per page,
        // page 0 shows 8 and page 1 shows 10 - 8 = 2.
        return index == totalSize / pageItemCount ? totalSize - pageItemCount * index : pageItemCount;
    }

    @Override
    public Gift getItem(int index) {
        return mList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public Gift getSelectedProduct() {
        if (mCurrentSelectView == null)
            return null;
        // Relies on getView having set each row's id to its position.
        return getItem(mCurrentSelectView.getId());
    }


    public void changeData(ArrayList<Gift> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setGiftSendBtnStyle() {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view = null;
        // Only new rows are inflated and get a fresh Holder of child views; recycled rows reuse
        // the Holder from their tag.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.elnolin_item_gift, null);
            holder = new Holder();
            holder.giftImg = (ImageView) view.findViewById(R.id.iv_gift);
            holder.iv_gift_hit = (ImageView) view.findViewById(R.id.iv_gift_hit);
            holder.countTv = (TextView) view.findViewById(R.id.tv_gift_count);
            holder.tv_gift_jy = (TextView) view.findViewById(R.id.tv_gift_jy);
            holder.tvGiftName = (TextView) view.findViewById(R.id.tvGiftName);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        Gift info = getItem(position);
        holder.countTv.setText("" + info.getPrice());
        // tvGiftName is null-checked, so a row layout without that view still binds.
        if(holder.tvGiftName != null){
            holder.tvGiftName.setText(info.getName());
        }

        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayImage(holder.giftImg, info.getIcon());
        // Because rows are recycled, the badge is reset to GONE when the combo flag is not YES.
        if(info.getIsCombo() == BooleanFlag.YES){
            holder.iv_gift_hit.setVisibility(View.VISIBLE);
        }else{
            holder.iv_gift_hit.setVisibility(View.GONE);
        }
        view.setId(position);

        return view;
    }

    private static final class Holder {
        ImageView giftImg;
        TextView countTv;
        TextView tv_gift_jy;
        TextView tvGiftName;
        ImageView iv_gift_hit;
        ImageView giftTypeImg;
        LinearLayout layout;
    }

}
