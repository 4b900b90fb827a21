/*
 * Shows one round thumbnail per colour-matrix entry, each drawn from the same bitmap with that
 * entry's matrix as its filter. A hollow yellow ring marks the selected index. selectIndex is the
 * source of truth. mSelectItem remembers the holder showing the ring, so a tap can clear that ring
 * directly without rebinding. The list has no items until setBitmap supplies a live bitmap.
 */
package com.quadara.elnolin.android.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.image.imageloader.CircleBitmapDrawable;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemViewHolder> {

    private Drawable mSelectColor;
    private ItemViewHolder mSelectItem;
    private Bitmap bitmap;
    private float[][] mMaxtris;
    private int selectIndex;

    public FilterAdapter(Context context, float[][] maxtris) {
        mMaxtris = maxtris;
        mSelectColor = DrawableColorUtil.getHollowCircleColorDrawable(context, R.color.yellow, R.dimen.padding_2dp,0);
        // The first filter starts selected.
        selectIndex = 0;

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.filterImage.setImageBitmap(null);
        CircleBitmapDrawable drawable = new CircleBitmapDrawable(bitmap,0);
        // The matrix entry is chosen by position, so position i always previews mMaxtris[i].
        drawable.setColorFilter(mMaxtris[position]);
        holder.filterImage.setImageDrawable(drawable);
        if(selectIndex==position){
            mSelectItem = holder;
            holder.imageBg.setBackground(mSelectColor);
        } else {
            // A recycled holder now showing another position must drop the reference. Otherwise a
            // later tap would clear the ring on the wrong item.
            if(mSelectItem==holder){
                mSelectItem = null;
            }
            holder.imageBg.setBackground(null);
        }
        holder.imageBg.setBackground(selectIndex==position? mSelectColor:null);
        holder.itemView.setTag(position);
    }

    public void setBitmap(Bitmap b){
        bitmap  = b;
        notifyDataSetChanged();
    }

    /**
     * Nothing is notified here, so the new index shows up only at the next bind, for example after
     * setBitmap.
     */
    public void setSeletor(int seletor){
        selectIndex = seletor;
    }

    @Override
    public int getItemCount() {
        // A recycled bitmap also gives zero items, which avoids drawing a recycled bitmap.
        if (bitmap==null||bitmap.isRecycled()) {
            return 0;
        }
        return mMaxtris.length;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView filterImage;
        View imageBg;
        public ItemViewHolder(View view) {
            super(view);
            filterImage = (ImageView) view.findViewById(R.id.item_filter_image);
            imageBg = view.findViewById(R.id.item_filter_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected item returns early, so onClickFilter is not called for it.
            if(selectIndex==getAdapterPosition()){
                return;
            } else {
                selectIndex = getAdapterPosition();
            }
            // The old ring is cleared by hand because only the two affected holders change, with
            // no rebind.
            if(mSelectItem!=null) {
                mSelectItem.imageBg.setBackground(null);
            }
            mSelectItem = this;
            imageBg.setBackground(mSelectColor);
            onClickFilter(v);
        }
    }

    public void onClickFilter(View v){}
}
