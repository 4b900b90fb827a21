/*
 * Shows a progress dialog fragment, either on a given activity or on the top FragmentActivity
 * reported by ActivityManager. The instance method reuses a ProgressDialogFragment that is already
 * present, so repeated calls do not stack dialogs. Failures while showing are swallowed, so a
 * returned dialog may never have been shown.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.dialog.ProgressDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;

import java.util.List;

public class DialogUtils extends Base {


    public DialogUtils(Context context) {
        super(context);
    }

    /**
     * The activity must be a FragmentActivity. Otherwise the cast throws inside the try and the
     * unshown dialog is still returned.
     */
    public static DialogFragment showProgress(Activity activity, String message,
                                              boolean notCancel) {
        Bundle argc = new Bundle();
        argc.putString("message", message);

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        // notCancel is passed through unchanged under "cancel_enable". What it does is up to
        // ProgressDialogFragment.
        argc.putBoolean("cancel_enable", notCancel);
        dialog.setArguments(argc);

        try {
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
                null);
        } catch (Exception e) {
        }

        return dialog;
    }

    public DialogFragment showProgress(boolean notCancel) {
        FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
        // Returns null when no FragmentActivity is on top, so callers must handle null.
        if (activity == null) {
            return null;
        }
        // reuse a progress dialog that is already showing
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null) {
            try {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ProgressDialogFragment) {
                        // Returns the first match as it is. Its cancel flag is not updated to
                        // notCancel.
                        return (DialogFragment)fragment;
                    }
                }
            }catch (Exception e){

            }
        }


        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle argc = new Bundle();
        // No message is set here, unlike the static variant.
        argc.putBoolean("cancel_enable", notCancel);
        dialog.setArguments(argc);

        try {
            dialog.show(activity.getSupportFragmentManager(),
                null);
        } catch (Exception e) {
        }

        return dialog;
    }

    public DialogFragment showProgress() {
        // Uses false for the cancel flag.
        return showProgress(false);
    }
}
