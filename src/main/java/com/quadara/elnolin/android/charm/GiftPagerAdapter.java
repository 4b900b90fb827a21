/*
 * Splits a gift list into pages of eight for a ViewPager, each page being a four-column vertical
 * RecyclerView grid that is built lazily and cached by position. changeData must run before any
 * page is shown, because it sets the page count and allocates the page array that instantiateItem
 * indexes. Each page gets its own GiftAdapter, which is handed the page index, the whole list and
 * the uid, and gift taps on every page are routed to sendGift.
 */
package com.quadara.elnolin.android.charm;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.quadara.elnolin.android.bean.GiftBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    /**
     * Items per page, used only to derive mPagerCount.
     */
    private final int ONE_PAGE_ITEM_COUNT = 8;
    private int mPagerCount;
    private int mItemCount;
    private List<GiftBean> mData;
    private RecyclerView [] mRecyclerView;
    private String mUid;
    private Context mContext;


    public GiftPagerAdapter(Context context, String uid) {
        mUid = uid;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPagerCount;
    }

    public void changeData(List<GiftBean> data) {
        if(data != null) {
            mData = data;
            mItemCount = mData.size();
            // Ceiling division: 17 items gives 2 + 1 = 3 pages, 16 gives exactly 2, and 0 gives 0.
            mPagerCount = (mItemCount / ONE_PAGE_ITEM_COUNT) + ((mItemCount % ONE_PAGE_ITEM_COUNT)  == 0?0:1);
            // With zero pages the old array is left in place, but getCount returns 0, so no page
            // is instantiated from it.
            if(mPagerCount > 0) {
                // A fresh array drops every cached page, so new data rebuilds the views on the
                // next instantiateItem.
                mRecyclerView = new RecyclerView[mPagerCount];
            }
        }else {
            mItemCount = 0;
            mPagerCount = 0;
            mRecyclerView = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in mRecyclerView after removal, so coming back to this position reuses it
        // instead of building a new one.
        container.removeView(mRecyclerView[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(mRecyclerView[position] == null) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setBackgroundColor(Color.TRANSPARENT);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            mRecyclerView[position] = recyclerView;
        }
        // The adapter is attached once per page, and each cell is a quarter of the display width
        // to match the four-column grid.
        if(mRecyclerView[position].getAdapter() == null) {
            int width = UtilsFactory.tools().getDisplaySize().x;
            GiftAdapter adapter = new GiftAdapter(mContext, (width / 4)) {
                @Override
                public void clickGift(GiftBean giftBean) {
                    sendGift(giftBean);
                }
            };
            mRecyclerView[position].setAdapter(adapter);
        }
        ((GiftAdapter) mRecyclerView[position].getAdapter()).setData(position, mData, mUid);
        container.addView(mRecyclerView[position]);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return mRecyclerView[position];
    }

    /**
     * Empty here; every page adapter calls it when a gift is tapped, so a subclass overrides it to
     * act on the tap.
     */
    public void sendGift(GiftBean giftBean) {

    }
}
