/*
 * Lists photos as square thumbnails, one per EditBean added through addData. A dark circular cover
 * is shown over the selected position. selectItem starts at 0, so the first photo is selected by
 * default. Tapping another photo moves the cover and calls the onClickPhoto hook with its
 * position. selectHolder tracks the holder showing the cover, so a tap can hide it without
 * rebinding.
 */
package com.quadara.elnolin.android.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.EditBean;
import com.quadara.elnolin.android.tools.image.imageloader.CircleBitmapDrawable;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

import java.util.ArrayList;

public class FilterPhotoAdapter extends RecyclerView.Adapter<FilterPhotoAdapter.Holder> {
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgPhoto;
        private View imageBg;
        public Holder(View itemView, int imageWidth) {
            super(itemView);
            // Width and height are both set to imageWidth, which makes every cell square.
            itemView.getLayoutParams().height = imageWidth;
            itemView.getLayoutParams().width = imageWidth;
            imgPhoto = (ImageView) itemView.findViewById(R.id.img_photo);
            imageBg = itemView.findViewById(R.id.item_photo_cover);
            // The cover drawable is set once. Selection only toggles its visibility.
            imageBg.setBackground(mSelectColor);
            imgPhoto.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping the selected photo returns early, so onClickPhoto is not called again for
            // it.
            if(selectItem==getAdapterPosition()){
                return;
            } else {
                if(selectHolder!=null) {
                    selectHolder.imageBg.setVisibility(View.GONE);
                }
                selectItem = getAdapterPosition();
            }
            selectHolder = this;
            imageBg.setVisibility(View.VISIBLE);
            onClickPhoto(getAdapterPosition());
        }
    }

    private ArrayList<EditBean> mPhotoList;
    private Holder selectHolder;
    private int imageWidth;
    private int selectItem;
    private Drawable mSelectColor;

    public FilterPhotoAdapter(Context context, int imageWidth){
        mSelectColor = DrawableColorUtil.getCircleColorDrawable(context, R.color.black_50);
        this.imageWidth = imageWidth;
    }

    public void addData(EditBean bean){
        if(mPhotoList==null){
            mPhotoList = new ArrayList<>();
        }
        mPhotoList.add(bean);
        // Only the new last item is announced, so existing holders and their covers are not
        // rebound.
        notifyItemInserted(mPhotoList.size()-1);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter_photo, parent, false);
        return new Holder(view,imageWidth);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EditBean bean = mPhotoList.get(position);
        // A missing or recycled thumbnail leaves the cell empty instead of drawing a recycled
        // bitmap.
        if(bean.thumbitmap!=null&&!bean.thumbitmap.isRecycled()) {
            Drawable drawable = new CircleBitmapDrawable(bean.thumbitmap,0);
            holder.imgPhoto.setImageDrawable(drawable);
        } else {
            holder.imgPhoto.setImageDrawable(null);
        }
        holder.imgPhoto.setTag(bean);
        if(selectItem==position){
            selectHolder = holder;
            holder.imageBg.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder now showing another position drops the reference, so the next tap
            // does not hide the wrong cover.
            if(selectHolder==holder){
                selectHolder = null;
            }
            holder.imageBg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

        return mPhotoList==null?0:mPhotoList.size();
    }

    public void onClickPhoto(int item){}
}
