/*
 * Builds two identical horizontal RadioGroup button bars, a fixed header and a navigation bar,
 * from the same text and id arrays, and keeps their checked button in sync. Each button click goes
 * to onClick. It checks the same id in both groups, restyles the navigation bar titles, shows or
 * hides an optional sort row under each bar, and then forwards the click to the caller's listener.
 * The sort rows exist only when setSortItemEnable(true) is called before getFixedHeader and
 * getNavigationBar. setSortText and getSortText need those rows to have been built.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.AndroidUtils;

/**
 * Acts as the click listener of every button it creates, so one handler serves both bars.
 */
public class SyncNavigationBar implements OnClickListener{

	/**
	 * Passed to createNavigationBar to pick the group id: fixed_bar for 0, navigation_bar for any
	 * other value.
	 */
	private static final int TYPE_FIXED_HEADER = 0;
	private static final int TYPE_NAVIGATION_BAR = 1;
	
	private RadioGroup mFixedHeader;
	private RadioGroup mNavigationBar;

	private Context mContext;
	private OnClickListener mClickListener;
	private SortCallBack mCallBack;
	private PopupWindow mPopupWindow;
	/**
	 * Button ids for which the sort rows are shown; a click on any other id hides them, and null
	 * leaves their visibility untouched.
	 */
	private int[] mSortItemIds;
	private View mFixedHeaderSortLayout;
	private View mNavigationBarSortlayout;
	/**
	 * Must be set before the two getters run, since each getter decides once whether to wrap its
	 * bar with a sort row.
	 */
	private boolean mSortItemEnable = false;

	public interface SortCallBack {
		public void onShowSort(View v);
	}
	/**
	 * Both bars are built from the same arrays, so each button id appears once in each group;
	 * mismatched array lengths throw before any view is created.
	 */
	public SyncNavigationBar(Context context, int backgroundId,
			int titleColorId, int[] buttonTexts, int[] buttonIds) {
		this.mContext = context;
		if (buttonTexts.length != buttonIds.length) {
			throw new RuntimeException("buttonTexts.length != ids.length !");
		}
		mFixedHeader = createNavigationBar(TYPE_FIXED_HEADER, backgroundId,
				titleColorId, buttonTexts, buttonIds);
		mNavigationBar = createNavigationBar(TYPE_NAVIGATION_BAR,
				backgroundId, titleColorId, buttonTexts, buttonIds);
	}
	
	/**
	 * After building, setDefaultCheck starts both groups and the title styling on defCheckedId
	 * without firing the external listener or the sort-row logic.
	 */
	public SyncNavigationBar(Context context, int backgroundId,
			int titleColorId, int[] buttonTexts, int[] buttonIds, int defCheckedId) {
		this.mContext = context;
		if (buttonTexts.length != buttonIds.length) {
			throw new RuntimeException("buttonTexts.length != ids.length !");
		}
		mFixedHeader = createNavigationBar(TYPE_FIXED_HEADER, backgroundId,
				titleColorId, buttonTexts, buttonIds);
		mNavigationBar = createNavigationBar(TYPE_NAVIGATION_BAR,
				backgroundId, titleColorId, buttonTexts, buttonIds);
		setDefaultCheck(defCheckedId);
	}

	public void setSortItemEnable(boolean enable){
		mSortItemEnable = enable;
	}
	
	public void setSortItemIds(int[] itemIds){
		mSortItemIds = itemIds;
	}
	
	/**
	 * With sorting enabled, wraps the header group in a vertical layout with a new sort row
	 * beneath it and stores that row for setSortText and onClick; otherwise returns the group
	 * itself, which is a LinearLayout subclass.
	 */
	public LinearLayout getFixedHeader() {
		if(mSortItemEnable){
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(mFixedHeader);
			mFixedHeaderSortLayout = getSortItemView();
			layout.addView(mFixedHeaderSortLayout);
			return layout;
		}
		return (LinearLayout)mFixedHeader;
	}

