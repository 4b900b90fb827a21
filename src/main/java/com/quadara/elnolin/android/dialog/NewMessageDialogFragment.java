package com.quadara.elnolin.android.dialog;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

/**
 * The message dialog in the newer look: rounded (half-circle) buttons, a blue next button and a
 * grey cancel button. Content, buttons and listener work as in MessageDialogFragment.
 */
public class NewMessageDialogFragment extends MessageDialogFragment {

    @Override
    protected void initData() {
        super.initData();
        mBtnNext.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue),
                DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.blue_dark)));
        mBtnNext.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        mBtnCancel.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_d7),
                DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_89)));
    }
}
