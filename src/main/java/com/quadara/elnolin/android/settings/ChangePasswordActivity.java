/*
 * A screen where the user changes their password using old, new and confirm fields. Each edit
 * rechecks all three lengths against resource limits to enable or disable the save button. Saving
 * checks that confirm matches new and differs from old, then fills the shared request body and
 * runs the request. The result comes back through changePswCallback, which restores the button and
 * sets hasChange on success. Back and up go straight out only after a successful change; otherwise
 * they ask for confirmation first.
 */
package com.quadara.elnolin.android.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.StateSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.request.ChangePasswordRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomEditText;

public class ChangePasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {
    /**
     * Read from integer resources in onCreate, so both are zero until then.
     */
    private int MIN_PSW;
    private int MAX_PSW;
    /**
     * The request body, attached to mChangePasswordRequest once in onCreate and filled again
     * before each run.
     */
    private Account.ChangePasswordReq mChangePasswordData;
    private ChangePasswordRequest mChangePasswordRequest;
    private CustomEditText mOldPsw;
    private CustomEditText mNewPsw;
    private CustomEditText mConfirmPsw;
    View mSavePasswordView;
    private View mProgress;
    private TextView mSavePswText;
    /**
     * Becomes true only after a successful change; it lets back and up leave without the confirm
     * dialog.
     */
    private boolean hasChange;

