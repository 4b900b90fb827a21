/*
 * Dialog with an optional message and one row per option string, each row optionally with an icon
 * and text color, reporting the tapped row's index to an IListener. Each show overload stores the
 * content and the listener and then shows the fragment. onCreateView builds the rows, and onClick
 * and onCancel forward to the listener. The message, option strings and icons survive recreation
 * through the saved state. Tapping a row does not dismiss the dialog; onChoose receives the dialog
 * so the caller can do that.
 */
package com.quadara.elnolin.android.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class ChooseDialogFragment extends DialogFragment implements View.OnClickListener {

    private int messageStringId;
    private int[] chooseStringIds;
    private int[] chooseDrawables;
    private int[] chooseTextColorIds;

    private IListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.dialog_choose,
                container);
        // The minimum width is the display width less 24dp of padding on each side; with a 1080 px
        // display and 72 px padding it is 1080 - 144 = 936 px.
        v.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2);
        final CustomTextView txtContent = (CustomTextView) v.findViewById(R.id.txt_content);

        getDialog().setCancelable(true);

        // A message id of zero or below hides the message line.
        if (messageStringId <= 0) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setText(messageStringId);
        }

        final LinearLayout chooseGroup = (LinearLayout) v.findViewById(R.id.choose_group_container);
        View line = null;
        if (chooseStringIds != null) {
            for (int i = 0; i < chooseStringIds.length; i++) {
                final int choose = chooseStringIds[i];
                final View itemView = inflater.inflate(R.layout.item_dialog_choose, chooseGroup, false);
                final LinearLayout btnChoose = itemView.findViewById(R.id.btn_choose);
                final TextView txtChoose = itemView.findViewById(R.id.txt_choose);
                final ImageView resChoose = itemView.findViewById(R.id.res_choose);
                txtChoose.setText(choose);
                chooseGroup.addView(itemView);
                btnChoose.setOnClickListener(this);
                // The tag is the row index, which onClick reads back and passes to onChoose.
                btnChoose.setTag(i);
                // This keeps the divider of the latest row. After the loop it holds the last row's
                // divider, which is hidden so no line follows the final option.
                line = itemView.findViewById(R.id.line);
                if (chooseDrawables != null) {
                    // Icons are optional per row; rows past the end of the icon array keep the
                    // layout's default image.
                    if (i < chooseDrawables.length)
                        resChoose.setImageResource(chooseDrawables[i]);
                }
                if (chooseTextColorIds!= null){
                    // Each entry is a color resource id, resolved to a color through
                    // ContextCompat.
                    txtChoose.setTextColor(ContextCompat.getColor(getContext(),chooseTextColorIds[i]));
                }
            }
        }
        if (line != null) {
            line.setVisibility(View.GONE);
        }

        return v;
    }

    public void show(FragmentManager fragmentManager, int messageStringId, int[] chooseStringIds,
                     IListener listener) {

        this.messageStringId = messageStringId;
        this.chooseStringIds = chooseStringIds;
        this.listener = listener;

        // If showing throws, the listener is dropped so no callback arrives for a dialog that
        // never appeared.
        try {
            show(fragmentManager, "");
        } catch (Exception ex) {
            this.listener = null;
        }
    }

    public void show(FragmentManager fragmentManager, int messageStringId, int[] chooseStringIds,
                     int[] chooseDrawables, IListener listener) {

        this.messageStringId = messageStringId;
        this.chooseStringIds = chooseStringIds;
        this.chooseDrawables = chooseDrawables;
        this.listener = listener;

        try {
            show(fragmentManager, "");
        } catch (Exception ex) {
            this.listener = null;
        }
    }

    public void show(FragmentManager fragmentManager, int messageStringId, int[] chooseStringIds,
                     int[] chooseDrawables, int[] chooseTextColorIds, IListener listener) {

        this.messageStringId = messageStringId;
        this.chooseStringIds = chooseStringIds;
        this.chooseDrawables = chooseDrawables;
        this.chooseTextColorIds = chooseTextColorIds;
        this.listener = listener;

        try {
            show(fragmentManager, "");
        } catch (Exception ex) {
            this.listener = null;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before any content is set on the window, as
        // requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The tag set in onCreateView is the row index. With a null listener the tap is ignored.
        final int index = (Integer) v.getTag();

        if (listener != null) {
            listener.onChoose(this, index);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only these three values are saved; onCreate reads them back under the same keys on
        // recreation.
        outState.putInt("message", messageStringId);
        outState.putIntArray("choose_text_id", chooseStringIds);
        outState.putIntArray("choose_drawable", chooseDrawables);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            messageStringId = savedInstanceState.getInt("message");
            chooseStringIds = savedInstanceState.getIntArray("choose_text_id");
            chooseDrawables = savedInstanceState.getIntArray("choose_drawable");
        }
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
        super.onCancel(dialog);
    }

    public interface IListener {
        void onChoose(ChooseDialogFragment dialog, int index);

        void onCancel();
    }

}
