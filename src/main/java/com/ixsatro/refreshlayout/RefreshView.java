package com.ixsatro.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixsatro.R;

/**
 * Spinner driven by a frame animation. Inflating with attachToRoot false returns the ImageView
 * (with its layout size), which is then added as the only child.
 */
public class RefreshView extends FrameLayout {

	private ImageView refreshView;
	private AnimationDrawable animationDrawable;
	public RefreshView(Context context) {
		super(context);
		initView();
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RefreshView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		refreshView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.refresh_view, this,false);
		addView(refreshView);
	}

	public void onRefresh(boolean refresh) {
		if(refresh){
			refreshView.setImageResource(R.drawable.anim_refresh_view);
			// The cast requires anim_refresh_view to be an animation-list drawable.
			animationDrawable = (AnimationDrawable) refreshView.getDrawable();
			animationDrawable.start();
		}else if(animationDrawable!= null){
			animationDrawable.stop();
		}
	}

}