	/**
	 * Builds a white horizontal row holding a label with id sort_view_type_item and an empty
	 * image; a tap anywhere on the row hands the row view to the SortCallBack if one is set.
	 */
	private View getSortItemView(){
		
		LinearLayout v = new LinearLayout(mContext);
		v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		v.setOrientation(LinearLayout.HORIZONTAL);
		v.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv = new TextView(mContext);
		tv.setPadding(20, 20, 0,20);
		tv.setText("默认");
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label is 34 dp.
		tv.setTextSize(1, 34);
		tv.setTextColor(Color.parseColor("#fac202"));
		tv.setGravity(Gravity.LEFT);
		tv.setId(R.id.sort_view_type_item);

		v.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCallBack != null){
					mCallBack.onShowSort(v);
				}
			}
		});
		ImageView iv = new ImageView(mContext);
		iv.setPadding(15, 0, 0, 0);
		v.addView(tv);
		v.addView(iv);
		return v;
	}
	
	/**
	 * Both getters must first have run with sorting enabled, or the stored rows are null.
	 */
	public void setSortText(String text){
		((TextView)mNavigationBarSortlayout.findViewById(R.id.sort_view_type_item))
		.setText(text);
		((TextView)mFixedHeaderSortLayout.findViewById(R.id.sort_view_type_item))
		.setText(text);
	}
	
	/**
	 * Reads only the navigation bar's row, which setSortText keeps equal to the header's.
	 */
	public String getSortText(){
		return ((TextView)mNavigationBarSortlayout.findViewById(R.id.sort_view_type_item))
		.getText().toString();
	}
	
	public LinearLayout getNavigationBar() {
		if(mSortItemEnable){
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(mNavigationBar);
			mNavigationBarSortlayout = getSortItemView();
			layout.addView(mNavigationBarSortlayout);
			return layout;
		}
		return (LinearLayout)mNavigationBar;
	}

	public void setOnClickListener(OnClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * 建立导航条view
	 * 
	 * @param type
	 * @param backgroundId
	 * @param titleColorId
	 * @param titleIdArray
	 *            text
	 * @param textIdArray
	 *            text id
	 * @return
	 */
	private RadioGroup createNavigationBar(int type,
			int backgroundId, int titleColorId, int[] titleIdArray,
			int[] textIdArray) {
		RadioGroup radioGroup = new RadioGroup(mContext);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		// One params instance with width 0 and weight 1 is passed for every button, so the width
		// is split evenly; three buttons each get a third.
		RadioGroup.LayoutParams titleParams = new RadioGroup.LayoutParams(
				0, RadioGroup.LayoutParams.MATCH_PARENT, 1.f);// 容器
		titleParams.gravity = Gravity.CENTER;
		if (type == TYPE_FIXED_HEADER) {
			radioGroup.setId(R.id.fixed_bar);
		} else {

			radioGroup.setId(R.id.navigation_bar);
		}
		for (int i = 0; i < textIdArray.length; i++) {// 创建容器中的text
			RadioButton textView = createRadioButton(backgroundId,
					titleColorId);
			// The caller's id lets onClick, check and the title styling find the matching button
			// in either group.
			textView.setId(textIdArray[i]);
			textView.setOnClickListener(this);
			textView.setText(titleIdArray[i]);
			radioGroup.addView(textView, i, titleParams);
		}
		return radioGroup;
	}

	/**
	 * clearCheckTitle runs first so its reset to 15 dp and the second triangle cannot overwrite
	 * the highlight on the chosen button.
	 */
	public void setDefaultCheck(int untilId){
		mFixedHeader.check(untilId);
		mNavigationBar.check(untilId);
		clearCheckTitle();
		setCheckTitle(untilId);
	}
	
	/**
	 * Passes the header's button with this id to onClick, so the listener and sort rows react as
	 * to a real tap; the id must belong to a created button.
	 */
	public void check(int id) {
		onClick(mFixedHeader.findViewById(id));
	}
	
	/**
	 * 建立导航条按钮
	 * 
	 * @param backgroundId
	 * @param color
	 * @return
	 */
	private RadioButton createRadioButton(int backgroundId, int color) {
		RadioButton findViewTask = new RadioButton(mContext);
		// Hides the radio circle so each button shows only its background and text.
		findViewTask.setButtonDrawable(android.R.color.transparent);
		findViewTask.setGravity(Gravity.CENTER);
		findViewTask.setBackgroundResource(backgroundId);
		findViewTask.setTextColor(mContext.getResources().getColorStateList(
				color));
		return findViewTask;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		// Checking the id in both groups keeps header and bar on the same selection whichever one
		// was tapped.
		mFixedHeader.check(id);
		mNavigationBar.check(id);
		clearCheckTitle();
		setCheckTitle(id);
		// With mSortItemIds {A, C}, a click on C shows both sort rows and a click on B hides both;
		// nothing changes unless both rows exist.
		if(mSortItemEnable){
			if(mSortItemIds != null && mFixedHeaderSortLayout != null && mNavigationBarSortlayout != null){
				boolean isSortId = false;
				for(int i=0;i<mSortItemIds.length;i++){
					if(id == mSortItemIds[i]){
						isSortId = true;
						break;
					}
				}
				mFixedHeaderSortLayout.setVisibility(isSortId ? View.VISIBLE : View.GONE);
				mNavigationBarSortlayout.setVisibility(isSortId ? View.VISIBLE : View.GONE);
			}
		}
		
		// Called last, once both groups and rows already reflect the new selection.
		if (mClickListener != null) {// 点击事件
			mClickListener.onClick(v);
		}
	}
	
	public void setSortCallBack(SortCallBack callBack){
		this.mCallBack = callBack;
	}
	/**
	 * 设置控件某个item内部选中背景
	 * 
	 * @param id
	 */
	@SuppressWarnings("deprecation")
	private void setCheckTitle(int id) {
		// Only the navigation bar's button is restyled; the fixed header keeps its plain look.
		RadioButton radioButton = (RadioButton) mNavigationBar
				.findViewById(id);
		// 获得下三角图像
		Drawable triangle = mContext.getResources().getDrawable(
				R.drawable.home_title_triangle);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; otherwise the triangle has zero size.
		triangle.setBounds(0, 0, triangle.getMinimumWidth(),
				triangle.getMinimumHeight());
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) radioButton
				.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		radioButton.setLayoutParams(lp);
		radioButton.setTextSize(1, 16);
		radioButton.setAlpha((float) 1);
		radioButton.setCompoundDrawables(null, null, null, triangle);
	}
	
	/**
	 * 恢复初始状态
	 */
	@SuppressWarnings("deprecation")
	private void clearCheckTitle() {
		// 获得不选中小三角图像
		Drawable triangle2 = mContext.getResources().getDrawable(
				R.drawable.home_title_triangle2);
		triangle2.setBounds(0, 0, triangle2.getMinimumWidth(),
				triangle2.getMinimumHeight());

		// Resets only the buttons with ids navigation_bar_1, navigation_bar_2 and
		// navigation_bar_3, so the bar is expected to contain those three.
		RadioButton radioButton = (RadioButton) mNavigationBar
				.findViewById(R.id.navigation_bar_1);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) radioButton
				.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		radioButton.setLayoutParams(lp);
		radioButton.setTextSize(1, 15);
		radioButton.setCompoundDrawables(null, null, null, triangle2);
		radioButton.setAlpha((float) 0.9);

		RadioButton radioButton2 = (RadioButton) mNavigationBar
				.findViewById(R.id.navigation_bar_2);
		// Buttons 2 and 3 receive the first button's params object, already set to zero margins.
		radioButton2.setLayoutParams(lp);
		radioButton2.setTextSize(1, 15);
		radioButton2.setCompoundDrawables(null, null, null, triangle2);
		radioButton2.setAlpha((float) 0.9);

		RadioButton radioButton3 = (RadioButton) mNavigationBar
				.findViewById(R.id.navigation_bar_3);
		radioButton3.setLayoutParams(lp);
		radioButton3.setTextSize(1, 15);
		radioButton3.setCompoundDrawables(null, null, null, triangle2);
		radioButton3.setAlpha((float) 0.9);
	}
}
