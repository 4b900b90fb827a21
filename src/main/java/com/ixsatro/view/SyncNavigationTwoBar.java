/*
 * Builds two matching RadioGroup button bars, a fixed header and a navigation bar, from the same
 * text and id arrays and keeps their checked button in sync. A button click goes through onClick,
 * which checks the same id in both groups, shows or hides the optional sort row under each bar,
 * and forwards the click to the caller's listener. Button text size, alpha and drawables are left
 * as created. The sort rows exist only when sorting is enabled before the two getters are called.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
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

public class SyncNavigationTwoBar implements OnClickListener{

	private static final int TYPE_FIXED_HEADER = 0;
	private static final int TYPE_NAVIGATION_BAR = 1;
	
	private RadioGroup mFixedHeader;
	private RadioGroup mNavigationBar;

	private Context mContext;
	private OnClickListener mClickListener;
	private SortCallBack mCallBack;
	private PopupWindow mPopupWindow;
	private int[] mSortItemIds;
	private View mFixedHeaderSortLayout;
	private View mNavigationBarSortlayout;
	private boolean mSortItemEnable = false;

	public interface SortCallBack {
		public void onShowSort(View v);
	}
	/**
	 * Both groups come from the same arrays, so each id exists once in each; unequal array lengths
	 * throw before any view is made.
	 */
	public SyncNavigationTwoBar(Context context, int backgroundId,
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
	 * Here setDefaultCheck only checks the id in both groups; the sort rows and external listener
	 * are not touched.
	 */
	public SyncNavigationTwoBar(Context context, int backgroundId,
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
	 * With sorting enabled, wraps the header group with a new sort row and stores the row for
	 * setSortText and onClick; otherwise returns the group, a LinearLayout subclass.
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

	private View getSortItemView(){
		
		LinearLayout v = new LinearLayout(mContext);
		v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		v.setOrientation(LinearLayout.HORIZONTAL);
		v.setGravity(Gravity.CENTER_VERTICAL);
		TextView tv = new TextView(mContext);
		tv.setPadding(20, 20, 0,20);
		tv.setText("默认");
		// dip2px turns 34 into pixels for this screen, and the size is applied in pixel units,
		// giving a 34 dp label.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.dip2px(mContext, 34));
		tv.setTextColor(Color.parseColor("#fac202"));
		tv.setGravity(Gravity.LEFT);
		tv.setId(R.id.sort_view_type_item);

		// A tap anywhere on the row hands the row view to the SortCallBack, if one is set.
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
		// Every button shares one params object with width 0 and weight 1, so the width is split
		// evenly, and each is centred vertically; the group itself sets no gravity.
		RadioGroup.LayoutParams titleParams = new RadioGroup.LayoutParams(
				0, RadioGroup.LayoutParams.MATCH_PARENT, 1.f);// 容器
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		if (type == TYPE_FIXED_HEADER) {
			radioGroup.setId(R.id.fixed_bar);
		} else {

			radioGroup.setId(R.id.navigation_bar);
		}
		for (int i = 0; i < textIdArray.length; i++) {// 创建容器中的text
			RadioButton textView = createRadioButton(backgroundId,
					titleColorId);
			textView.setId(textIdArray[i]);
			textView.setOnClickListener(this);
			textView.setText(titleIdArray[i]);
			radioGroup.addView(textView, i, titleParams);
		}
		return radioGroup;
	}

	/**
	 * Only checks; it does not call onClick, so no listener call or sort-row change follows.
	 */
	public void setDefaultCheck(int untilId){
		mFixedHeader.check(untilId);
		mNavigationBar.check(untilId);
	}
	
	/**
	 * Routes the header's button with this id through onClick so it behaves like a tap; the id
	 * must belong to a created button.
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
		
		// Checking the id in both groups keeps the two bars on the same selection whichever one
		// was tapped.
		mFixedHeader.check(id);
		mNavigationBar.check(id);
		
		// The rows are shown only when the clicked id is in mSortItemIds; with {A, C}, clicking B
		// hides both. Nothing changes unless both rows were built.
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
		
		// Called last, once both groups and rows already show the new state.
		if (mClickListener != null) {// 点击事件
			mClickListener.onClick(v);
		}
	}
	
	public void setSortCallBack(SortCallBack callBack){
		this.mCallBack = callBack;
	}
}
