/*
 * Shows a two-button dialog for sharing a group. One button opens ChooseUserActivity with the
 * group ID as the "groupid" extra, and the other hands the ID to
 * PostSendActivity.postSendFromGroup. The ID comes from saved state on recreation and otherwise
 * from the arguments, and a tap on either button closes the dialog.
 */
package com.quadara.elnolin.android.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.choose.ChooseUserActivity;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ShareGroupDialogFragment extends DialogFragment implements View.OnClickListener {

    private String mGroupID;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_share_group, container);
        // Sets the minimum width to the display width minus 24dp on each side; for example, a
        // 1080px screen where 24dp is 72px gives 936px.
        view.setMinimumWidth(
                UtilsFactory.tools().getDisplaySize().x - getResources().getDimensionPixelSize(
                        R.dimen.padding_24dp) * 2);
        view.findViewById(R.id.btn_share_to_chat).setOnClickListener(this);
        view.findViewById(R.id.btn_share_to_post).setOnClickListener(this);
        if (savedInstanceState != null) {
            mGroupID = savedInstanceState.getString("groupid");
        } else {
            // With no saved state, the caller must have supplied arguments holding "groupid".
            mGroupID = getArguments().getString("groupid");
        }
        return view;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_share_to_chat:
                intent.setClass(getContext(), ChooseUserActivity.class);
                intent.putExtra("groupid", mGroupID);
                startActivity(intent);
                break;
            case R.id.btn_share_to_post:
                PostSendActivity.postSendFromGroup(getContext(), mGroupID);
                break;
        }
        // Runs after either branch, so the dialog closes once a share target has been launched.
        dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("groupid", mGroupID);
        super.onSaveInstanceState(outState);
    }
}
