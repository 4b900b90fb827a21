/*
 * Clickable text span that passes its text to a Callback when tapped and draws it in a fixed RGB
 * colour.
 */
package com.ixsatro.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class AtClickSpan extends ClickableSpan {

	private Callback callback;
	private CharSequence msg;
	
	public AtClickSpan(CharSequence msg,Callback callback){
		this.msg = msg;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View widget) {
		if(callback != null){
			callback.onCallback(msg.toString());
		}
	}
	
	public interface Callback{
		public void onCallback(String msg);
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Super is not called, so only the colour is set and the default link underline is not
		// applied.
		ds.setColor(Color.rgb(0xff, 0x49, 0x7c));
	}

}
