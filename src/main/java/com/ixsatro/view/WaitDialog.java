/*
 * Builds a modal loading dialog from a layout with its background made transparent, so only the
 * loading content shows, and touching outside the dialog does not dismiss it.
 */
package com.ixsatro.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.ixsatro.R;

public class WaitDialog extends Dialog{
	@SuppressLint("CutPasteId")
	public WaitDialog(Context context) {
		super(context, R.style.loading_dialog);
		View v = LayoutInflater.from(context).inflate(R.layout.loading_activity, null, false);
		v.setBackgroundColor(Color.TRANSPARENT);
		this.setCanceledOnTouchOutside(false);
		setContentView(v);
	}
	
}
