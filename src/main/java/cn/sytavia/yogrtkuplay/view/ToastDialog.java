package cn.sytavia.yogrtkuplay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner over one line of text, e.g. "Create Order...". It cannot be
 * cancelled by the user; the caller dismisses it when its request answers.
 */
public class ToastDialog extends Dialog {

    private final TextView mTvMsg;

    public ToastDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        mTvMsg = new TextView(context);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setGravity(Gravity.CENTER);
        mTvMsg.setPadding(0, padding / 2, 0, 0);
        content.addView(mTvMsg);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Sets the text under the spinner; returns this dialog so show() can follow.
     */
    public ToastDialog setMsg(String msg) {
        mTvMsg.setText(msg);
        return this;
    }
}
