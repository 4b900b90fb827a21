/*
 * Shows sticker images in a list and marks exactly one BubbleBean as selected through its select
 * flag. A tap marks the tapped bean, clears the previous one, then calls the onClickBubble hook.
 * setSelect(position) clears the current choice and arranges for the next bind of that position to
 * simulate a tap, so a selection can be made in code. destroy resets the selection to none.
 */
package com.quadara.elnolin.android.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.BubbleBean;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

import java.util.List;

public class BubbleAdapter extends CustomRecycleAdapter{
    private List<BubbleBean> mData;
    private BubbleBean mSelectItem;
    private int selectIndex;
    private boolean isRefresh;

    public BubbleAdapter(@NonNull Context context) {
        super(context);
    }

    public void setData(List<BubbleBean> data){
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Takes effect during the rebind triggered here. Until that position is bound, no bean is
     * selected.
     */
    public void setSelect(int position){
        if(mSelectItem!=null) {
            mSelectItem.setSelect(false);
        }
        mSelectItem=null;
        selectIndex = position;
        isRefresh = true;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bubble, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder ih = (ItemViewHolder) holder;
            BubbleBean bean = mData.get(position);
            // Stores the bind position in the bean, so listeners reading the tag can tell which
            // item was tapped.
            bean.setPosition(position);
            ih.filterImage.setImageBitmap(null);
            // ih.itemView is the holder's own field pointing at the clickable child. The tag goes
            // on that child, which is the view onClick reads.
            ih.itemView.setTag(bean);
            ih.filterImage.setImageResource(bean.getRes());
            // isRefresh makes the simulated tap happen only once. Clearing it stops later rebinds
            // of the same position from reselecting the item and firing the hook again.
            if(position==selectIndex&&isRefresh){
                // Goes through the normal click path, so onClickBubble also runs for a selection
                // made in code.
                ih.onClick(ih.itemView);
                isRefresh=false;
            }
        }
    }

    @Override
    public int getItemCount() {

        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public void destroy() {
        if(mSelectItem!=null) {
            mSelectItem.setSelect(false);
        }
        mSelectItem=null;
        // No bound position is -1, so no simulated tap can match until setSelect runs again.
        selectIndex = -1;
    }

    private void selectChange(BubbleBean newSelect){
        if(mSelectItem!=null) {
            mSelectItem.setSelect(false);
        }
        if(newSelect!=null) {
            newSelect.setSelect(true);
        }
        mSelectItem = newSelect;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView filterImage;
        /**
         * This field hides ViewHolder.itemView and refers to the item_bubble_click child, not the
         * root view.
         */
        View itemView;
        public ItemViewHolder(View view) {
            super(view);
            itemView = view.findViewById(R.id.item_bubble_click);
            filterImage = (ImageView) view.findViewById(R.id.item_bubble_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            BubbleBean tag = (BubbleBean)v.getTag();
            if(mSelectItem==null){
                mSelectItem = tag;
                tag.setSelect(true);
            } else {
                // Tapping the bean that is already selected changes nothing, but the hook below
                // still fires.
                if(mSelectItem!=tag){
                    selectChange(tag);
                }
            }
            onClickBubble(v);
        }
    }

    public void onClickBubble(View v){}
}
