package com.quadara.elnolin.android.profilev2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.gallery.ImageGalleryActivity;
import com.quadara.elnolin.android.gallery.ProfileGalleryActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo pager at the top of ProfileMainActivity, one page per profile photo. A tap opens the
 * gallery on that photo: the editable ProfileGalleryActivity for the signed-in user's own profile,
 * the read-only ImageGalleryActivity for anyone else.
 */
public class PhotoAdapter extends PagerAdapter {
    private Context mContext;
    private String mUid;
    private List<Media.Response> mData;

    public PhotoAdapter(Context context, String uid) {
        mContext = context;
        mUid = uid;
        mData = new ArrayList<>();
    }

    /**
     * Copies the list, so later changes to the caller's list show only after the next setData.
     * Null counts as empty.
     */
    public void setData(List<Media.Response> data) {
        mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes every page rebuild after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Media.Response photo = mData.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(imageView, photo.getPath());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (UtilsFactory.accountUtils().isMySelf(mUid)) {
                    intent.setClass(mContext, ProfileGalleryActivity.class);
                } else {
                    intent.setClass(mContext, ImageGalleryActivity.class);
                }
                // Type 0 reads the photos from the full profile and opens on the matching url.
                intent.putExtra("image_url", photo.getPath());
                intent.putExtra("type", 0);
                intent.putExtra("uid", mUid);
                mContext.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
