/*
 * Shows a non-cancellable five-checkbox star rating dialog whose Rate button routes the user by
 * the number of stars chosen. onCreateView collects the first five checkboxes into checkBoxs and
 * registers this fragment as their listener. onCheckedChanged rewrites every box and recounts
 * choose on each tap. The Rate handler reads choose to pick the store page or a follow-up message.
 * Each time the view is built, the rate state in RateManager is updated according to the app mode
 * and a show event is sent to analytics.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.manager.RateManager;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class RateConformDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Filled in onCreateView from the first five children of rate_checkbox_container, so that
     * container must hold at least five CheckBox children.
     */
    private CheckBox[] checkBoxs = new CheckBox[5];
    /**
     * Number of checked stars, from 0 to 5; it stays 0 until the first checkbox change.
     */
    private int choose;
    private View mBtnRate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateDialog returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key. Together with
                // setCanceledOnTouchOutside(false), this means only the Rate or Cancel buttons can
                // close the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_conform, container, false);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.rate_checkbox_container);

        for (int i = 0; i < 5; i++) {
            CheckBox checkBox = (CheckBox) linearLayout.getChildAt(i);
            checkBox.setOnCheckedChangeListener(this);
            checkBoxs[i] = checkBox;
        }

        mBtnRate = view.findViewById(R.id.btn_rate);
        // Stays disabled until onCheckedChanged runs, so Rate cannot be pressed with zero stars.
        mBtnRate.setEnabled(false);
        mBtnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Four or five stars go to the store listing. One to three stars close the dialog
                // and show a message dialog instead.
                if (choose >= 4) {
                    final String appPackageName = view.getContext().getPackageName();
                    try {
                        // If no installed app handles the market URI, startActivity throws
                        // ActivityNotFoundException and the web listing URL is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_rate_usernum_4_5star);
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_rate_why_dialog_yes_click);
                    dismiss();
                } else if (choose > 0) {
                    // Dismisses first, then opens the message dialog on the host activity, which
                    // remains available after this fragment closes.
                    dismiss();
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_rate_usernum_1_3star);
                    DialogTools.showMessageDialog(getActivity(), R.string.youtinputmeans, 0, 0, null, R.mipmap.ic_star);
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // In production release mode, only the last rate time is recorded. In any other mode,
        // rating is switched off through RateManager.
        if (UtilsFactory.build().getAppMode() == AppMode.APP_PROD_RELEASE_MODE) {
            RateManager.setLastRateTime(getContext());
        } else {
            RateManager.setRateEnable(getContext(), false);
        }

        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_rate_allshow_num);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checks every box up to and including the tapped one and unchecks the rest. Tapping the
        // third box checks indexes 0, 1 and 2, sets choose to 3, and unchecks indexes 3 and 4. A
        // tapped box always ends up checked, even when the tap unchecked it.
        choose = 0;
        mBtnRate.setEnabled(true);
        boolean shouldCheck = true;

        for (int i = 0; i < 5; i++) {
            // The listener is detached during setChecked so the programmatic changes do not
            // re-enter this method recursively.
            checkBoxs[i].setOnCheckedChangeListener(null);
            if (shouldCheck) {
                checkBoxs[i].setChecked(true);
                choose++;
            } else {
                checkBoxs[i].setChecked(false);
            }
            if (checkBoxs[i] == compoundButton) {
                shouldCheck = false;
            }

            // Reattached after each box is set, so later user taps are handled again.
            checkBoxs[i].setOnCheckedChangeListener(this);
        }
    }
}
