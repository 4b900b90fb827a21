/*
 * Shows album images as square ImageView cells built in code, optionally followed by an add-photo
 * cell. When isUser is true, the count is one more than the list size and the extra last position
 * shows the add-photo drawable; otherwise only images are shown. Every cell, the add cell
 * included, reports clicks and long clicks through the base class with its position. Listeners can
 * therefore recognise the add cell by a position equal to the data size.
 */
package com.ixsatro.recycleradapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.holder.CloudAlbumHolder;
import com.ixsatro.model.AlbumInfo;
import com.ixsatro.tools.UnitFormatter;

import java.util.List;

public class CloudAlbumAdapter extends BaseRecyclerAdapter<AlbumInfo, CloudAlbumHolder> {
    /**
     * True appends the trailing add-photo cell.
     */
    private boolean isUser;

    public CloudAlbumAdapter(boolean isUser, List<AlbumInfo> datas) {
        super(datas);
        this.isUser = isUser;
    }

    @Override
    public void onBindViewHolder(CloudAlbumHolder holder, int position) {
        // The holder's item view is the ImageView created in onCreateViewHolder.
        ImageView itemView = (ImageView) holder.itemView;
        setOnclick(itemView, position);
        setOnLongClick(itemView, position);
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setBackgroundResource(R.drawable.shape_photo_bg);
        // The position reaches the list size only through the extra cell that isUser adds; for
        // example, with 3 albums, positions 0 to 2 load images and position 3 shows the add icon.
        if (position == mDatas.size()){//添加图片
            itemView.setImageResource(R.drawable.add_photo);
        }else{
            SytaviaAPPManager.getInstance().displayImage(mDatas.get(position).getImage_url(), itemView);
        }

    }

    @Override
    public CloudAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext()){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Both dimensions use the width offered by the grid with EXACTLY, so each cell is
                // a square as wide as its column.
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int squareWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int squareHeightSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                super.onMeasure(squareWidthSpec, squareHeightSpec);
            }
        };
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // A 4dp margin on every side spaces the cells apart.
        layoutParams.setMargins(UnitFormatter.dp2px(4),UnitFormatter.dp2px(4),UnitFormatter.dp2px(4),UnitFormatter.dp2px(4));
        imageView.setLayoutParams(layoutParams);
        return new CloudAlbumHolder(imageView);
    }

    @Override
    public int getItemCount() {
        if (isUser){
            // A null list still yields the add cell on its own.
            return (mDatas == null) ? 1 : mDatas.size() + 1;
        }else{
            return mDatas == null ? 0 : mDatas.size();
        }
    }

    /**
     * Removes the entry using AlbumInfo equality and rebinds every row, so positions stored in the
     * click tags shift along with it.
     */
    public void removeAlbum(AlbumInfo albumInfo){
        mDatas.remove(albumInfo);
        notifyDataSetChanged();
    }

}
