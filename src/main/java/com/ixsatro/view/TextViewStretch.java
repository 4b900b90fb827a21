/*
 * Wraps a content TextView and a toggle label that switches the content between 2 lines and no
 * line limit. Each setText registers a one-shot global layout listener. Once the text is laid out,
 * onGlobalLayout checks whether the last line is ellipsized, shows the toggle as 全文 or hides it,
 * and removes itself. mExpandHiddenByLayout records that the layout pass, not a caller, hid the
 * toggle. A later truncated text can then show it again, while a caller's setVisibility or
 * single-line setting stays in force.
 */
package com.ixsatro.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.LogUtils;

/**
 * 可展开/折叠的文本控件：内容超出时显示“全文”，点击后展开并显示“收起”，再次点击折叠为两行。
 * 也可设置为单行显示，超出部分以...结尾。
 */
public class TextViewStretch extends FrameLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	
	private TextView contentTv;   	
	private TextView expandTv; 		//展开文本
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;  //视频描述显示的最大行数
	private OnClickListener mClickListener;
	private boolean mIsMessageListPage;
	
	private static final int SHRINK_UP_STATE = 1; 	//折叠
	private static final int SPREAD_STATE = 2; 		//展开
	/**
	 * Per instance: each view keeps its own expand state.
	 */
	private int mState = SHRINK_UP_STATE; 	//当前默认状态竖直折叠的
	private boolean isFromAnchorPage = false;//是否是主播页面引用
	private int SHOW_CONTENT_NONE_STATE=0;//是否隐藏全文标志位
	private boolean mExpandHiddenByLayout = false;
	
	public TextViewStretch(Context context) {
		super(context);
		init();
	}

	public TextViewStretch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextViewStretch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Keeps the listener and also installs it on the frame; taps on the toggle still reach this
	 * class's onClick, which init set on the toggle separately.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.mClickListener = l;
		super.setOnClickListener(l);
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.textview_expand, this, true);	
		contentTv = ((TextView) findViewById(R.id.contentTv));
		expandTv = ((TextView) findViewById(R.id.tv_expand));
		expandTv.setOnClickListener(this);
	}

	/**
	 * 设置文字颜色
	 * @param color
	 */
	public void setTextColor(int color){
		contentTv.setTextColor(color);
	}
	
	/**
	 * 是否是主播页面引用
	 */
	public void setTextGravity(boolean isAnchorPage){
		isFromAnchorPage = isAnchorPage;
	}

	/**
	 * 设置文本TextView是否自动换行
	 * @param isAutoWarp  TRUE 自动换行  FALSE 显示一行
	 */
	public void setTextViewAttribute(boolean isAutoWarp) {
		// False forces one ellipsized line and hides the toggle, and clearing
		// mExpandHiddenByLayout stops onGlobalLayout from showing it again; true only stores the
		// flag.
		this.mIsMessageListPage = isAutoWarp;
		if(!this.mIsMessageListPage) {
			contentTv.setMaxLines(1);
			contentTv.setSingleLine(true);                           //强制一行显示
			contentTv.setEllipsize(TextUtils.TruncateAt.END);       //超出部分在结尾显示...
			expandTv.setVisibility(View.GONE);
			mExpandHiddenByLayout = false;
		}
	}
	
	/**
	 * 隐藏显示全文按钮
	 * @param visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		// Affects only the toggle, not the frame itself; clearing mExpandHiddenByLayout keeps the
		// layout pass from undoing the caller's choice.
		expandTv.setVisibility(visibility);
		mExpandHiddenByLayout = false;
	}
	
	/**
	 * 点击事件展开
	 */
	@Override
	public void onClick(View v) {
		//展开 折叠显示的行数
		if(mState==SPREAD_STATE){
			contentTv.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
			contentTv.requestLayout();
			expandTv.setText("全文");
			mState = SHRINK_UP_STATE;
		}else if(mState ==SHRINK_UP_STATE){
			// Integer.MAX_VALUE lifts the line limit, and requestLayout makes either limit take
			// effect.
			contentTv.setMaxLines(Integer.MAX_VALUE);
			contentTv.requestLayout();
			expandTv.setText("收起");
			mState = SPREAD_STATE;
		}
	}

	/**
	 * 设置文本显示
	 * @param content 内容
	 */
	public void setText(String content) {
		contentTv.setText(content);
		SHOW_CONTENT_NONE_STATE=0;
		// The listener removes itself after one callback, so it is added again for each new text.
		contentTv.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Layout layout = contentTv.getLayout();
		if (layout != null) {
			int lines = layout.getLineCount();//获取行数
			if (lines > 0) {
				// A positive ellipsis count on the last line means the text was cut, as when a
				// 5-line text is shown in 2 lines.
				int ellipsisCount = layout.getEllipsisCount(lines-1);//最后一行超出的数量
				if (ellipsisCount > 0) {
					LogUtils.i("tag", "Text is ellipsized");
					expandTv.setText("全文");
					if (mExpandHiddenByLayout) {
						expandTv.setVisibility(View.VISIBLE);
						mExpandHiddenByLayout = false;
					}
					SHOW_CONTENT_NONE_STATE=1;//有显示全文 log标志位
				} else{
					LogUtils.i("tag", "Text is not ellipsized");	
					// The flag is reset on each setText, so it reflects only the current text.
					if(SHOW_CONTENT_NONE_STATE!=1 && expandTv.getVisibility()==View.VISIBLE){
						expandTv.setVisibility(View.GONE);
						mExpandHiddenByLayout = true;
					}
				}
				
			}
		}
		// Removing the listener here makes the check run once per setText, so later layouts,
		// including those caused by expanding, do not re-evaluate the toggle.
		contentTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
