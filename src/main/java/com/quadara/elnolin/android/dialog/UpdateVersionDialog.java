/*
 * Shows an app-update prompt whose text comes from the fragment arguments. When
 * `VersionCompare.compare` returns true for the stored minimum version and the running version
 * name, the prompt becomes forced. A forced prompt cannot be cancelled, hides its close button and
 * checkbox, and stays open after the update tap. The update tap opens the market link, or the web
 * store page if no app resolves the market link. A ticked checkbox is recorded through
 * `SharedPref` as the ignore-version flag.
 */
package com.quadara.elnolin.android.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.VersionCompare;
import com.google.android.material.checkbox.MaterialCheckBox;

public class UpdateVersionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only in onCreateView and read in onClick to decide whether the dialog may close itself.
     */
    private boolean isForceUpdate;
    private MaterialCheckBox checkBox;
    private String updateContent;

    public UpdateVersionDialog() {
    }

    // The content goes into the arguments, so the dialog rebuilt after a rotation shows it again.
    public UpdateVersionDialog(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String minVersion = SharedPref.getMinVersion(getActivity());

        // In forced mode both back-press cancel and outside-touch cancel are switched off on the
        // dialog window.
        if (VersionCompare.compare(minVersion, UtilsFactory.build().getAppVersionName())) {
            isForceUpdate = true;
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        View view = inflater.inflate(R.layout.dialog_update_version, container);
        checkBox = view.findViewById(R.id.checkbox);
        if (isForceUpdate) {
            view.findViewById(R.id.img_close).setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            view.findViewById(R.id.img_close).setOnClickListener(this);
        }

        view.findViewById(R.id.txt_update).setOnClickListener(this);

        // A null or empty content string leaves whatever text the layout defines for txt_content.
        updateContent = getArguments().getString("content");
        if(!TextUtils.isEmpty(updateContent)){
            TextView txt_content = view.findViewById(R.id.txt_content);
            txt_content.setText(updateContent);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The close button gets no branch of its own: it falls through to the checkbox and dismiss
        // steps below, as the update button does.
        if (v.getId() == R.id.txt_update) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayMarketUrl()));
            if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                // Fall back to the web store page when no market app can handle the link
                intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayUrl()));
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
        // The checkbox is hidden in forced mode, so the user cannot tick it there. In optional
        // mode it is read on either tap.
        if (checkBox.isChecked()) {
            SharedPref.setIgnoreVersion(getActivity(), true);
        }
        // A forced prompt stays on screen after the store opens, so coming back to the app still
        // shows it.
        if (!isForceUpdate) {
            dismissAllowingStateLoss();
        }
    }
}
