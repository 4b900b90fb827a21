/*
 * Pages through a fixed list of prebuilt views: each page's view is added to the container when it
 * is instantiated and removed when it is destroyed.
 */
package com.ixsatro.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> list;
	private Context context;

	public ViewPagerAdapter(List<View> list,Context context) {
		super();
		this.list = list;

	}

	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view itself is returned as the page object, which isViewFromObject matches by
		// identity.
		container.addView(list.get(position), 0);
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is looked up again by position; the passed object is not used.
		container.removeView(list.get(position));
	}

	
}
