package com.ixsatro.loopviewpager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a finite list as an endless pager by mapping every position to list index position % size.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> list;
    public int size = 0;

    public ViewPagerAdapter(List<View> list) {
        this.list = list;
        // The list must not be empty, because every position is taken modulo size and a zero size
        // throws ArithmeticException.
        this.size = list.size();
    }

    @Override
    public int getCount() {
        // Positions stay within int range, so position % size is never negative. A single view is
        // one page: the pages beside it would need that same View at another place.
        return size == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page View itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With few views, the View may still serve a page the pager keeps beside the current one.
        ViewPager pager = (ViewPager) container;
        int limit = pager.getOffscreenPageLimit();
        for (int kept = pager.getCurrentItem() - limit; kept <= pager.getCurrentItem() + limit; kept++) {
            if (kept % size == position % size) return;
        }
        container.removeView(list.get(position % size));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 7 with 3 views uses view 1, since 7 % 3 = 1; each view serves every position
        // with the same remainder. With fewer than four views the pager may still hold that view
        // for a page it is leaving, so it moves to this one.
        container.removeView(list.get(position % size));
        container.addView(list.get(position % size), 0);
        return list.get(position % size);
    }
    
    
    public void notifyData(List<View> list){
    	this.list = list;
    	this.size = list.size();
    	notifyDataSetChanged();
    }
}
