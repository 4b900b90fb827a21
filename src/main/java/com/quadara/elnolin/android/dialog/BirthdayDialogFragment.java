/*
 * Shows a birthday greeting titled with the profile name, with the age worked out from the stored
 * profile birthday and a close button. Closing it also finishes the host activity, because
 * onDestroyView calls finish on it.
 */
package com.quadara.elnolin.android.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomTextView;

public class BirthdayDialogFragment extends DialogFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The analytics event is sent every time the view is created, so a recreated dialog
        // reports it again.
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_birthday_push_button_clicks);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background means only the inflated layout itself is drawn.
        getDialog().getWindow().setBackgroundDrawable(
                DrawableColorUtil.getCircleColorDrawable(getActivity(), R.color.full_transparent));

        final View v = inflater.inflate(R.layout.dialog_birthday, container);
        final CustomTextView txtTitle = (CustomTextView) v.findViewById(R.id.txt_title);
        final CustomTextView txtContent = (CustomTextView) v.findViewById(R.id.txt_content);

        txtTitle.setText(getString(R.string.dialog_birthday_title, UtilsFactory.accountUtils().getProfileName()));
        // The timestamp utility turns the stored birthday into an age, which becomes the format
        // argument of the content string.
        final int age = UtilsFactory.timestampUtils().birthdateToAge(UtilsFactory.accountUtils().getProfileBirthday());
        txtContent.setText(getString(R.string.dialog_birthday_content, age));

        v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismissAllowingStateLoss();
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {

        // The activity check covers a fragment that is already detached; otherwise, dismissing the
        // dialog ends the host activity as well.
        if (getActivity() != null) getActivity().finish();
        super.onDestroyView();
    }
}
