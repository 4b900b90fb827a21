/*
 * Dialog offering two ways to create a post, picking media or writing text, each starting the
 * matching activity. Any tap dismisses the dialog. The isFollow flag, set by the caller before
 * showing and saved across recreation, hides the close button. A shared-preference flag makes the
 * tap hint appear only the first time.
 */
package com.quadara.elnolin.android.dialog;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.gallery.PostPickerActivity;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class ChoosePostDialogFragment extends DialogFragment implements View.OnClickListener {
    private View mChooseMediaView;
    private View mChooseTextView;
    private TextView mHintView;
    private View mCloseView;

    private boolean isFollow;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("follow_type", isFollow);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restores the follow flag written in onSaveInstanceState, defaulting to false.
        if (savedInstanceState != null) {
            isFollow = savedInstanceState.getBoolean("follow_type", false);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                DrawableColorUtil.getCircleColorDrawable(getActivity(), R.color.full_transparent));

        final View v = inflater.inflate(R.layout.dialog_choose_post, container);

        mHintView = (TextView) v.findViewById(R.id.txt_wrong);

        mChooseMediaView = v.findViewById(R.id.btn_choose_media);
        mChooseTextView = v.findViewById(R.id.btn_choose_text);
        mCloseView = v.findViewById(R.id.btn_close);

        final View dialogBg = v.findViewById(R.id.dialog_bg);

        dialogBg.setBackgroundDrawable(
                DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.white, R.dimen.padding_8dp));
        mCloseView.setOnClickListener(this);
        mChooseTextView.setOnClickListener(this);
        mChooseMediaView.setOnClickListener(this);

        // In follow mode there is no close button, so the dialog ends only through a choice or
        // cancellation.
        if (isFollow) {
            mCloseView.setVisibility(View.GONE);
        }

        // The hint shows once: while the stored flag is false the hint is displayed and the flag
        // is set, so later openings hide it.
        if (!SharedPref.getCreatePostTutorial(getActivity())) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.choose_post_tap);
            SharedPref.setCreatePostTutorial(getActivity(), true);
        } else {
            mHintView.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Must be called before the view is created, since onCreateView reads the flag only then.
     */
    public void isFollow(boolean isFollow) {

        this.isFollow = isFollow;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_choose_media:

                if (getActivity() != null) {
                    // Each branch checks for a host activity first, since the fragment may be
                    // detached.
                    PostPickerActivity.startImagePicker(getActivity(), 4, false);
                }
                break;

            case R.id.btn_choose_text:

                if (getActivity() != null) {
                    final Intent intent = new Intent(getActivity(), PostSendActivity.class);
                    getActivity().startActivity(intent);
                }

                break;

            default:
                break;

        }

        // Every click reaches this line, including the close button that falls to default, so each
        // tap closes the dialog.
        dismissAllowingStateLoss();
    }
}
