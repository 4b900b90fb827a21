/*
 * Shows a non-cancelable dialog in one of three looks, chosen by an integer "type" read from saved
 * state first and otherwise from the fragment arguments. Type 0 is a failure screen whose button
 * opens LevelInfoActivity with the account uid and score. Type 1 is a success screen on a coloured
 * background. Type 2 is a failure screen with its button hidden. The type is written back on state
 * save so a recreated dialog keeps its look. The button and the close view each send an analytics
 * event picked by type and then dismiss the dialog, allowing state loss.
 */
package com.quadara.elnolin.android.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.CustomTextView;

public class GoLiveDialog extends DialogFragment implements View.OnClickListener {


    /**
     * Selects the look: 0, 1 and 2 are styled in onCreateView, and any other value keeps the
     * layout's defaults apart from the button background. It stays 0 when neither saved state nor
     * arguments are present, and Bundle.getInt also gives 0 for a missing key.
     */
    private int mType;

    private ImageView mImgIcon;

    private CustomTextView mTxtTitle;

    private CustomTextView mTxtContent;

    private CustomTextView mTxtNext;

    private View mViewbg;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("type", mType);
        super.onSaveInstanceState(outState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Drops the dialog's title bar; this is requested before the layout is inflated into the
        // dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_golive_failed, container);

        // Saved state is checked first so a recreated dialog keeps its restored type even if the
        // arguments differ.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type");
        } else if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
        // Back presses and outside touches do nothing, so only the button and the close view can
        // end the dialog.
        setCancelable(false);

        mTxtTitle = view.findViewById(R.id.txt_title);
        mTxtContent = view.findViewById(R.id.txt_content);
        mTxtNext = view.findViewById(R.id.txt_go_level);
        mImgIcon = view.findViewById(R.id.img_icon);
        mViewbg = view.findViewById(R.id.layout_bg);

        view.findViewById(R.id.close).setOnClickListener(this);
        mTxtNext.setOnClickListener(this);

        // The rounded yellow background is applied for every type, before the switch styles the
        // rest.
        mTxtNext.setBackground(DrawableColorUtil.getHalfCircleDrawable(getActivity(), R.color.yellow_dark));

        switch (mType) {
            case 0: {
                mTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
                mTxtContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));

                mTxtTitle.setText(R.string.sorry);
                mTxtContent.setText(R.string.go_live_failed_content);
                mTxtNext.setText(R.string.go_live_failed_button);
                mImgIcon.setImageResource(R.mipmap.ic_golive_failed);
                mViewbg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                break;
            }
            // Unlike the other cases, the button text is not set here, so the layout's own text
            // stays.
            case 1: {
                mTxtContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                mTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                mTxtTitle.setText(getString(R.string.go_live_success_title));
                mTxtContent.setText(getString(R.string.go_live_success_content));
                mImgIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_golive_success));
                mViewbg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.golive_dialog_bg));
                break;
            }
            case 2: {
                mTxtTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));
                mTxtContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_black));

                mTxtTitle.setText(R.string.sorry);
                mTxtContent.setText(R.string.go_live_version_failed);
                // INVISIBLE hides the button and blocks its clicks while it still keeps its place
                // in the layout.
                mTxtNext.setVisibility(View.INVISIBLE);
                mImgIcon.setImageResource(R.mipmap.ic_golive_failed);
                mViewbg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

                break;
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_go_level: {
                // Only type 0 navigates; every other type is counted with the success event and
                // just closes.
                if (mType == 0) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_go_live_failed_dialog_button);
                    String uid = UtilsFactory.accountUtils().getUid();
                    // Navigation is skipped when the fragment has no activity or the uid is empty,
                    // but the dialog is still dismissed below.
                    if (getActivity() != null && !TextUtils.isEmpty(uid)) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LevelInfoActivity.class);
                        intent.putExtra("uid", uid);
                        intent.putExtra("score", LevelBenefitUtils.getInstance(getActivity(), uid).getScore());
                        getActivity().startActivity(intent);
                    }
                    dismissAllowingStateLoss();
                } else {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_go_live_success_dialog_button);
                    dismissAllowingStateLoss();
                }
                break;
            }
            case R.id.close: {
                // Any type other than 0, including 2, is reported with the success close event.
                if (mType == 0) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_go_live_failed_dialog_close);
                } else {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_go_live_success_dialog_close);
                }
                dismissAllowingStateLoss();
            }
        }
    }
}