    /**
     * Both outcomes hide the spinner first; on success the screen stays open.
     */
    private BaseRequest.Callback changePswCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideLoading();
            hasChange = true;
            UtilsFactory.tools().showToast(R.string.pswd_success);
        }

        @Override
        public void onFail() {
            hideLoading();
            // With no response at all a generic message is shown; otherwise the server code is
            // mapped to a message.
            if (mChangePasswordRequest.getResponse() == null) {
                UtilsFactory.tools().showToast(getString(R.string.something_wrong));
            } else {
                UtilsFactory.tools().showToast(
                        UtilsFactory.responseUtils().mappingCode(mChangePasswordRequest.getResponse().getCode()));
            }
        }
    };
    /**
     * All three watchers do the same thing: recheck the save button after any edit.
     */
    private TextWatcher oldPswWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            verifyApplyBtn();
        }
    };
    private TextWatcher newPswWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            verifyApplyBtn();
        }
    };
    private TextWatcher confirmPswWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            verifyApplyBtn();
        }
    };

    /**
     * Every field must be within MIN_PSW to MAX_PSW characters. For example, with a minimum of 6,
     * a 5-character old password disables saving even if the other two are valid.
     */
    private void verifyApplyBtn() {
        boolean enabled = true;
        if (mConfirmPsw.getText().length() < MIN_PSW || mOldPsw.getText().length() < MIN_PSW || mNewPsw.getText().length() < MIN_PSW
                || mConfirmPsw.getText().length() > MAX_PSW || mOldPsw.getText().length() > MAX_PSW || mNewPsw.getText().length() > MAX_PSW) {
            enabled = false;
        }
        // Both the button view and its label are toggled, so the state-list background and the
        // text follow the same state.
        mSavePasswordView.setEnabled(enabled);
        mSavePswText.setEnabled(enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the screen closes before the request is created, which is why
        // onDestroy checks for null.
        if (TextUtils.isEmpty(getMyUserId())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_changepassword);
        setTitle(R.string.change_password);
        Resources res = getResources();
        MIN_PSW = res.getInteger(R.integer.password_input_min);
        MAX_PSW = res.getInteger(R.integer.password_input_max);
        mChangePasswordRequest = new ChangePasswordRequest();
        mChangePasswordData = new Account.ChangePasswordReq();
        // The callback is registered once here and removed in onDestroy.
        mChangePasswordRequest.setRequest(mChangePasswordData);
        mChangePasswordRequest.register(changePswCallback);
        mOldPsw = (CustomEditText) findViewById(R.id.changepswd_oldpswd);
        mOldPsw.addTextChangedListener(oldPswWatcher);
        mNewPsw = (CustomEditText) findViewById(R.id.changepswd_newpswd);
        mNewPsw.addTextChangedListener(newPswWatcher);
        mConfirmPsw = (CustomEditText) findViewById(R.id.changepswd_confirmpswd);
        mConfirmPsw.addTextChangedListener(confirmPswWatcher);
        CheckBox oldPswIcon = (CheckBox) findViewById(R.id.changepswd_oldpswd_icon);
        oldPswIcon.setOnCheckedChangeListener(this);
        CheckBox newPswIcon = (CheckBox) findViewById(R.id.changepswd_newpswd_icon);
        newPswIcon.setOnCheckedChangeListener(this);
        CheckBox confirmPswIcon = (CheckBox) findViewById(R.id.changepswd_confirmpswd_icon);
        confirmPswIcon.setOnCheckedChangeListener(this);
        mSavePasswordView = findViewById(R.id.save_changepswd);
        mSavePasswordView.setOnClickListener(this);
        mProgress = findViewById(R.id.changepswd_loading);
        mSavePswText = (TextView) findViewById(R.id.save_changepswd_text);

        Drawable halfCircleDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary);
        Drawable halfCirclePressDrawable = DrawableColorUtil.getHalfPressCircleDrawable(this, R.color.primary);
        Drawable halfCircleDarkDrawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.savepasswd);
        // StateListDrawable uses the first state that matches, so pressed must come before
        // enabled, and the wildcard last acts as the disabled look.
        StateListDrawable backgroundSelector = new StateListDrawable();
        backgroundSelector.addState(new int[]{android.R.attr.state_pressed}, halfCirclePressDrawable);
        backgroundSelector.addState(new int[]{android.R.attr.state_enabled}, halfCircleDrawable);
        backgroundSelector.addState(StateSet.WILD_CARD, halfCircleDarkDrawable);
        mSavePasswordView.setBackground(backgroundSelector);
        // Sets the starting state; with empty fields the button is disabled whenever the minimum
        // is above zero.
        verifyApplyBtn();
    }

    private void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mSavePswText.setVisibility(View.GONE);
    }

    private void hideLoading() {
        mProgress.setVisibility(View.GONE);
        mSavePswText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (mChangePasswordRequest != null) {
            mChangePasswordRequest.unregister(changePswCallback);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_changepswd) {
            // The keyboard is dismissed for each of the three fields, since any one of them may
            // hold focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mOldPsw.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mNewPsw.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mConfirmPsw.getWindowToken(), 0);
            // The spinner is shown first, so every early return below must hide it again.
            showLoading();
            // This comparison is case-sensitive, so "Abc" and "abc" count as a mismatch.
            if (!mConfirmPsw.getText().toString().equals(mNewPsw.getText().toString())) {
                UtilsFactory.tools().showToast(getString(R.string.password_mismatch));
                hideLoading();
                return;
            }
            // This check ignores case, so an old password "abc" and a new one "ABC" are rejected
            // as unchanged. Confirm already equals new at this point, so comparing it with old is
            // the same as comparing new with old.
            if (mConfirmPsw.getText().toString().equalsIgnoreCase(mOldPsw.getText().toString())) {
                UtilsFactory.tools().showToast(getString(R.string.password_not_changed));
                hideLoading();
                return;
            }
            mChangePasswordData.setNewPassword(mNewPsw.getText().toString());
            mChangePasswordData.setOldPassword(mOldPsw.getText().toString());

            // No result is handled here; success or failure arrives through changePswCallback.
            mChangePasswordRequest.run();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CustomEditText input = null;
        int id = buttonView.getId();
        if (id == R.id.changepswd_confirmpswd_icon) {
            input = mConfirmPsw;

        } else if (id == R.id.changepswd_newpswd_icon) {
            input = mNewPsw;

        } else if (id == R.id.changepswd_oldpswd_icon) {
            input = mOldPsw;

        }
        if (input != null) {
            // Changing the input type resets the cursor, so its position is saved and restored.
            // Checked shows the text; unchecked masks it.
            int index = input.getSelectionStart();
            int inputtype = isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) :
                    (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            input.setInputType(inputtype);
            input.setSelection(index);
        }
    }

    @Override
    public void titleBackClick() {
        hideInputMethod();
        // Up hides the keyboard first, then either leaves or asks the user to confirm dropping the
        // change.
        if (hasChange) {
            super.titleBackClick();
        } else {
            cancelDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as titleBackClick, without hiding the keyboard.
        if (hasChange) {
            super.onBackPressed();
        } else {
            cancelDialog();
        }
    }

    private void cancelDialog() {
        DialogTools.showConfirmDialog(this, R.string.confirm_cancel_change_pwd, R.string.yes,
                R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
                    @Override
                    public void onConfirm(ConformDialogFragment dialog) {
                        // dismissAllowingStateLoss avoids an exception if the activity state has
                        // already been saved when the user confirms.
                        dialog.dismissAllowingStateLoss();
                        finish();
                    }
                });
    }
}
