/*
 * A dialog that shows a caller-supplied view centred on screen and closes when touched outside.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.ixsatro.R;

public class GeneralCenterDialog extends Dialog implements View.OnClickListener {

	/**
	 * 点击事件监听
	 */
	private View.OnClickListener mClickListener;

	 private View.OnClickListener mCancelListener;

	/**
	 * 上下文对象
	 */
	private Context mContext;

	public GeneralCenterDialog(Context context, View view) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		setContentView(view);
		// 设置windows属性
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
	}	

	public void setOnClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}
	
	public  void setCancelListener(View.OnClickListener listener){
	}
	
	/**
	 * Dismisses for any view that has this dialog set as its click listener.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

}
