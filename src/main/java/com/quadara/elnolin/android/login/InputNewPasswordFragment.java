/*
 * Lets a user pick and confirm a new password at the end of a forgot-password flow and submits it
 * to the server. The shared text watcher keeps the submit button disabled until both fields meet
 * the configured length limits. On submit, onClick checks that the two entries match, fills one
 * reusable request body with codes and account details read from the host
 * ForgotPasswordNewActivity, and runs the request. That request is registered once in
 * onCreateView. Its callback either hands the saved password to the host activity to log in, or
 * shows a mapped error code.
 */
package com.quadara.elnolin.android.login;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.elnolin.commons.enums.AccountType;
import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.request.ForgotPasswordNewRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

public class InputNewPasswordFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Whether each password field currently shows plain text; flipped on each tap of its eye icon.
     */
    private boolean newPwdShow;
    private boolean confirmPwdShow;

    private CustomEditText mEditConfirmPwd, mEditNewPwd;
    private CustomButton2View mBtnSubmit;
    private CustomTextView mTxtWrong;
    private ImageView mImgConfirmAction, mImgNewAction;
    private View mLoadView;

    private ForgotPasswordNewRequest mForgotPasswordNewReq;
    private Account.ForgotPasswordReq mForgotPasswordNewData;

    private int mType;
    /**
     * Set when a mismatch message is showing, so the next edit in either field clears it.
     */
    private boolean isWrong;
    /**
     * Copy of the submitted password, kept so the success callback can log in with it after the
     * request returns.
     */
    private String mNewPwd;

    /**
     * Length limits read from integer resources; the watcher enforces the minimum on both fields
     * but the maximum only on the new password.
     */
    private int mPwdMinLength, mPwdMaxLength;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_input_new_password, container, false);

        mEditConfirmPwd = (CustomEditText) root.findViewById(R.id.edit_confirm_pwd);
        mEditNewPwd = (CustomEditText) root.findViewById(R.id.edit_new_pwd);
        mBtnSubmit = (CustomButton2View) root.findViewById(R.id.btn_submit);
        mTxtWrong = (CustomTextView) root.findViewById(R.id.txt_wrong);
        mLoadView = root.findViewById(R.id.load_submit);
        mImgConfirmAction = (ImageView) root.findViewById(R.id.img_confirm_password_action);
        mImgNewAction = (ImageView) root.findViewById(R.id.img_new_password_action);

        root.findViewById(R.id.layout_new_pwd).setBackgroundResource(R.drawable.round_grey_solid_white);
        root.findViewById(R.id.layout_confirm_pwd).setBackgroundResource(R.drawable.round_grey_solid_white);

        mPwdMinLength = getActivity().getResources().getInteger(R.integer.password_input_min);
        mPwdMaxLength = getActivity().getResources().getInteger(R.integer.password_input_max);

        // One watcher serves both fields, so typing in either field re-checks the two of them
        // together.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isWrong) {
                    isWrong = false;
                    mTxtWrong.setText("");
                }
                // Lengths are measured after trimming. For example, with a minimum of 6 and a
                // maximum of 16, "abc123" in both fields enables submit, while a 17-character new
                // password or a confirm field of "  abc " disables it.
                if (mEditConfirmPwd.getText().toString().trim().length() < mPwdMinLength ||
                        mEditNewPwd.getText().toString().trim().length() < mPwdMinLength ||
                        mEditNewPwd.getText().toString().trim().length() > mPwdMaxLength) {
                    if (mBtnSubmit.isEnabled()) {
                        mBtnSubmit.setEnabled(false);
                    }
                } else {
                    if (!mBtnSubmit.isEnabled()) {
                        mBtnSubmit.setEnabled(true);
                    }
                }
            }
        };
        mEditConfirmPwd.addTextChangedListener(watcher);
        mEditNewPwd.addTextChangedListener(watcher);

        // A StateListDrawable uses the first state set that matches, so the disabled entry must
        // come first to win over pressed, and the empty set must come last as the catch-all
        // default.
        StateListDrawable state = new StateListDrawable();

        Drawable drawableDefault = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.primary, R.dimen.padding_25dp);
        Drawable drawablePress = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.primary_dark, R.dimen.padding_25dp);
        Drawable drawableDisable = DrawableColorUtil.getRoundColorDrawable(getActivity(), R.color.text_grep_cool, R.dimen.padding_25dp);

        state.addState(new int[]{-android.R.attr.state_enabled}, drawableDisable);
        state.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
        state.addState(new int[]{}, drawableDefault);

        // The loading view takes the button's normal background, so it looks like the button when
        // it replaces it during a request.
        mLoadView.setBackground(drawableDefault);
        mBtnSubmit.setBackground(state);
        // Starts disabled because both fields are empty until the watcher runs.
        mBtnSubmit.setEnabled(false);
        mBtnSubmit.setOnClickListener(this);
        mImgConfirmAction.setOnClickListener(this);
        mImgNewAction.setOnClickListener(this);

        // The request and its data object are created and linked once; each submit overwrites the
        // same data object's fields before running.
        mForgotPasswordNewReq = new ForgotPasswordNewRequest();
        mForgotPasswordNewData = new Account.ForgotPasswordReq();
        mForgotPasswordNewReq.setData(mForgotPasswordNewData);
        mForgotPasswordNewReq.register(inputNewPwdCallback);

        return root;
    }

    private void showLoading() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the loader shows.
        mBtnSubmit.setVisibility(View.INVISIBLE);
        mLoadView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mBtnSubmit.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_new_password_action:
                if (!newPwdShow) {
                    newPwdShow = true;
                    // Dropping the password variation shows the text; adding it back masks it
                    // again.
                    mEditNewPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    mImgNewAction.setImageResource(R.mipmap.show_pass_on);
                } else {
                    newPwdShow = false;
                    mEditNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImgNewAction.setImageResource(R.mipmap.show_pass_off);
                }
                // Places the cursor back at the end of the text after the input type changes.
                Editable etext = mEditNewPwd.getText();
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.img_confirm_password_action:
                if (!confirmPwdShow) {
                    confirmPwdShow = true;
                    mEditConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    mImgConfirmAction.setImageResource(R.mipmap.show_pass_on);
                } else {
                    confirmPwdShow = false;
                    mEditConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mImgConfirmAction.setImageResource(R.mipmap.show_pass_off);
                }
                Editable etxt = mEditConfirmPwd.getText();
                Selection.setSelection(etxt, etxt.length());
                break;
            case R.id.btn_submit:

                String newPwd = mEditNewPwd.getText().toString();
                String cfPwd = mEditConfirmPwd.getText().toString();

                // Compares the raw, untrimmed strings, so entries differing only in surrounding
                // spaces count as a mismatch even though the watcher accepted both.
                if (!newPwd.equals(cfPwd)) {
                    isWrong = true;
                    mTxtWrong.setText(R.string.password_mismatch);
                    return;
                }

                showLoading();

                // The host must be a ForgotPasswordNewActivity; otherwise these casts throw
                // ClassCastException.
                String code = ((ForgotPasswordNewActivity) getActivity()).mReferenceCode;
                String verCode = ((ForgotPasswordNewActivity) getActivity()).mVerificationCode;
                boolean isEmail = ((ForgotPasswordNewActivity) getActivity()).isEmail;
                String account = ((ForgotPasswordNewActivity) getActivity()).mAccept;
                String countryCode = ((ForgotPasswordNewActivity) getActivity()).mCountryCode;

                mForgotPasswordNewData.setReferenceCode(code);
                mForgotPasswordNewData.setVerificationCode(verCode);

                mForgotPasswordNewData.setNewPassword(newPwd);
                mNewPwd = newPwd;

                if (isEmail) {
                    mForgotPasswordNewData.setAccountType(AccountType.EMAIL);
                    mForgotPasswordNewData.setAccountName(account);
                } else {
                    mForgotPasswordNewData.setAccountType(AccountType.MOBILE);
                    mForgotPasswordNewData.setAccountName(countryCode + " " + account);
                }

                mForgotPasswordNewReq.run();
                break;
        }
    }

    /**
     * Both outcomes restore the submit button. Success logs in only when the host is still a
     * ForgotPasswordNewActivity.
     */
    private BaseRequest.Callback inputNewPwdCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            hideLoading();
            if (getActivity() instanceof ForgotPasswordNewActivity) {
                ((ForgotPasswordNewActivity) getActivity()).login(mNewPwd);
            }
        }

        @Override
        public void onFail() {
            hideLoading();
            // With no response object, the previous message stays as it is; otherwise the server
            // code is mapped to display text.
            if (mForgotPasswordNewReq.getResponse() != null) {
                mTxtWrong.setText(UtilsFactory.responseUtils().mappingCode(mForgotPasswordNewReq.getResponse().getCode()));
            }
        }
    };
}
