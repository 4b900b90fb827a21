/*
 * Bottom-anchored, full-width dialog that reuses one layout for several prompts: sharing a
 * broadcast, ending it, leaving a seat, leaving a live session and topping up coins. init inflates
 * the views and attaches one shared click handler. A set...Mode() call then chooses which rows
 * show and sets the title, and the set...Listener methods store callbacks. Clicking a row runs its
 * callback, if one is set, and then dismisses the dialog; tvCancel only dismisses. All setters
 * return this so they can be chained before show().
 */
package com.quadara.elnolin.android.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadara.elnolin.android.R;

public class LiveCommonDialog extends Dialog {


    /**
     * tvTimeline is bound to the R.id.tvMore view, and the click handler matches it by that id.
     */
    private TextView tvTitle, tvSmallTilte, tvTimeline, tvFacebook, tvButton1, tvCancel, tvGroup;
    private OnButton1ClickListener btn1ClickListener;
    private OnFacebookClickListener facebookClickListener;
    private OnTimelineClickListener tiemlineClickListener;
    private OnGroupClickListener groupClickListener;

    public LiveCommonDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        init(context);
    }

    private LiveCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Called from the constructors. Calling it again inflates the layout again and replaces every
     * view reference, while the stored callbacks stay as they are.
     */
    public void init(Context context) {
        setContentView(R.layout.dialog_live_common);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSmallTilte = (TextView) findViewById(R.id.tvSmallTilte);
        tvButton1 = (TextView) findViewById(R.id.tvButton1);
        tvTimeline = (TextView) findViewById(R.id.tvMore);
        tvGroup = (TextView) findViewById(R.id.tvGroup);
        tvFacebook = (TextView) findViewById(R.id.tvFacebook);
        tvCancel = (TextView) findViewById(R.id.tvCancel);

        ThisOnClickListener listener = new ThisOnClickListener();
        tvButton1.setOnClickListener(listener);
        tvTimeline.setOnClickListener(listener);
        tvFacebook.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
        tvGroup.setOnClickListener(listener);

        // Setting full width and bottom-left gravity makes the dialog span the bottom edge of the
        // screen, like a sheet.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        if (groupClickListener != null) {
            tvGroup.setVisibility(View.VISIBLE);
        }
        setCanceledOnTouchOutside(true);
    }


    /**
     * Leaves tvButton1 and tvGroup unchanged, so they keep the layout's visibility or whatever an
     * earlier mode set. For example, setEndMode() followed by setShareMode() still shows
     * tvButton1.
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
     * The end, leave-seat and leave-live modes set the same row visibilities and button text and
     * differ only in the title string.
     */
    public LiveCommonDialog setEndMode() {
        tvFacebook.setVisibility(View.GONE);
        tvTimeline.setVisibility(View.GONE);
        tvButton1.setVisibility(View.VISIBLE);
        tvSmallTilte.setVisibility(View.GONE);
        tvGroup.setVisibility(View.GONE);
        tvButton1.setText(R.string.ok);
        tvTitle.setText(R.string.end_broadcast);
        setCanceledOnTouchOutside(true);
        return this;
    }

    public LiveCommonDialog setLeaveSeatMode() {
        tvFacebook.setVisibility(View.GONE);
        tvTimeline.setVisibility(View.GONE);
        tvButton1.setVisibility(View.VISIBLE);
        tvSmallTilte.setVisibility(View.GONE);
        tvGroup.setVisibility(View.GONE);
        tvButton1.setText(R.string.ok);
        tvTitle.setText(R.string.leave_seat_dialog);
        setCanceledOnTouchOutside(true);
        return this;
    }

    public LiveCommonDialog setLeaveLiveMode() {
        tvFacebook.setVisibility(View.GONE);
        tvTimeline.setVisibility(View.GONE);
        tvButton1.setVisibility(View.VISIBLE);
        tvSmallTilte.setVisibility(View.GONE);
        tvGroup.setVisibility(View.GONE);
        tvButton1.setText(R.string.ok);
        tvTitle.setText(R.string.leave_live_dialog);
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * The only mode that shows the small title, alongside the recharge button.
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


    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it unchanged.
     */
    public LiveCommonDialog setSmallTitleVisible(int visibility) {
        tvSmallTilte.setVisibility(visibility);
        return this;
    }

    public LiveCommonDialog setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public LiveCommonDialog setBtn1Text(String text) {
        tvButton1.setText(text);
        return this;
    }

    public LiveCommonDialog setOnButton1ClickListener(OnButton1ClickListener listener) {
        btn1ClickListener = listener;
        return this;
    }

    public LiveCommonDialog setOnTimelineClickListener(OnTimelineClickListener listener) {
        tiemlineClickListener = listener;
        return this;
    }

    public LiveCommonDialog setOnFacebookClickListener(OnFacebookClickListener listener) {
        facebookClickListener = listener;
        return this;
    }

    /**
     * Storing the listener also shows the group row. That happens even when the listener is null,
     * in which case a click on the row only dismisses the dialog.
     */
    public LiveCommonDialog setOnGroupClickListener(OnGroupClickListener listener) {
        groupClickListener = listener;
        if (tvGroup != null) {
            tvGroup.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * One handler serves all five rows and chooses the action by view id.
     */
    private class ThisOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each callback runs before dismiss(), so it executes while the dialog is still
            // showing. Ids that match no branch are ignored.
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

    /**
     * Each row has its own single-method callback type, so a listener cannot be attached to the
     * wrong row by mistake.
     */
    public interface OnButton1ClickListener {
        void onClick(View v);
    }

    public interface OnTimelineClickListener {
        void onClick(View v);
    }

    public interface OnGroupClickListener {
        void onClick(View v);
    }

    public interface OnFacebookClickListener {
        void onClick(View v);
    }

}
