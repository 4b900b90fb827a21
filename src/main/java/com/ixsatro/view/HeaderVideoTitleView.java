/*
 * A two-tab header: tapping the first label selects index 0 and tapping the second selects index
 * 1. selectItem reports the index to an optional IvideoTitle listener and recolors the labels and
 * their indicator views. The selected tab gets the accent color on its text and indicator, and the
 * other tab gets the dimmed text color and a white indicator. Callers may also call selectItem
 * directly to set the initial tab, and the listener is notified then too.
 */
package com.ixsatro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;

public class HeaderVideoTitleView extends LinearLayout {

	private TextView txv_zhibo_text;
    private IvideoTitle ivideoTitle;
	private TextView txv_page_text;
	private View rbtn_zb;
	private View rbtn_zy;

    private TextView mTvTitle;
	private Context mContext;

	/**
	 * Only this constructor sets ivideoTitle, and selectItem skips the call when it is null.
	 */
	public HeaderVideoTitleView(Context context,IvideoTitle ivideoTitle) {
		super(context);

        this.ivideoTitle=ivideoTitle;
        initView(context);
	}

	public HeaderVideoTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeaderVideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Attached to this view, so the ids below are looked up in this layout.
		LayoutInflater.from(mContext).inflate(R.layout.layout_video_title,
                this,true);

		txv_page_text = (TextView)findViewById(R.id.txv_page_text);
		txv_page_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectItem(0);
            }
        });
		txv_zhibo_text = (TextView)findViewById(R.id.txv_zhibo_text);
        txv_zhibo_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectItem(1);
            }
        });

		// Indicator views: rbtn_zy pairs with txv_page_text (index 0) and rbtn_zb pairs with
		// txv_zhibo_text (index 1).
		rbtn_zy = findViewById(R.id.rbtn_zy);
		rbtn_zb = findViewById(R.id.rbtn_zb);

	}


    /**
     * Receives the tab index chosen by a tap or by a direct selectItem call.
     */
    public interface IvideoTitle {
        void getVideoItem(int index);
    }

    public void selectItem(int index) {
        // The listener is told before the colors change.
        if (ivideoTitle != null) {
            ivideoTitle.getVideoItem(index);
        }
        // Only 0 selects the first tab; every other value, not just 1, selects the second.
        if (index == 0) {
            txv_page_text.setTextColor(mContext.getResources().getColor(R.color.color_ff4256));
            txv_zhibo_text.setTextColor(mContext.getResources().getColor(R.color.color_88000000));

            rbtn_zy.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_ff4256));
            rbtn_zb.setBackgroundColor(mContext.getResources().getColor(
                    R.color.white));
        } else {
            txv_page_text.setTextColor(mContext.getResources().getColor(R.color.color_88000000));
            txv_zhibo_text.setTextColor(mContext.getResources().getColor(R.color.color_ff4256));

            rbtn_zy.setBackgroundColor(mContext.getResources().getColor(
                    R.color.white));
            rbtn_zb.setBackgroundColor(mContext.getResources().getColor(
                    R.color.color_ff4256));
        }
    }


}
