/*
 * A compound view that inflates a header layout into itself and exposes its single TextView for
 * the title text and an optional left icon. Every constructor runs initView, so mTvTitle is set
 * before any setter can be called.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.AndroidUtils;

public class HeaderTitleView extends LinearLayout {

	private Context mContext;

	private TextView mTvTitle;

	public HeaderTitleView(Context context) {
		super(context);
		initView(context);
	}

	public HeaderTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeaderTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflating with this as root attaches the layout's views directly to this LinearLayout,
		// which is why findViewById below can find them.
		LayoutInflater.from(mContext).inflate(R.layout.layout_header_title,
				this);
		mTvTitle = (TextView) findViewById(R.id.tv_tips);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setTitle(int titleRes) {
		mTvTitle.setText(titleRes);
	}

	public void setEmptyDrawable() {
		mTvTitle.setCompoundDrawables(null, null, null, null);
	}

	public void setLeftDrawable(Drawable leftDrawable) {
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
		// first set to its minimum size; the icon is then spaced 5dp from the text.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		mTvTitle.setCompoundDrawables(leftDrawable, null, null, null);
		mTvTitle.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 5));
	}

}
