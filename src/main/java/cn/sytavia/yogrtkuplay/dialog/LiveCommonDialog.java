/*
 * Builds a bottom action sheet that the caller shapes into one of three modes: share (timeline and
 * Facebook), end broadcast (one OK button), or top-up (one recharge button plus the small title).
 * Each mode method and setter returns this, so calls can be chained before show. A tap on any
 * option runs that option's listener if one was set, and then always dismisses the sheet. The
 * group option becomes visible when a group listener is attached; setEndMode and setTopupMode hide
 * it again.
 */
package cn.sytavia.yogrtkuplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.R;

/**
 * Four one-method listener interfaces keep each option's handler separate; any left unset still
 * dismisses on tap.
 */
public class LiveCommonDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvSmallTilte;
    private TextView tvButton1;
    private TextView tvTimeline;
    private TextView tvGroup;
    private TextView tvFacebook;
    private TextView tvCancel;
    private OnGroupClickListener groupClickListener;

    /**
     * Fired by the view with id tvMore, which init binds to tvTimeline.
     */
    private OnTimelineClickListener tiemlineClickListener;
    private OnFacebookClickListener facebookClickListener;
    private OnButton1ClickListener btn1ClickListener;

    public LiveCommonDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        init(context);
    }

    private LiveCommonDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public void init(Context context) {
        setContentView(R.layout.dialog_live_common);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSmallTilte = (TextView) findViewById(R.id.tvSmallTilte);
        tvButton1 = (TextView) findViewById(R.id.tvButton1);
        tvTimeline = (TextView) findViewById(R.id.tvMore);
        tvGroup = (TextView) findViewById(R.id.tvGroup);
        tvFacebook = (TextView) findViewById(R.id.tvFacebook);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

        ThisOnClickListener onClickListener = new ThisOnClickListener();
        tvButton1.setOnClickListener(onClickListener);
        tvTimeline.setOnClickListener(onClickListener);
        tvFacebook.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        tvGroup.setOnClickListener(onClickListener);

        // Full width and anchored to the bottom-left, so the sheet rises from the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        if (groupClickListener != null) {
            tvGroup.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the timeline and Facebook options and hides the small title; the group and button1
     * visibility is left as the layout or earlier calls set it.
     */
    public LiveCommonDialog setShareMode() {
        tvFacebook.setVisibility(View.VISIBLE);
        tvTimeline.setVisibility(View.VISIBLE);
        tvSmallTilte.setVisibility(View.GONE);
        tvTitle.setText(R.string.share_live_broadcast);

        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Hides all share and group options, leaving the title and one OK button.
     */
    public LiveCommonDialog setEndMode() {
        tvFacebook.setVisibility(View.GONE);
        tvTimeline.setVisibility(View.GONE);
        tvButton1.setVisibility(View.VISIBLE);
        tvSmallTilte.setVisibility(View.GONE);
        tvGroup.setVisibility(View.GONE);

        tvButton1.setText(R.string.OK);
        tvTitle.setText(R.string.end_broadcast);

        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Like setEndMode, but keeps the small title visible and labels the single button for
     * recharge.
     */
    public LiveCommonDialog setTopupMode() {
        tvFacebook.setVisibility(View.GONE);
        tvTimeline.setVisibility(View.GONE);
        tvGroup.setVisibility(View.GONE);
        tvButton1.setVisibility(View.VISIBLE);
        tvSmallTilte.setVisibility(View.VISIBLE);

        tvButton1.setText(R.string.recharge);
        tvTitle.setText(R.string.not_enough_coin_);

        setCanceledOnTouchOutside(true);
        return this;
    }

    public LiveCommonDialog setSmallTitleVisible(int visibility) {
        tvSmallTilte.setVisibility(visibility);
        return this;
    }

    public LiveCommonDialog setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public LiveCommonDialog setBtn1Text(String title) {
        tvButton1.setText(title);
        return this;
    }

    public LiveCommonDialog setOnButton1ClickListener(OnButton1ClickListener btn1ClickListener) {
        this.btn1ClickListener = btn1ClickListener;
        return this;
    }

    public LiveCommonDialog setOnTimelineClickListener(OnTimelineClickListener tiemlineClickListener) {
        this.tiemlineClickListener = tiemlineClickListener;
        return this;
    }

    public LiveCommonDialog setOnFacebookClickListener(OnFacebookClickListener facebookClickListener) {
        this.facebookClickListener = facebookClickListener;
        return this;
    }

    /**
     * Calling this after setEndMode or setTopupMode makes the group option visible again.
     */
    public LiveCommonDialog setOnGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
        if (tvGroup != null) {
            tvGroup.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private class ThisOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel only dismisses; every other option calls its listener first, then dismisses.
            if (v.getId() == R.id.tvCancel) {
                dismiss();
            } else if (v.getId() == R.id.tvMore) {
                if (tiemlineClickListener != null) {
                    tiemlineClickListener.onClick(v);
                }
                dismiss();
            } else if (v.getId() == R.id.tvFacebook) {
                if (facebookClickListener != null) {
                    facebookClickListener.onClick(v);
                }
                dismiss();
            } else if (v.getId() == R.id.tvButton1) {
                if (btn1ClickListener != null) {
                    btn1ClickListener.onClick(v);
                }
                dismiss();
            } else if (v.getId() == R.id.tvGroup) {
                if (groupClickListener != null) {
                    groupClickListener.onClick(v);
                }
                dismiss();
            }
        }
    }

    public interface OnGroupClickListener {
        void onClick(View v);
    }

    public interface OnTimelineClickListener {
        void onClick(View v);
    }

    public interface OnFacebookClickListener {
        void onClick(View v);
    }

    public interface OnButton1ClickListener {
        void onClick(View v);
    }
}
