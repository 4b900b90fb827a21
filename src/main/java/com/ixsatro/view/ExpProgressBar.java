/*
 * A progress bar with a caption that shows experience toward the next level as "exp/levelUpExp",
 * plus a level label. It is inflated from a layout and added as this view's child.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsatro.R;

public class ExpProgressBar extends LinearLayout {
	private ProgressBar expProgressBar;
	private TextView expText;
	private View expLayout;
	private TextView levelValue; 
	private ImageView levelImg;
	
	
	public ExpProgressBar(Context context, AttributeSet attrs){
		
		super(context,attrs);
		
		expLayout = LayoutInflater.from(context).inflate(R.layout.exp_progressbar, null);
		
		expProgressBar =(ProgressBar) expLayout.findViewById(R.id.expProgressBar);
		expText = (TextView) expLayout.findViewById(R.id.expText);
		levelValue = (TextView) expLayout.findViewById(R.id.levelValue);
		addView(expLayout);
		
	}
	/**
	 * The maximum is set before the progress so the progress is measured against the new maximum.
	 * Example: 30 and 120 fill a quarter of the bar and read "30/120".
	 */
	public void setExp(int exp,int levelUpExp) {
		expProgressBar.setMax(levelUpExp);
		expProgressBar.setProgress(exp);
		expText.setText(exp + "/" + levelUpExp);
	}
	
	public void setExp(int exp,int levelUpExp,String level,String grade) {
		levelValue.setText(level);
		setExp(exp, levelUpExp);
	}
		
	private void levelChange(int level) {
	}

	public void reSize(int w,int h) {
		
	}

	
}
