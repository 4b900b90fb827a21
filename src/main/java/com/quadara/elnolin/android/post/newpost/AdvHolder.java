/*
 * Shows up to three banner images in a horizontal ViewPager with a row of dot indicators under it,
 * and opens a page's link when its image is tapped. setAD turns the URL and link strings into
 * lists through toList, clears the pager, refreshes the adapter and rebuilds the dots through
 * initAdIndicateView. The page-change listener then moves the highlight from dot to dot, using
 * mOldView as the dot currently drawn as selected. Each page image carries its link as a view tag,
 * which onClick reads to start HtmlGameActivity.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvHolder extends BaseHolder implements View.OnClickListener {
    private ViewPager pager;
    private List<String> urls;
    private List<String> links;
    private Context mContext;
    private LinearLayout mAdIndicate;
    /**
     * Last URL string given to setAD; passing the same string again skips the whole rebuild, so
     * re-binding the holder with unchanged data keeps the current page.
     */
    private String lastUrls;
    private List<View> mIndicateView;
    /**
     * Dot currently drawn with selectDrawable, kept so the next page change can set it back to
     * normalDrawable before highlighting the new one.
     */
    private View mOldView;
    private Drawable normalDrawable;
    private Drawable selectDrawable;

    AdvHolder(View view, Context context) {
        super(view);
        mContext = context;
        pager = view.findViewById(R.id.viewpager);
        mAdIndicate = view.findViewById(R.id.dot_container);
        // Sets the pager height to the x value of getDisplaySize() before the adapter is attached.
        pager.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x;
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int posi, final float posiOffset, final int posOffsetPx) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Keeps the get() call within the dot list built by initAdIndicateView.
                if (position < mIndicateView.size()) {
                    final View new_view = mIndicateView.get(position);
                    if (mOldView != null) {
                        mOldView.setBackground(normalDrawable);
                    }
                    mOldView = new_view;
                    if (mOldView != null) {
                        mOldView.setBackground(selectDrawable);
                    }
                }


            }
        });
        // These drawables are read only in onPageSelected and initAdIndicateView, both of which
        // run after the constructor finishes.
        normalDrawable = DrawableColorUtil.getCircleColorDrawable(context, R.color.black_25);
        selectDrawable = DrawableColorUtil.getCircleColorDrawable(context, R.color.primary);
    }

    public static AdvHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_adv, parent, false);
        return new AdvHolder(view, context);
    }


    private PagerAdapter mAdapter = new PagerAdapter() {

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CustomImageView image = new CustomImageView(mContext);
            image.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A page gets a link tag only when links has an entry at the same index; an untagged
            // page ignores taps in onClick.
            if (links != null && position < links.size()) {
                image.setTag(links.get(position));
            }
            image.setOnClickListener(AdvHolder.this);
            // The -1 values are MATCH_PARENT for width and height, so the image fills the page.
            container.addView(image, -1, -1);
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL)
                    .displayImage(image, urls.get(position));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null || !(object instanceof View)) {
                return;
            }
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            if (urls == null) {
                return 0;
            }
            // Caps the page count at three: with five URLs the pager shows only the first three,
            // matching the three dots that setAD asks for.
            return urls.size() <= 3 ? urls.size() : 3;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so a new URL list replaces the old images instead of reusing them.
            return POSITION_NONE;
        }
    };

    public void destroy() {
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
    }

    public void setAD(String urlString, String linkString) {
        if (!urlString.equals(lastUrls)) {
            lastUrls = urlString;
            urls = UtilsFactory.elnolinMapsUtils().toList(urlString);
            links = UtilsFactory.elnolinMapsUtils().toList(linkString);
            // Page views are removed before the notify so the adapter builds fresh pages from the
            // new lists.
            pager.removeAllViews();
            mAdapter.notifyDataSetChanged();

            // Same three-item cap as getCount, so each page has exactly one dot.
            initAdIndicateView(urls.size() <= 3 ? urls.size() : 3);

        }
    }

    /**
     * Rebuilds the dot row from scratch with adNum dots all drawn normal, jumps to page 0, then
     * marks the first dot selected and stores it as mOldView; with adNum 0 the row is empty and
     * mOldView keeps its earlier value.
     */
    public void initAdIndicateView(int adNum) {
        mIndicateView = new ArrayList<>();
        mAdIndicate.removeAllViews();
        for (int i = 0; i < adNum; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_indicate, null);
            mIndicateView.add(view.findViewById(R.id.indicate_view));
            mAdIndicate.addView(view);
        }
        for (View view : mIndicateView) {
            view.setBackground(normalDrawable);
        }
        pager.setCurrentItem(0);
        if (!mIndicateView.isEmpty()) {
            mOldView = mIndicateView.get(0);
            mIndicateView.get(0).setBackground(selectDrawable);
        }

    }

    @Override
    public void onClick(View v) {
        // Reads the link stored by instantiateItem; a null or empty tag opens nothing, otherwise
        // the link is parsed as a Uri and sent as the intent data.
        String tag = (String) v.getTag();
        if (!TextUtils.isEmpty(tag)) {
            Intent intent = new Intent(mContext, HtmlGameActivity.class);
            Uri uri = Uri.parse(tag);
            intent.setData(uri);
            mContext.startActivity(intent);
        }
    }
}
