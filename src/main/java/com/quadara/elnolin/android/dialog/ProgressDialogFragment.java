/*
 * Shows a title-less progress dialog with an optional message. The message is read from saved
 * state first and otherwise from the EXTRA_MESSAGE argument. Whether an outside touch cancels it
 * comes from the EXTRA_CANCEL_ENABLE argument. The message is saved again on state save so it
 * survives recreation.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;

public class ProgressDialogFragment extends DialogFragment {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CANCEL_ENABLE = "cancel_enable";
    private String message;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_MESSAGE, message);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the application context, so views take the application's theme rather than
        // the activity's.
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity().getApplicationContext());
        View v = layoutInflater.inflate(R.layout.fragment_progress_dialog, container, false);

        if (savedInstanceState != null) {
            message = savedInstanceState.getString(EXTRA_MESSAGE);
        } else if (getArguments() != null) {
            message = getArguments().getString(EXTRA_MESSAGE);
        }

        // A null or empty message leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(message)) {
            TextView messageTV = (TextView) v.findViewById(R.id.text_message);

            messageTV.setVisibility(View.VISIBLE);
            messageTV.setText(message);
        }

        setShowsDialog(true);

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Removing the window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(null);
        // Reads the arguments without a null check, so they must be set before showing; when the
        // flag is absent, outside touches cancel.
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(EXTRA_CANCEL_ENABLE, true));
        return dialog;
    }
}
