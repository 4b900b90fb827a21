/*
 * Shows a banner carousel of up to three images in a ViewPager, with left and right arrows and a
 * row of dots. setBean takes image URLs and link URLs from the bean, rebuilds the dots through
 * initAdIndicateView, and refreshes the adapter, which builds one image page per URL and tags it
 * with its link. Selecting a page updates arrow visibility and moves the highlighted dot. Tapping
 * a page opens its link in HtmlGameActivity. The page listener reads mIndicateView, so
 * initAdIndicateView must run before a page is selected.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class AdvNewHolder extends BasePostHolder implements View.OnClickListener {
    private Context mContext;
    private List<String> urls;
    private List<String> links;

    /**
     * The adapter reads the holder's urls and links fields, so replacing them and calling
     * notifyDataSetChanged rebuilds the pages.
     */
    private PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CustomImageView itemLayout = new CustomImageView(mContext);
            itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            itemLayout.setScaleType(ImageView.ScaleType.FIT_XY);
            // A page without a matching link gets no tag, and onClick then does nothing for it.
            if (links != null && position < links.size()) {
                itemLayout.setTag(links.get(position));
            }
            itemLayout.setOnClickListener(AdvNewHolder.this);
            container.addView(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // position is below getCount, which never exceeds urls.size(), so this index is within
            // the list.
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayImage(itemLayout, urls.get(position));
            return itemLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            if (urls == null) return 0;
            // Caps the carousel at three pages; for example, five URLs give 3 pages and two URLs
            // give 2.
            return urls.size() <= 3 ? urls.size() : 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so new URLs appear even at the same positions.
            return POSITION_NONE;
        }
    };
    private ViewPager pager ;
    private View mImageLeft ;
    private View mImageRight ;
    private final LinearLayout mAdIndicate ;
    private View mOldView ;
    private List<View> mIndicateView ;

    private final Drawable normalDrawable  ;
    private final Drawable selectDrawable ;

    static public AdvNewHolder create(Context context , ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_adv,parent , false);
        return new AdvNewHolder(view , context);
    }

    /**
     * Removes every page-change listener from the pager, including the one added in the
     * constructor.
     */
    public void destroy() {
        if (pager != null) pager.clearOnPageChangeListeners();
    }

    AdvNewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        pager = itemView.findViewById(R.id.viewpager);
        mImageLeft = itemView.findViewById(R.id.image_left);
        mImageRight = itemView.findViewById(R.id.image_right);
        mAdIndicate = itemView.findViewById(R.id.dot_container);
        mImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows are hidden at the first and last page, so these steps normally stay
                // in range.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        mImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        ViewGroup.LayoutParams lp = pager.getLayoutParams();
        int bannerWidth = UtilsFactory.tools().getDisplaySize().x;
        // Uses a 16:9 banner with integer division first; for example, width 1080 gives 1080 / 16
        // = 67, then 67 * 9 = 603.
        int bannerHeight = (bannerWidth / 16) * 9;
        lp.height = bannerHeight;
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, position 0 hides the left arrow and position 2 hides the right
                // one.
                if (position ==0) {
                    mImageLeft.setVisibility(View.GONE);
                } else {
                    mImageLeft.setVisibility(View.VISIBLE);
                }
                if (position == mAdapter.getCount() -1) {
                    mImageRight.setVisibility(View.GONE);
                } else {
                    mImageRight.setVisibility(View.VISIBLE);
                }
                // Skips the dot update when there are fewer dots than pages.
                if(position < mIndicateView.size()) {
                    Log.e("tubing", "onPageSelected: " + position );
                    View v = mIndicateView.get(position);
                    // Resets the previously highlighted dot before highlighting the new one, so
                    // only one dot stands out.
                    if(mOldView != null) {
                        mOldView.setBackground(normalDrawable);
                    }
                    mOldView = v;

                    if(mOldView != null) {
                        mOldView.setBackground(selectDrawable);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        normalDrawable = DrawableColorUtil.getCircleColorDrawable(mContext, R.color.black_25);
        selectDrawable = DrawableColorUtil.getCircleColorDrawable(mContext, R.color.primary);

    }
    /**
     * size is the dot count, which equals the page count. The left arrow is always hidden because
     * the pager returns to page 0, and with one page or none the right arrow and the dots are
     * hidden as well.
     */
    public void initAdIndicateView(int size) {
        mIndicateView = new ArrayList<>();
        mAdIndicate.removeAllViews();
        mImageLeft.setVisibility(View.GONE);
        if (size <= 1) {
            mImageRight.setVisibility(View.GONE);
            mAdIndicate.setVisibility(View.GONE);
        }  else {
            mImageRight.setVisibility(View.VISIBLE);
            mAdIndicate.setVisibility(View.VISIBLE);
        }
        for(int i = 0 ; i < size; i ++) {

            View v = LayoutInflater.from(mContext).inflate(R.layout.item_indicate,null);
            mIndicateView.add(v.findViewById(R.id.indicate_view)) ;
            mAdIndicate.addView(v);
        }
        for(View v : mIndicateView) {
            v.setBackground(normalDrawable);
        }
        // setCurrentItem(0) may not fire onPageSelected when the pager is already on page 0, so
        // the first dot is highlighted directly below.
        pager.setCurrentItem(0);
        if (!mIndicateView.isEmpty()) {
            mOldView = mIndicateView.get(0);
            mIndicateView.get(0).setBackground(selectDrawable);
        }


    }


    @Override
    public void onClick(View v) {
        // The tag is the page's link or null; TextUtils.isEmpty treats both null and "" as empty.
        String url = (String) v.getTag();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(mContext, HtmlGameActivity.class);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        }
    }


    @Override
    public void setBean(PostBean bean) {
        // An unchanged image list (List.equals compares the elements) returns early, so rebinding
        // the same bean keeps the current page and dots.
        if (bean == null || bean.getImage_list() == null || bean.getImage_list().equals(urls) ) {
            return;
        }
        urls = bean.getImage_list();
        links = bean.getLink_list();

        // Clears the old pages before the adapter recreates them.
        pager.removeAllViews();
        // Uses the same three-item cap as getCount, so the dots match the pages.
        initAdIndicateView( urls.size() <= 3 ? urls.size() : 3);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Post-change callbacks are left empty for this banner row.
     */
    @Override
    public void onCommentChange(long postId, boolean add, int count) {

    }

    @Override
    public void onDistanceChange(long postId, double distince) {
    }

    @Override
    public void onLikeChange(long postId, boolean like, int count) {

    }

    @Override
    public void onSaveChange(long postId, int count) {

    }

    @Override
    public void onFlagChange(long postId, int flag) {

    }

    @Override
    public void onStateChange(long postId, int state) {

    }

    @Override
    public void onPostSelect(long oldid, PostBean postBean) {

    }

}
