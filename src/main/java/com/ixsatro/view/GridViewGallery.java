/*
 * Builds a paged gift picker: the gift list is split into pages of pageItemCount items, each page
 * a four-column GridView backed by a GiftAdapter, and the pages go into a ViewPager with a row of
 * dot indicators below it. The list constructor must run initView, initDots and setAdapter in that
 * order, because the dots need the inflated views and the page count, and the pages need both the
 * count and the final page size. An item click works out the gift's index across pages and passes
 * it to getGift and onGiftSendBtnStyle, which are empty hooks meant to be overridden.
 */
package com.ixsatro.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsatro.R;
import com.ixsatro.adapter.GiftAdapter;
import com.ixsatro.adapter.GiftViewPagerAdapter;
import com.ixsatro.model.Gift;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物百宝箱
 * 
 */
public class GridViewGallery extends LinearLayout {

	public static final String TAG = "GridViewGallery";
	private ViewPager viewPager;
	/**
	 * initDots replaces this with 8 before any page is built, so the list constructor never uses
	 * 12.
	 */
	private int pageItemCount = 12;
	/**
	 * viewpaer的左右选项卡flag
	 */
	private int currentIndex;
	private List<View> list_Views;// 存储Viewpager的view
	private List<Gift> list;

	private int viewPager_size;// 分页的页数
	private ImageView[] dots;// 动态设置的小圆点，个数根据上面的viewpager_size
	private LinearLayout ll_dot;// 小圆点的布局
	private Context context;
	private GiftAdapter adapter;// viewpager的view上面的gridview的adapter

	public GridViewGallery(Context context, List<Gift> list) {
		super(context);
		this.context = context;
		this.list = list;
		initView();
		initDots();
		setAdapter();
	}

	private void setAdapter() {
		list_Views = new ArrayList<View>();
		list_Views.clear();

		for (int i = 0; i < viewPager_size; i++) {
			list_Views.add(getViewPagerItem(i));
		}

		viewPager.setAdapter(new GiftViewPagerAdapter(list_Views));

	}

	/**
	 * 设置小圆点
	 */
	private void initDots() {

		// 每页显示的个数
		pageItemCount = 8;

		// Rounds up: 19 gifts at 8 per page gives 19 / 8 = 2 full pages plus yu = 1 for the 3 left
		// over, so 3 pages; an empty list gives 0 pages and no dots.
		int yu = (list.size() % pageItemCount == 0) ? 0 : 1;
		viewPager_size = (list.size() / pageItemCount) + yu;

		Log.e(TAG, "pageItemCount=" + pageItemCount + ",viewPager_size="
				+ viewPager_size);

		if (viewPager_size > 0) {
			ll_dot.removeAllViews();

			// A single page hides the dot row; with more pages, one 6dp dot per page is added,
			// with its margins given in raw pixels.
			if (1 == viewPager_size) {
				ll_dot.setVisibility(View.GONE);
			} else if (1 < viewPager_size) {
				ll_dot.setVisibility(View.VISIBLE);
				for (int i = 0; i < viewPager_size; i++) {
					ImageView imgview = new ImageView(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							AndroidUtils.dip2px(context, 6),
							AndroidUtils.dip2px(context, 6));
					layoutParams.setMargins(6, 0, 6, 0);
					imgview.setBackgroundResource(R.drawable.play_hide);

					ll_dot.addView(imgview, layoutParams);
				}
			}
		}
		// The dot array and the page listener exist only with two or more pages, so setCurDot is
		// never reached while dots is null.
		if (viewPager_size > 1) {

			dots = new ImageView[viewPager_size];
			for (int i = 0; i < viewPager_size; i++) {
				dots[i] = (ImageView) ll_dot.getChildAt(i);
			}
			currentIndex = 0;
			dots[currentIndex].setBackgroundResource(R.drawable.play_display); // 第一个默认高亮

			// Each page change moves the highlighted dot, then calls the reSetSendBtnStyle hook.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					setCurDot(position);
					reSetSendBtnStyle();

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		}
	}

	/**
	 * The view pager default will select the first item, to reset the PAYBTN
	 * Style
	 */
	public void reSetSendBtnStyle() {

	}

	/**
	 * Ignores out-of-range positions and the page already shown; otherwise it dims every dot and
	 * lights the one for positon.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > viewPager_size - 1
				|| currentIndex == positon) {
			return;
		}

		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(R.drawable.play_hide);
		}

		dots[positon].setBackgroundResource(R.drawable.play_display);
		currentIndex = positon;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		Log.e(TAG, "初始化View");
		View view = LayoutInflater.from(
				this.context)
				.inflate(R.layout.viewpager_gift, null);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		ll_dot = (LinearLayout) view.findViewById(R.id.ll_channel_dots);

		Log.e(TAG, "添加View");
		this.addView(view);

	}

	/**
	 * 初始化viewpager的view
	 * 
	 * @param num
	 * @return
	 */
	private View getViewPagerItem(int num) {
		// Returns the GridView from the inflated page layout rather than its root, which
		// setFirstSelected relies on when it casts list_Views entries to GridView.
		View viewPagrItem = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.gridview_gift, null);
		GridView view = (GridView) viewPagrItem.findViewById(R.id.gridview);
		view.setNumColumns(4);
		// Each page gets its own adapter, given the full list, its page number and the page size;
		// the field ends up holding the last page's adapter, which getAdapter returns.
		adapter = new GiftAdapter(context, list, num, pageItemCount) {

			@Override
			public void setGiftSendBtnStyle() {
				GridViewGallery.this.onGiftSendBtnStyle();
			}
		};
		view.setAdapter(adapter);

		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				Log.e("tubing", "run: view==" + view);
				Log.e("tubing", "view.isSelected()==" + view.isSelected());
				view.setSelected(true);
				view.setBackgroundResource(R.drawable.ll_frame_bg);

				// Converts the position within this page into an index in the whole list, e.g.
				// page 1, position 3 at 8 per page gives 11.
				int itemIndex = (num * pageItemCount) + position;

				Gift gift = list.get(itemIndex);

				LogUtils.d("xx", "gift name:" + gift.getName());

				getGift(gift);
				onGiftSendBtnStyle();

			}

		});
		return view;
	}

	/**
	 * To get the current gift status
	 * 
	 * @param gift
	 */
	public void getGift(Gift gift) {

	}

	/**
	 * According the status to reset the PayBtn Style
	 */
	public void onGiftSendBtnStyle() {

	}

	public GiftAdapter getAdapter() {
		GiftAdapter gift = adapter;
		return adapter;
	}

	public int getViewWidth(View view) {
		view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return (view.getMeasuredWidth());

	}

	public int getViewHeight(View view) {
		view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		return view.getMeasuredHeight();

	}

	/**
	 * Simulates a click on the first cell of the first page, which runs the item click listener
	 * above; it needs that grid to have laid out a child, since getChildAt(0) is dereferenced for
	 * its id.
	 */
	public void setFirstSelected() {
		if (list_Views != null && list_Views.size() > 0) {
			Log.e("tubing", "setFirstSelected:list_Views.size() > 0 ");
			Log.e("tubing", "setFirstSelected:list_Views == " + list_Views);
			GridView list1 = (GridView) list_Views.get(0);
			if (list1 != null) {
				Log.e("tubing", "setFirstSelected:view != null ");
				list1.performItemClick(list1.getChildAt(0), 0, list1
						.getChildAt(0).getId());
			}
		}
	}

	/**
	 * Inflation-only constructor: no list is set and no pages or dots are built.
	 */
	public GridViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

}
