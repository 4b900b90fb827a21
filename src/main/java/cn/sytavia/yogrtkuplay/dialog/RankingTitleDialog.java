/*
 * Shows a drop-down picker for a ranking period, with 0 for daily, 1 for weekly and 2 for monthly.
 * The constructor highlights the period the caller passes in. A tap stores the new position,
 * resets all three colours, reports the choice to the listener and highlights the choice. Every
 * tap on an option closes the picker.
 */
package cn.sytavia.yogrtkuplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.util.ViewUtil;

/**
 * Set as the click listener for all three options in init.
 */
public class RankingTitleDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rlDaily;
    private TextView tvDaily;
    private TextView tvWeek;
    private TextView tvMonth;
    private OnOnViewClickListener viewClick;

    /**
     * 0 daily, 1 weekly; any other value is treated as monthly when init colours the rows.
     */
    private int selectedPos;

    public RankingTitleDialog(Context context, int width, int pos) {
        super(context, R.style.TransparencyDialogStyle);
        init(context, width, pos);
    }

    public void init(Context context, int width, int pos) {
        this.context = context;
        setContentView(R.layout.live_view_ranking_titlepopup);
        rlDaily = (RelativeLayout) findViewById(R.id.rlDaily);
        tvDaily = (TextView) findViewById(R.id.tvDaily);
        tvWeek = (TextView) findViewById(R.id.tvWeek);
        tvMonth = (TextView) findViewById(R.id.tvMonth);

        rlDaily.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);

        // A pos of 5, for example, falls to the else branch and highlights the month row.
        this.selectedPos = pos;
        if (selectedPos == 0) {
            tvDaily.setTextColor(context.getResources().getColor(R.color.teal_blue));
        } else if (selectedPos == 1) {
            tvWeek.setTextColor(context.getResources().getColor(R.color.teal_blue));
        } else {
            tvMonth.setTextColor(context.getResources().getColor(R.color.teal_blue));
        }

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is the width the caller passes in plus 50dp converted to pixels, placed at
        // the top centre.
        lp.width = width + ViewUtil.dip2px(context, 50.0F);
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlDaily) {
            // selectedPos is updated before reset so the listener receives the new position.
            selectedPos = 0;
            // The daily row is a RelativeLayout, so tvDaily is passed instead of v, because reset
            // casts its argument to TextView to read the title.
            reset(tvDaily);
            tvDaily.setTextColor(context.getResources().getColor(R.color.teal_blue));
        } else if (v.getId() == R.id.tvWeek) {
            selectedPos = 1;
            reset(v);
            tvWeek.setTextColor(context.getResources().getColor(R.color.teal_blue));
        } else if (v.getId() == R.id.tvMonth) {
            selectedPos = 2;
            reset(v);
            tvMonth.setTextColor(context.getResources().getColor(R.color.teal_blue));
        }
        dismiss();
    }

    /**
     * Besides greying all three rows, this is the only place that notifies viewClick, passing the
     * tapped text and selectedPos; the caller then re-highlights the chosen row.
     */
    private void reset(View v) {
        tvDaily.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        tvWeek.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        tvMonth.setTextColor(context.getResources().getColor(R.color.dark_grey_blue));
        if (viewClick != null) {
            viewClick.onClick(v, ((TextView)v).getText().toString(), selectedPos);
        }
    }

    public RankingTitleDialog setOnViewClickListener(OnOnViewClickListener viewClick) {
        this.viewClick = viewClick;
        return this;
    }

    public interface OnOnViewClickListener {
        void onClick(View v, String title, int pos);
    }
}
