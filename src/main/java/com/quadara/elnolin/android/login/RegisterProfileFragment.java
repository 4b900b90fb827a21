/*
 * Collects the profile part of a phone registration (name, password, gender, birth date and an
 * optional avatar) and submits it as an Account.RegisterReq through a RegisterUserRequest.
 * initView wires the views, builds the drawables and seeds a default birth date. onClick drives
 * every action: its btn_next branch validates with checkNext, fills the request from the fields
 * and from the hosting RegisterActivity, then runs it. The outcome arrives in registerCallback,
 * which reports to the parent through the Handler given by setHandler. The exit flag is true only
 * while a submission is pending, so onDestroy can log an exit analytics event if the screen goes
 * away mid-request.
 */
package com.quadara.elnolin.android.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import co.elnolin.commons.enums.AccountType;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.gallery.CropPickerActivity;
import com.quadara.elnolin.android.request.v2.RegisterUserRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomBirthDateDatePicker;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host activity must be a RegisterActivity, because the btn_next branch and the success
 * callback cast getActivity() to it to read the verification code, security code, country and
 * phone.
 */
public class RegisterProfileFragment extends BaseFragment implements View.OnClickListener {
    private final int PICK_PHOTO = 1000;
    private final int SELECT_BIRTH_DATE = 1001;

    private String mNewReferenceCode;
    private Handler mParentHandler;
    /**
     * Holds the chosen birth date in Calendar terms, so mMonth is zero-based (January is 0); these
     * three values feed both the label and the submitted birthday string.
     */
    private int mDayOfMonth;
    private int mMonth;
    private int mYear;
    /**
     * True while the password is shown as plain text; the img_pwd click toggles it.
     */
    private boolean isShowPwd;

    private ImageView mImgAvatar;
    private CustomTextView mTxtBirthDate;
    private CustomButton2View btnBrowse;
    private CustomButton2View mBtnNext;

    private RegisterUserRequest mRegisterUserReq;
    private Account.RegisterReq mRegisterUserData;

    private CustomEditText mEditName;
    private CustomEditText mEditPassword;
    private ImageView mImgShowPwd;

    private CustomTextView mTxtMale;
    private CustomTextView mTxtFemale;
    private View mLayoutFemale;
    private View mLayoutMale;
    private View mLayoutBirthDate;
    private View mPasswordContainer;
    /**
     * Null until initView's first chooseFemale call; chooseMale and chooseFemale compare against
     * it and skip all work when that gender is already selected.
     */
    private Gender mGender;
    private Drawable mMaleOn, mMaleOff, mFemaleOn, mFemaleOff;
    private int colorGrey, colorFemale, colorMale;
    private Drawable mGenderDrawable;
    private Drawable mMaleCheckDrawable;
    private Drawable mFemaleCheckDrawable;
    /**
     * Holds the latest avatar resize job; it is cancelled before each replacement, so only the
     * newest pick reports back, and cancelled again in onDestroy.
     */
    private LoadImageBytesTask mTask;

    private CustomBirthDateDatePicker mDatePicker;

