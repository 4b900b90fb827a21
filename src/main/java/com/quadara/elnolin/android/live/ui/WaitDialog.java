/*
 * Modal loading dialog that uses the loading layout with a transparent root and the loading_dialog
 * style.
 */
package com.quadara.elnolin.android.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quadara.elnolin.android.R;

public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context, R.style.loading_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_activity, null, false);
        view.setBackgroundColor(0x00000000);
        // Only outside touches are disabled, so the dialog's default cancel behaviour for the back
        // key is left unchanged.
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
