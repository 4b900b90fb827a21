/*
 * Pops up a period picker with daily, weekly and monthly entries. It is pinned to the top centre
 * of the screen and closes when the user touches outside it. The entry at selectedPos is drawn in
 * the primary colour. Tapping an entry recolours all three, reports the entry's text and its
 * position, 0 to 2, to the listener, and then closes the dialog.
 */
package com.quadara.elnolin.android.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class RankingTitleDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rlDaily;
    private TextView tvDaily, tvWeek, tvMonth;
    private OnOnViewClickListener viewClick;
    private int selectedPos;

    public RankingTitleDialog(Context context, int width, int selectedPos) {
        super(context, R.style.TransparencyDialogStyle);
        init(context, width, selectedPos);
    }

    public void init(Context context, int width, int selectedPos) {
        this.context = context;
        setContentView(R.layout.live_view_ranking_titlepopup);
        rlDaily = findViewById(R.id.rlDaily);
        tvDaily = findViewById(R.id.tvDaily);
        tvWeek = findViewById(R.id.tvWeek);
        tvMonth = findViewById(R.id.tvMonth);
        rlDaily.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        this.selectedPos = selectedPos;
        // 0 highlights daily, 1 weekly, and any other value monthly.
        if (selectedPos == 0) {
            tvDaily.setTextColor(context.getResources().getColor(R.color.primary));
        } else if (selectedPos == 1) {
            tvWeek.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            tvMonth.setTextColor(context.getResources().getColor(R.color.primary));
        }
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 17 + 33, which is 50, is passed through dip2px and added to the width given by the
        // caller.
        wl.width = width + UtilsFactory.tools().dip2px(context, 17 + 33);
        window.setAttributes(wl);
        // Anchors the dialog at the top, centred horizontally, instead of in the middle of the
        // screen.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlDaily) {
            // The position is stored before reset is called, so the listener receives the new
            // value.
            selectedPos = 0;
            reset(tvDaily);
            tvDaily.setTextColor(context.getResources().getColor(R.color.primary));
        } else if (v.getId() == R.id.tvWeek) {
            selectedPos = 1;
            reset(v);
            tvWeek.setTextColor(context.getResources().getColor(R.color.primary));
        } else if (v.getId() == R.id.tvMonth) {
            selectedPos = 2;
            reset(v);
            tvMonth.setTextColor(context.getResources().getColor(R.color.primary));
        }
        // Runs after any click, once the listener has been told of the choice.
        dismiss();
    }

    private void reset(View v) {

        // All three labels turn grey first. The caller then colours the chosen one, which happens
        // after the listener has already run.
        tvDaily.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        tvWeek.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        tvMonth.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        if (viewClick != null) {
            // v must be a TextView, because its text is sent as the title.
            viewClick.onClick(v, ((TextView) v).getText().toString(), selectedPos);
        }
    }

    public interface OnOnViewClickListener {
        void onClick(View v, String title, int selectedPos);
    }

    /**
     * Returns the dialog so the call can be chained; passing null stops the notifications.
     */
    public RankingTitleDialog setOnViewClickListener(OnOnViewClickListener first) {
        this.viewClick = first;
        return this;
    }

}
