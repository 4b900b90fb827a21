/*
 * A dialog at the bottom of the screen that shows a caller-supplied view and closes when touched
 * outside. The constructor taking isGift also keeps the context and makes the window 80 percent
 * opaque. The two-argument constructor instead stretches the window to the display width. onClick
 * dismisses for any view it is registered on.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsatro.R;

public class GeneralDialog extends Dialog implements View.OnClickListener {

	/**
	 * 点击事件监听
	 */
	private View.OnClickListener mClickListener;

	 private View.OnClickListener mCancelListener;

	/**
	 * 上下文对象
	 */
	private Context mContext;

	public GeneralDialog(Context context, View view,boolean isGift) {
		super(context, R.style.MyDialogStyleBottom);
		this.mContext=context;
		this.setCanceledOnTouchOutside(true);
		setContentView(view);
		// 设置windows属性
		Window window = this.getWindow();
		WindowManager windowManager = window.getWindowManager();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 0.8f;// 0.0-1.0
		window.setAttributes(lp);
	}	
	public GeneralDialog(Context context, View view) {
		super(context, R.style.MyDialogStyleBottom);
		this.setCanceledOnTouchOutside(true);
		setContentView(view);
		// 设置windows属性
		Window window = this.getWindow();
		WindowManager windowManager = window.getWindowManager();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// Uses the default display's pixel width, so the dialog window spans the full screen
		// width.
		lp.width = windowManager.getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}	

	public void setOnClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}
	
	public  void setCancelListener(View.OnClickListener listener){
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}

}