    /**
     * Set when a registration request starts and cleared by both callback paths, so it stays true
     * only while a request is in flight.
     */
    private boolean exit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_profile_new, container, false);

        initView(view);

        // The request object and its payload are created once per view and reused on each Next
        // tap; the callback is registered before any run so no result is missed, and onDestroy
        // unregisters it.
        mRegisterUserReq = new RegisterUserRequest();
        mRegisterUserData = new Account.RegisterReq();
        mRegisterUserReq.register(registerCallback);

        return view;
    }

    /**
     * Receives the parent's Handler for loading and sync messages; until it is set, those messages
     * are skipped, since every send first checks for null.
     */
    public void setHandler(Handler handler) {
        mParentHandler = handler;
    }

    private void initView(View view) {
        mImgAvatar = (ImageView) view.findViewById(R.id.img_avatar);
        mTxtBirthDate = (CustomTextView) view.findViewById(R.id.txt_birthdate);
        btnBrowse = (CustomButton2View) view.findViewById(R.id.btn_browse);
        mBtnNext = (CustomButton2View) view.findViewById(R.id.btn_next);
        mEditName = (CustomEditText) view.findViewById(R.id.edit_name);
        mEditPassword = (CustomEditText) view.findViewById(R.id.edit_password);
        mImgShowPwd = (ImageView) view.findViewById(R.id.img_pwd);
        mTxtMale = (CustomTextView) view.findViewById(R.id.txt_male);
        mTxtFemale = (CustomTextView) view.findViewById(R.id.txt_female);
        mLayoutFemale = view.findViewById(R.id.layout_female);
        mLayoutMale = view.findViewById(R.id.layout_male);
        mLayoutBirthDate = view.findViewById(R.id.layout_birthdate);
        mPasswordContainer = view.findViewById(R.id.layout_password);

        // All three inputs start with the grey border; checkNext swaps in the red one on failure
        // and the text watchers below swap it back.
        mLayoutBirthDate.setBackgroundResource(R.drawable.round_grey_solid_white);
        mPasswordContainer.setBackgroundResource(R.drawable.round_grey_solid_white);
        mEditName.setBackgroundResource(R.drawable.round_grey_solid_white);
        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than two characters, the same bound as checkNext's minimum of three,
                // restores the normal border after a failed check.
                if (editable != null && editable.length() > 2) {
                    mEditName.setBackgroundResource(R.drawable.round_grey_solid_white);
                }
            }
        });
        mEditPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Six or more characters, the same minimum that checkNext enforces, restores the
                // normal password border.
                if (editable != null && editable.length() > 5) {
                    mPasswordContainer.setBackgroundResource(R.drawable.round_grey_solid_white);
                }
            }
        });

        Drawable drawable = DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.game_category);
        mImgAvatar.setBackground(drawable);

        Drawable drawableOn = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.primary);
        Drawable drawableDown = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.primary_dark);
        Drawable drawableOff = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_d7, R.dimen.padding_1dp, 0);

        // StateListDrawable uses the first entry whose states match, so the disabled look must
        // come before pressed; the empty state set goes last and serves as the fallback for every
        // other state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableOff);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawableDown);
        stateListDrawable.addState(new int[]{}, drawableOn);

        mMaleCheckDrawable = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.primary);
        mFemaleCheckDrawable = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.female_check);
        // Outlined unselected look, shared by whichever gender is not chosen; the two check
        // drawables are the selected looks.
        mGenderDrawable = DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.grey_89, R.dimen.padding_1dp, R.color.white);

        mLayoutMale.setBackground(mGenderDrawable);
        mLayoutFemale.setBackground(mFemaleCheckDrawable);
        mBtnNext.setBackground(stateListDrawable);

        mImgAvatar.setOnClickListener(this);
        btnBrowse.setOnClickListener(this);
        mLayoutBirthDate.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mImgShowPwd.setOnClickListener(this);

        // Default birth date: day 1 of the current month, in the year age_min_limit years back.
        // With a limit of N, for example, the label starts on the first of this month N years ago.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        mYear = c.get(Calendar.YEAR) - getResources().getInteger(R.integer.age_min_limit);
        mMonth = c.get(Calendar.MONTH);
        mDayOfMonth = 1;

        Calendar birthdate = Calendar.getInstance();
        birthdate.set(mYear, mMonth, mDayOfMonth);
        String txtBirthDate = UtilsFactory.timestampUtils().getDeviceDateFormat(birthdate.getTime());
        mTxtBirthDate.setText(txtBirthDate);
        // The picker's callback stores the chosen month as given (zero-based) and refreshes the
        // label the same way as the default above.
        mDatePicker = new CustomBirthDateDatePicker(getActivity(), new CustomBirthDateDatePicker.Callback() {
            @Override
            public void onDateSelected(int dayOfMonth, int monthOfYear, int year) {
                mDayOfMonth = dayOfMonth;
                mMonth = monthOfYear;
                mYear = year;

                Calendar birthdate = Calendar.getInstance();
                birthdate.set(mYear, mMonth, mDayOfMonth);
                String txtBirthDate = UtilsFactory.timestampUtils().getDeviceDateFormat(birthdate.getTime());

                mTxtBirthDate.setText(txtBirthDate);
            }
        });

        Context context = getContext();
        mMaleOff = ContextCompat.getDrawable(context, R.mipmap.filter_male_off);
        mMaleOn = ContextCompat.getDrawable(context, R.mipmap.filter_male_on);
        mFemaleOff = ContextCompat.getDrawable(context, R.mipmap.filter_female_off);
        mFemaleOn = ContextCompat.getDrawable(context, R.mipmap.filter_female_on);
        // Text colors for the selected state (white on the filled drawable) and the unselected
        // state (grey).
        colorFemale = ContextCompat.getColor(context, R.color.white);
        colorGrey = ContextCompat.getColor(context, R.color.grey_89);
        colorMale = ContextCompat.getColor(context, R.color.white);
        // Female as default
        chooseFemale();

        view.findViewById(R.id.layout_male).setOnClickListener(this);
        view.findViewById(R.id.layout_female).setOnClickListener(this);

        // Returns at once, because mGender is already FEMALE from the call above.
        chooseFemale();
    }

    /**
     * Swaps the text color, background and left icon on both labels so that exactly one gender
     * looks selected; the early return makes repeat taps do nothing.
     */
    private void chooseMale() {
        if (mGender == Gender.MALE) {
            return;
        }
        mGender = Gender.MALE;
        mTxtMale.setTextColor(colorMale);
        mLayoutMale.setBackground(mMaleCheckDrawable);
        mTxtMale.setCompoundDrawablesWithIntrinsicBounds(mMaleOn,
                null, null, null);
        mTxtFemale.setTextColor(colorGrey);
        mLayoutFemale.setBackground(mGenderDrawable);
        mTxtFemale.setCompoundDrawablesWithIntrinsicBounds(mFemaleOff,
                null, null, null);
    }

    /**
     * Mirror of chooseMale for the female option.
     */
    private void chooseFemale() {
        if (mGender == Gender.FEMALE) {
            return;
        }
        mGender = Gender.FEMALE;
        mTxtFemale.setTextColor(colorFemale);
        mLayoutFemale.setBackground(mFemaleCheckDrawable);
        mTxtFemale.setCompoundDrawablesWithIntrinsicBounds(mFemaleOn,
                null, null, null);
        mTxtMale.setTextColor(colorGrey);
        mLayoutMale.setBackground(mGenderDrawable);
        mTxtMale.setCompoundDrawablesWithIntrinsicBounds(mMaleOff,
                null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar and Browse both open the cropping picker, limited to one image; the result
            // comes back in onActivityResult under PICK_PHOTO.
            case R.id.img_avatar:
            case R.id.btn_browse:
                Intent intent = new Intent(getActivity(), CropPickerActivity.class);
                intent.putExtra("max_select", 1);

                startActivityForResult(intent, PICK_PHOTO);
                Toast.makeText(getActivity(), R.string.high_quality_image_toast, Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_next:
                // On a validation failure, checkNext has already shown its toast and border, and
                // nothing is sent.
                if (!checkNext()) {
                    return;
                }
                if (mParentHandler != null) {
                    // Loading is shown before the keyboard is hidden and the request runs; onFail
                    // hides it again, while success moves on to syncing.
                    mParentHandler.sendEmptyMessage(BaseLoginFacebookActivity.MSG_SHOW_LOADING);
                }
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mEditPassword.getWindowToken(), 0);

                mRegisterUserData.setAccountType(AccountType.MOBILE);
                mRegisterUserData.setVerificationCode(((RegisterActivity) getActivity()).mVerificationCode);
                mRegisterUserData.setReferenceCode(((RegisterActivity) getActivity()).mSecurityCode);
                // The mobile number is the country code and the phone number joined by one space.
                mRegisterUserData.setMobile(((RegisterActivity) getActivity()).mCountry + " " + ((RegisterActivity) getActivity()).mPhone);
                mRegisterUserData.setPassword(mEditPassword.getText().toString());
                mRegisterUserData.setName(mEditName.getText().toString());
                mRegisterUserData.setGender(mGender);
                // Calendar months are zero-based, so one is added. The fifth of March, held as
                // mMonth 2, is sent as "5/3/" followed by the year, with no zero padding.
                mRegisterUserData.setBirthday(mDayOfMonth + "/" + (mMonth + 1) + "/" + mYear);
                mRegisterUserReq.setRequest(mRegisterUserData);
                // Marked as in flight before run, so a destroy before either callback logs the
                // exit event.
                exit = true;
                mRegisterUserReq.run();
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_register_info_next);
                // These analytics events are sent right after the request starts, without waiting
                // for its result.
                UtilsFactory.analyticsUtils().sendAnalytics(mGender == Gender.MALE ?
                        R.string.g_analytics_register_male :
                        R.string.g_analytics_register_female);
                break;

            case R.id.img_pwd:
                // Changing the input type flips between masked and plain text; both branches
                // reapply the text appearance, and the icon shows the new state.
                if (isShowPwd) {
                    isShowPwd = false;
                    mEditPassword.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditPassword.setTextAppearance(getContext(), R.style.FontSize_M);
                    mImgShowPwd.setImageResource(R.mipmap.show_pass_off);
                } else {
                    isShowPwd = true;
                    mEditPassword.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    mEditPassword.setTextAppearance(getContext(), R.style.FontSize_M);
                    mImgShowPwd.setImageResource(R.mipmap.show_pass_on);
                }
                // Puts the cursor at the end of the trimmed text after the type change. Trimming
                // can only shorten the text, so the index stays within range, and any exception is
                // ignored.
                String pwd = mEditPassword.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    try {
                        mEditPassword.setSelection(pwd.trim().length());
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                break;
            case R.id.layout_birthdate:
                // The keyboard is hidden from both fields so it does not cover the date dialog,
                // which opens on the stored day, zero-based month and year.
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
                imm1.hideSoftInputFromWindow(mEditPassword.getWindowToken(), 0);

                mDatePicker.showDialog(mDayOfMonth, mMonth, mYear);
                break;
            case R.id.layout_male:
                chooseMale();
                break;
            case R.id.layout_female:
                chooseFemale();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for PICK_PHOTO that carries data is handled; cancellations and
        // other request codes return quietly.
        if (resultCode != Activity.RESULT_OK || data == null || requestCode != PICK_PHOTO) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<String> pics = (List<String>) data
                .getSerializableExtra("have_select");
        // The picker returns a list under "have_select"; only its first entry is used, which
        // matches the max_select of 1 sent from onClick.
        if (pics != null && !pics.isEmpty()) {
            Uri uri = Uri.parse(pics.get(0));
            if (uri == null) {
                return;
            }
            uriToTypeMedia(uri);
        }
    }

    /**
     * Shows the pick at once as a circular avatar, then starts a separate resize whose callback
     * decides success. Valid bytes with a non-negative width and height relabel Browse with
     * change_big; otherwise the path is logged and an error toast is shown.
     */
    private void uriToTypeMedia(final Uri uri) {
        final String path = uri.toString();
        ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_MIDDLE)
                .displayCircleImage(mImgAvatar, path);

        // Cancelling the earlier job keeps an older, slower resize from reporting after a newer
        // pick.
        if (mTask != null) {
            mTask.cancel();
        }

        mTask = ImageCreater
                .getImageBuilder(getActivity(), 4)
                .getImageResize(path, new ImageCreater.OnImageResizeWithWHComplete() {
                    @Override
                    public void onImageResizeComplete(byte[] resizeBitmapSmall, int w, int h) {
                        if (resizeBitmapSmall != null && w >= 0 && h >= 0) {
                            btnBrowse.setText(R.string.change_big);
                        } else {
                            // A failure while logging is swallowed, so the error toast still
                            // appears.
                            try {
                                Logger.error("UpLoadPicCheck",
                                        "register upload media error " + path);
                            } catch (Exception e) {
                                // do nothing
                            }

                            UtilsFactory.tools().showToast(R.string.picture_error);
                        }
                    }
                });

    }

    /**
     * Checks the name, birth date and password in that order and stops at the first failure with
     * its toast. For example, a name of "  ab" trims to two characters and fails before the
     * password is looked at.
     */
    private boolean checkNext() {
        if (mEditName.getText().toString().trim().length() < 3) {
            UtilsFactory.tools().showToast(R.string.register_name_err);
            mEditName.setBackgroundResource(R.drawable.round_red_solid_white);
            return false;
        } else if (TextUtils.isEmpty(mTxtBirthDate.getText())) {
            UtilsFactory.tools().showToast(R.string.register_birth_err);
            return false;
        } else if (mEditPassword.getText().length() < 6) {
            UtilsFactory.tools().showToast(R.string.register_pwd_err);
            mPasswordContainer.setBackgroundResource(R.drawable.round_red_solid_white);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps a late result from reaching this fragment after it is gone; if exit
        // is still true, the request never returned and the exit event is logged.
        if (mRegisterUserReq != null) {
            mRegisterUserReq.unregister(registerCallback);
            if (exit) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_register_exit);
            }
        }
        if (mTask != null) {
            mTask.cancel();
        }
        super.onDestroy();
    }

    private BaseRequest.Callback registerCallback = new BaseRequest.Callback() {

        // Stores the phone, asks the parent to start syncing data, saves the reference code when
        // one is held, and clears the in-flight flag.
        @Override
        public void onSuccess() {
            // The account's number, as the profile's phone row reads it (AccountUtils).
            UtilsFactory.accountUtils().setPhoneNumber(((RegisterActivity) getActivity()).mPhone,
                    ((RegisterActivity) getActivity()).mCountry);

            if (mParentHandler != null) {
                mParentHandler.sendEmptyMessage(BaseLoginFacebookActivity.MSG_START_SYNC_DATA);
            }

            if (!TextUtils.isEmpty(mNewReferenceCode)) {
                UtilsFactory.fileUtils().saveReferenceCode();
                mNewReferenceCode = null;
            }
            exit = false;
        }

        @Override
        public void onFail() {
            if (mParentHandler != null) {
                mParentHandler.sendEmptyMessage(BaseLoginFacebookActivity.MSG_HIDE_LOADING);
            }

            if (mRegisterUserReq.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            }
            exit = false;
        }
    };
}
