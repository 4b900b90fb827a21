/*
 * Shows a single clickable choice whose text, icon and text colour are given as resource ids, and
 * notifies a listener when it is tapped. Callers use the five-argument show to store the ids and
 * listener before the base show is called, so onCreateView can read them. The three ids survive
 * recreation through the instance state Bundle; the listener is held only in memory.
 */
package com.quadara.elnolin.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class SaveDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Resource ids read in onCreateView; they must name real resources, or setText,
     * setImageResource and getColor fail there.
     */
    private int chooseStringIds;
    private int chooseDrawables;
    private int chooseTextColorIds;
    /**
     * Not saved with the instance state, so after recreation it is null and taps do nothing.
     */
    private IListener listener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_save, container);
        v.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - (getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2));
        LinearLayout mLayout = (LinearLayout) v.findViewById(R.id.btn_choose);
        TextView mText = (TextView) v.findViewById(R.id.txt_choose);
        ImageView mDrawable = (ImageView) v.findViewById(R.id.res_choose);

        mText.setText(chooseStringIds);
        mDrawable.setImageResource(chooseDrawables);
        mText.setTextColor(ContextCompat.getColor(getContext(), chooseTextColorIds));

        mLayout.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onChoose(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putInt("choose_text_id", chooseStringIds);
        outState.putInt("choose_drawable", chooseDrawables);
        outState.putInt("choose_text_color", chooseTextColorIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is null on first creation, so the values set by show are kept.
        if (savedInstanceState != null) {
            chooseStringIds = savedInstanceState.getInt("choose_text_id");
            chooseDrawables = savedInstanceState.getInt("choose_drawable");
            chooseTextColorIds = savedInstanceState.getInt("choose_text_color");
        }
    }

    /**
     * Fields are assigned before show(fm, "") so they are in place when the view is built.
     */
    public void show(FragmentManager fm, int chooseStringIds, int chooseDrawables, int chooseTextColorIds, IListener listener) {
        this.chooseStringIds = chooseStringIds;
        this.chooseDrawables = chooseDrawables;
        this.chooseTextColorIds = chooseTextColorIds;
        this.listener = listener;
        try {
            // If the base show throws, the listener is dropped so it cannot be called later.
            show(fm, "");
        } catch (Exception e) {
            this.listener = null;
        }
    }


    /**
     * Receives the dialog itself, so the implementation can dismiss it.
     */
    public interface IListener {
        void onChoose(SaveDialogFragment dialog);
    }
}
