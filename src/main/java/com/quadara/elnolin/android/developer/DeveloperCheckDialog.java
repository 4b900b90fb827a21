/*
 * Guards entry to DeveloperAcitivity with a key check in a dialog that has no title and cannot be
 * cancelled. The check button compares the typed text with the key field. On a match it records
 * developer permission in SharedPref, starts DeveloperAcitivity from the host activity and
 * dismisses itself; the cancel button only dismisses.
 */
package com.quadara.elnolin.android.developer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEditText;

public class DeveloperCheckDialog extends DialogFragment {

    private CustomEditText editText;
    private final String key = "DEVELOPER_KEY_PLACEHOLDER";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and touches outside do not close the dialog; only the two buttons do.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_developer_check, container);
        // Minimum width is the display width minus 24dp on each side, so at 3x density a 1080px
        // display gives 1080 - 72*2 = 936px.
        view.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2);
        editText = (CustomEditText) view.findViewById(R.id.edit_key);
        editText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.round_while));
        view.findViewById(R.id.btn_check).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.select_bg_primary));
        view.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    UtilsFactory.tools().showToast("please write key");
                    return;
                }

                // contentEquals needs an exact, case-sensitive match of the whole text; key is a
                // non-null final field, so the call cannot throw.
                if (!key.contentEquals(text)) {
                    UtilsFactory.tools().showToast("key is wrong please check");
                    return;
                }

                // If the fragment is no longer attached, the click does nothing and the dialog
                // stays open, with no permission saved.
                if (getActivity() != null) {
                    SharedPref.setDeveloperPermission(getContext(), true);
                    Intent intent = new Intent(getActivity(), DeveloperAcitivity.class);
                    getActivity().startActivity(intent);
                    dismiss();
                }

            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
