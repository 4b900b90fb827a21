/*
 * Shows one page of at most eight gifts from a shared gift list, with single selection; subclasses
 * receive the chosen gift through clickGift. setData turns a page number into a start index and a
 * capped item count, and onBindViewHolder adds that start index to each position. Selection is
 * held as a page-relative position in mSelectedPosition, copied into each holder's isSelectd flag
 * and its item view's selected state.
 */
package com.quadara.elnolin.android.charm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.GiftBean;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.List;

public abstract class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.Holder> {
    private Context mContext;
    /**
     * Width forced onto every item view, so each gift cell has the same size.
     */
    private int itemWidth;
    private List<GiftBean> mData;
    /**
     * -1 means no gift selected. Any other value is a position on the current page, not an index
     * into the full list.
     */
    private int mSelectedPosition = -1;
    /**
     * Index in mData of the page's first gift: page number times eight.
     */
    private int mCurrentPosition;
    private int mItemCount;
    private String mUid;

    public GiftAdapter(Context context, int width) {
        mContext = context;
        itemWidth = width;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // index into the full list; position stays relative to the current page
        int index = position + mCurrentPosition;
        // A null list, or a null entry at the computed index, leaves the holder unbound.
        if (mData == null || mData.get(index) == null) {
            return;
        }
        GiftBean bean = mData.get(index);
        holder.bean = bean;
        holder.position = position;
        holder.txtCoins.setText(UtilsFactory.tools().toSimplifiedCount(bean.getCoins()));
        holder.txtName.setText(bean.getName());
        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayImage(holder.imageGift, bean.getUrl());
        // The item view carries its holder as a tag, so code holding only the view can reach the
        // bound gift.
        holder.itemView.setTag(holder);
        holder.itemView.setSelected(position == mSelectedPosition);
        // The selected flag follows the same rule as the view's selected state set just above.
        if (position == mSelectedPosition) {
            holder.isSelectd = true;
        } else {
            holder.isSelectd = false;
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView txtName;
        public CustomTextView txtCoins;
        public ImageView imageGift;
        public GiftBean bean;
        public boolean isSelectd;
        public View itemView;
        public int position;

        public Holder(View itemView) {
            super(itemView);
            // Overrides the inflated width before the view is laid out.
            itemView.getLayoutParams().width = itemWidth;
            this.itemView = itemView;
            txtName = (CustomTextView) itemView.findViewById(R.id.txt_name);
            txtCoins = (CustomTextView) itemView.findViewById(R.id.txt_coins);
            imageGift = (ImageView) itemView.findViewById(R.id.image_gift);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click on the gift already selected does nothing, so clickGift runs once for each
            // new selection.
            if (isSelectd) {
                return;
            }
            // Asks for the old selection to be rebound. The rebind happens after mSelectedPosition
            // is updated below, so the old cell binds as unselected.
            if (mSelectedPosition >= 0) {
                notifyItemChanged(mSelectedPosition);
            }
            mSelectedPosition = position;
            isSelectd = true;
            // Marks the clicked view at once instead of waiting for a rebind.
            v.setSelected(true);
            clickGift(bean);
        }
    }

    public abstract void clickGift(GiftBean giftBean);

    /**
     * Worked example: page 2 with 20 gifts starts at index 16 and shows 20 - 16 = 4 items. Page 0
     * with 20 gifts caps at 8. A null list shows nothing.
     */
    public void setData(int currentPosition, List<GiftBean> data, String uid) {
        mData = data;
        mCurrentPosition = currentPosition * 8;
        mUid = uid;
        if (data != null) {
            mItemCount = data.size() - mCurrentPosition;
            mItemCount = mItemCount > 8 ? 8 : mItemCount;
        } else {
            mItemCount = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count set by setData, never more than eight.
        return mItemCount;
    }
}
