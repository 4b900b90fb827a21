/*
 * Grid of chosen photo paths for a post, with a trailing add tile while there are fewer than four
 * photos. The list passed in is kept and changed in place by addPhoto and removePhoto, so
 * getPhotoList returns that same list. One holder listener routes taps: delete removes by the
 * position stored in the tag, the add tile calls onClickAddPhoto, and a photo calls onClickPhoto.
 * Those two hooks and checkMaximum have empty bodies here, so they do nothing unless overridden;
 * checkMaximum is called with the new count after each change.
 */
package com.quadara.elnolin.android.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends CustomRecycleAdapter{

    private ArrayList<String> mPhotoList;

    public PhotoAdapter(Context context, ArrayList<String> photolist,
                        int imageWidth) {
        super(context);
        mPhotoList = photolist;
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        }
        // Reports the starting count, e.g. 0 when a null list was replaced by an empty one.
        checkMaximum(mPhotoList.size());
        this.imageWidth = imageWidth;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imgPhoto;
        private ImageView btnDel;
        private View mPhotoView;
        private View mCamera;

        public Holder(View itemView, int width) {
            super(itemView);
            imgPhoto = (ImageView) itemView.findViewById(R.id.img_photo);
            btnDel = (ImageView) itemView.findViewById(R.id.btn_delete);
            mPhotoView = itemView.findViewById(R.id.photo_view);
            mCamera = itemView.findViewById(R.id.layout_add);

            mCamera.setBackground(DrawableColorUtil.getHollowRoundColorDrawable(mContext
                    , R.color.grey_d7, R.dimen.padding_1dp, R.dimen.padding_2dp, R.color.white));
            btnDel.setBackground(DrawableColorUtil.getCircleColorDrawable(mContext,  R.color.white));
            btnDel.setOnClickListener(this);
            mPhotoView.setOnClickListener(this);

            mCamera.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_delete) {
                // Tags hold the adapter position set in onBindViewHolder and are parsed back from
                // their string form.
                int index = Integer.parseInt(v.getTag().toString());
                removePhoto(index);
            } else if (v.getId() == R.id.layout_add) {
                onClickAddPhoto();
            }else {
                int positon = Integer.parseInt(v.getTag().toString());
                // A stale tag at or past the list size is ignored.
                if (positon < mPhotoList.size()) {
                    onClickPhoto(mPhotoList, mPhotoList.get(positon));
                }
            }
        }
    }
    public void onClickPhoto(ArrayList<String> photolist, String path) {

    }
    public void onClickAddPhoto() {

    }
    private int imageWidth;


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.adapter_post_photo, parent, false);
        return new Holder(v, imageWidth);
    }

    /**
     * Four is the photo cap; below it, one extra slot shows the add tile.
     */
    private boolean isAddPhoto() {
        return mPhotoList.size() < 4;
    }


    /**
     * Tracks the last state passed to the host's showCameraView: a bind with an empty list while
     * false shows the view, and any bind while true hides it.
     */
    boolean isShow;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        if(holder instanceof Holder) {
            Holder mHolder = (Holder) holder;
            if(mContext instanceof PostSendActivity) {
                if(mPhotoList.size() == 0 && !isShow) {
                    isShow = true;
                    ((PostSendActivity) mContext).showCameraView(true);
                } else if(isShow) {
                    isShow = false;
                    ((PostSendActivity) mContext).showCameraView(false);
                }
            }
            // With two photos, for example, the item count is 3 and position 2 is the add tile,
            // which returns before any image load or tag.
            if (isAddPhoto() && position == mPhotoList.size()) {
                mHolder.mCamera.setVisibility(View.VISIBLE);
                mHolder.mPhotoView.setVisibility(View.GONE);
                return;
            } else {
                mHolder.mCamera.setVisibility(View.GONE);
                mHolder.mPhotoView.setVisibility(View.VISIBLE);
            }

            ImageCreater.getImageBuilder(mContext,
                                    ImageCreater.SIZE_MIDDLE)
                            .displayImage(mHolder.imgPhoto,
                                            mPhotoList.get(position));
            ((Holder) holder).btnDel.setTag(position);
            ((Holder) holder).mPhotoView.setTag(position);
        }

    }

    @Override
    public void destroy() {
    }

    @Override
    public int getItemCount() {
        // With 3 photos this gives 4 items, one being the add tile; with 4 photos it also gives 4
        // items, with no add tile.
        if (mPhotoList.size() < 4) {
            return mPhotoList.size() + 1;
        } else {
            return mPhotoList.size();
        }
    }

    public void addPhoto(List<String> photolist) {
        // Null or empty input changes nothing and skips the refresh.
        if (photolist != null && photolist.size() > 0) {
            mPhotoList.addAll(photolist);
            notifyDataSetChanged();
            checkMaximum(mPhotoList.size());
        }
    }

    public void removePhoto(int index) {
        // An out-of-range index removes nothing but still refreshes and reports the count.
        if (index < mPhotoList.size()) {
            mPhotoList.remove(index);
        }
        notifyDataSetChanged();
        checkMaximum(mPhotoList.size());
    }

    public ArrayList<String> getPhotoList() {
        return mPhotoList;
    }

    public int getPhotoCount() {
        return mPhotoList.size();
    }

    public void checkMaximum(int count) {

    }

}
