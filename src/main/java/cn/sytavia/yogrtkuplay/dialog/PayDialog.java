/*
 * Shows a bottom action sheet with two payment choices and a cancel entry. The caller attaches a
 * Google Play listener and a HoloPay listener, which tvButton1 and tvButton2 call in turn. Every
 * tap dismisses the sheet, whether or not a listener was set.
 */
package cn.sytavia.yogrtkuplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.R;

public class PayDialog extends Dialog {

    private Context context;
    private View popupLayout;
    private LinearLayout llContent;
    private TextView tvButton1;
    private TextView tvButton2;
    private TextView tvCancel;


    private OnGooglePlayClickListener btn1ClickListener;
    private OnHoloPayClickListener btn2ClickListener;

    public PayDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        init(context);
    }

    public void init(Context context) {
        setContentView(R.layout.dialog_payment_kuplay);

        tvButton1 = (TextView) findViewById(R.id.tvButton1);
        tvButton2 = (TextView) findViewById(R.id.tvButton2);
        tvCancel = (TextView) findViewById(R.id.tvCancel);


        ThisOnClickListener onClickListener = new ThisOnClickListener();
        tvButton1.setOnClickListener(onClickListener);
        tvButton2.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

        // Full width and anchored to the bottom-left.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this so both listeners can be chained before show.
     */
    public PayDialog setOnGooglePlayClickListener(OnGooglePlayClickListener btn1ClickListener) {
        this.btn1ClickListener = btn1ClickListener;
        return this;
    }

    public PayDialog setOnHoloPayClickListener(OnHoloPayClickListener btn2ClickListener) {
        this.btn2ClickListener = btn2ClickListener;
        return this;
    }


    private class ThisOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cancel only dismisses; each button runs its listener if one is set, then dismisses.
            if (v.getId() == R.id.tvCancel) {
                dismiss();
            } else if (v.getId() == R.id.tvButton1) {
                if (btn1ClickListener != null) {
                    btn1ClickListener.onClick(v);
                }
                dismiss();
            } else if (v.getId() == R.id.tvButton2) {
                if (btn2ClickListener != null) {
                    btn2ClickListener.onClick(v);
                }
                dismiss();
            }
        }
    }

    public interface OnHoloPayClickListener {
        void onClick(View v);
    }

    public interface OnGooglePlayClickListener {
        void onClick(View v);
    }
}
