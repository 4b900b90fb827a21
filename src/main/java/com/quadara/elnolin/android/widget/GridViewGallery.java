package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.gift.GiftAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gift picker of the send-gift dialog: the gifts in pages of 8 (a 4-column grid per page) in a
 * ViewPager, with a row of dots when there is more than one page. Tapping a gift marks it and
 * reports it through getGift and onGiftSendBtnStyle; turning the page reports
 * reSetSendBtnStyle. The three hooks do nothing here; the dialog overrides them.
 */
public class GridViewGallery extends LinearLayout {

    private static final int PAGE_ITEM_COUNT = 8;
    private static final int COLUMNS = 4;

    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout mDotLayout;
    private ImageView[] mDots;
    private int mCurrentIndex;
    private List<Gift> mList = new ArrayList<Gift>();
    /**
     * One grid per page, in page order.
     */
    private final List<View> mPageViews = new ArrayList<View>();
    private View mSelectedView;

    public GridViewGallery(Context context, List<Gift> list) {
        super(context);
        mContext = context;
        if (list != null) {
            mList = list;
        }
        initView();
        initPages();
    }

    /**
     * The XML form only holds the empty pager; it gets no gifts.
     */
    public GridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_gift, this, false);
        mViewPager = (ViewPager) view.findViewById(R.id.vPager);
        mDotLayout = (LinearLayout) view.findViewById(R.id.ll_channel_dots);
        addView(view);
    }

    private void initPages() {
        // Ceiling division: 17 gifts give 3 pages, 16 give 2, none give 0.
        int pageCount = (mList.size() + PAGE_ITEM_COUNT - 1) / PAGE_ITEM_COUNT;
        mPageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            mPageViews.add(createPage(i));
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        mDotLayout.removeAllViews();
        // A single page needs no dots.
        if (pageCount <= 1) {
            mDotLayout.setVisibility(View.GONE);
            mDots = null;
        } else {
            mDotLayout.setVisibility(View.VISIBLE);
            mDots = new ImageView[pageCount];
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(6, 0, 6, 0);
                dot.setBackgroundResource(i == 0 ? R.drawable.play_display : R.drawable.play_hide);
                mDotLayout.addView(dot, params);
                mDots[i] = dot;
            }
        }
        mCurrentIndex = 0;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentDot(position);
                reSetSendBtnStyle();
            }
        });
    }

    private void setCurrentDot(int position) {
        if (mDots == null || position < 0 || position >= mDots.length || position == mCurrentIndex) {
            return;
        }
        for (ImageView dot : mDots) {
            dot.setBackgroundResource(R.drawable.play_hide);
        }
        mDots[position].setBackgroundResource(R.drawable.play_display);
        mCurrentIndex = position;
    }

    private View createPage(final int page) {
        View pageView = LayoutInflater.from(mContext).inflate(R.layout.gridview_gift, null);
        GridView grid = (GridView) pageView.findViewById(R.id.gridview);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new GiftAdapter(mContext, mList, page, PAGE_ITEM_COUNT) {
            @Override
            public void setGiftSendBtnStyle() {
                GridViewGallery.this.onGiftSendBtnStyle();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one gift is marked at a time, across all pages.
                if (mSelectedView != null && mSelectedView != view) {
                    mSelectedView.setSelected(false);
                    mSelectedView.setBackgroundResource(0);
                }
                if (view != null) {
                    view.setSelected(true);
                    view.setBackgroundResource(R.drawable.ll_frame_bg);
                    mSelectedView = view;
                }
                // The page's first gift is page * 8 in the list: page 1, cell 3 is gift 11.
                int index = page * PAGE_ITEM_COUNT + position;
                if (index < mList.size()) {
                    getGift(mList.get(index));
                    onGiftSendBtnStyle();
                }
            }
        });
        // The grid itself, not the inflated root, is the page; setFirstSelected relies on it.
        ((ViewGroup) grid.getParent()).removeView(grid);
        return grid;
    }

    /**
     * Hook: the page changed, so the send button goes back to its unselected look.
     */
    public void reSetSendBtnStyle() {

    }

    /**
     * Hook: a gift was tapped.
     */
    public void getGift(Gift gift) {

    }

    /**
     * Hook: a gift is selected, so the send button may be enabled.
     */
    public void onGiftSendBtnStyle() {

    }

    /**
     * Selects the first gift of the first page as a tap would, once that page has its cells.
     */
    public void setFirstSelected() {
        if (mPageViews.isEmpty()) {
            return;
        }
        GridView grid = (GridView) mPageViews.get(0);
        View first = grid.getChildAt(0);
        if (first != null) {
            grid.performItemClick(first, 0, grid.getItemIdAtPosition(0));
        }
    }
}
