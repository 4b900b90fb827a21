/*
 * Shared base for the background-picker screens. A subclass supplies a theme type and a default
 * color resource, fires a list request for that type, feeds the loaded beans to a ThemeAdapter and
 * previews the chosen bean in an image view. A bean with a positive id and a non-empty URL is
 * loaded from its URL; any other bean resets the view to the default color. A waiting indicator is
 * shown before each change and hidden once the bitmap arrives or the default is applied.
 */
package com.quadara.elnolin.android.theme;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.request.GetBackGroundListRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public abstract class BaseThemeFragment extends BaseLazyFragment {

    protected RecyclerView mRecyclerView;
    protected View mImageLoading;
    protected RelativeLayout mLayout;
    protected ImageView mImageView;
    protected RelativeLayout mLoadingView;
    protected ThemeAdapter mAdapter;
    /**
     * While true, the next list load selects and previews the stored background; subclasses clear
     * it once that succeeds or when the user taps an item.
     */
    protected boolean needAutoUpdate;
    /**
     * Set on the first visible pass, so the loaders and the list request start only once for each
     * fragment instance.
     */
    protected boolean haveInit;

    public void getThemeRequest(){
        GetBackGroundListRequest getBackGroundListRequest = new GetBackGroundListRequest();
        getBackGroundListRequest.setRequest(getThemeType());
        getBackGroundListRequest.run();
    }

    /**
     * Passes the default color so the background is tinted while the image loads; used for the
     * automatic preselection.
     */
    public void updateUIBySelect(ImageBean selectBean) {
        //更换前加载显示
        mImageLoading.setVisibility(View.VISIBLE);
        if (checkNotDefaultBkg(selectBean)) {
            //更换网络背景
            displayTheme(selectBean, getDefaultColor());
        } else {
            //更换默认背景
            setDefaultImage();
        }
    }

    /**
     * Passes 0, so the current background color stays while the tapped image loads.
     */
    public void setUIBySelect(ImageBean selectBean) {
        //更换前加载显示
        mImageLoading.setVisibility(View.VISIBLE);
        if (checkNotDefaultBkg(selectBean)) {
            //更换网络背景
            displayTheme(selectBean, 0);
        } else {
            //更换默认背景
            setDefaultImage();
        }
    }

    public void initBeanView(List<ImageBean> bean) {
        mAdapter.setData(bean);
    }

    @Override
    protected void onInvisible() {
    }


    /**
     * A defaultColor of 0 keeps the existing background color; any other value is a color resource
     * id resolved against the application context.
     */
    public void displayTheme(ImageBean selectBean, @ColorRes int defaultColor) {
        //设置默认颜色
        if (defaultColor != 0) {
            mImageView.setBackgroundColor(ContextCompat.getColor(mImageView.getContext()
                    .getApplicationContext(), defaultColor));
        }
        ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_NORMAL)
                .displayImage(mImageView, selectBean.imgUrl, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource,
                            Transition<? super Bitmap> transition) {
                        mImageView.setImageBitmap(resource);
                        // The waiting indicator is hidden here, when the bitmap is delivered.
                        mImageLoading.setVisibility(View.GONE);
                    }
                });
    }

    public void setDefaultImage() {
        // Clearing the bitmap lets the background color show through the image view.
        mImageView.setImageBitmap(null);
        //默认颜色
        mImageView.setBackgroundColor(
                ContextCompat.getColor(getContext(), getDefaultColor()));
        mImageLoading.setVisibility(View.GONE);
    }


    /**
     * For example, null or the synthetic first entry with id 0 and an empty URL gives false, while
     * a row with id 7 and a URL gives true.
     */
    public boolean checkNotDefaultBkg(ImageBean selectBean) {
        return selectBean != null && !TextUtils.isEmpty(selectBean.imgUrl)
                && selectBean.id > 0;
    }


    @Override
    public void onDestroy() {
        // mAdapter is created in the subclass init, so it can still be null if the view was never
        // built.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    /****
     * 获得默认颜色
     */
    @ColorRes
    public abstract int getDefaultColor();

    /***
     * 获得背景类型
     * @return 背景类型
     */
    public abstract int getThemeType();
}
