/*
 * Signs the user in with Facebook or with email or mobile and password, then syncs the account and
 * opens the home screen. clickFacebook gets the Facebook profile from ShareTools, stores it in the
 * mFB fields and sends a LoginRequest. If the server says the account is not registered,
 * MissingInfoActivity is started for a result. Its birthday and gender lead to MSG_START_LOGIN_FB,
 * which sends a RegisterUserRequest. A successful login or register posts MSG_START_SYNC_DATA,
 * which chains through MSG_START_SYNC_PROFILE to MSG_GO_TO_HOME. mFBHandler is the hub for these
 * steps; onDestroy sets it to null, so every send checks it first, and onCreate must run before
 * clickFacebook.
 */
package com.quadara.elnolin.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Locale;

import co.elnolin.commons.enums.AccountType;
import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Account;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.PostDBHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.login.MissingInfoActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.request.GetUserGroupRequest;
import com.quadara.elnolin.android.request.MatchesRequest;
import com.quadara.elnolin.android.request.v2.LoginRequest;
import com.quadara.elnolin.android.request.v2.RegisterUserRequest;
import com.quadara.elnolin.android.server.ServerSyncData;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.facebook.AccessToken;

/**
 * Subclasses supply showLoading and hideLoading and may override acceptWrong, passwordWrong and
 * loginFail, which run when the matching message reaches mFBHandler.
 */
public abstract class BaseLoginFacebookActivity extends BaseActivity {
    public static final String INTENT_FB_BIRTHDAY = "fb_bday";
    public static final String INTENT_FB_GENDER = "fb_gender";

    /**
     * Values for Message.what on mFBHandler; MSG_MISSING_INFO (1006) is used instead as the
     * request code for MissingInfoActivity.
     */
    public static final int MSG_START_SYNC_DATA = 1000;
    public static final int MSG_START_SYNC_PROFILE = 1002;
    public static final int MSG_GO_TO_HOME = 1003;
    public static final int MSG_FB_BTN_TAPPED = 1004;
    public static final int MSG_START_LOGIN_FB = 1005;
    private final int MSG_MISSING_INFO = 1006;
    public static final int MSG_SHOW_LOADING = 1007;
    public static final int MSG_HIDE_LOADING = 1008;
    public static final int MSG_ACCEPT_WRONG = 1011;
    public static final int MSG_PASSWORD_WRONG = 1012;
    public static final int MSG_LOGIN_FAIL = 1013;

    private final String TAG = this.getClass().getSimpleName();
    private BaseRequest mProfileRequest;
    private GetUserGroupRequest myGroupRequest;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity; onCreate
     * also hands it to the login request.
     */
    public Handler mFBHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_SYNC_DATA:
                    Logger.error(TAG, "MSG_START_SYNC_DATA");
                    // to sync all my information
                    if (mFBHandler != null) {
                        mFBHandler.sendEmptyMessage(MSG_START_SYNC_PROFILE);
                    }
                    // MatchesRequest is started with no callback, so its result does not hold up
                    // the move to the home screen.
                    new MatchesRequest().run();
                    break;
                case MSG_START_SYNC_PROFILE:
                    Logger.error(TAG, "MSG_START_SYNC_PROFILE");
                    // Detaches the callback from any earlier profile request before the field is
                    // replaced, so that request cannot call back into this activity.
                    if (mProfileRequest != null) {
                        mProfileRequest.unregister(refreshProfileCallback);
                    }
                    mProfileRequest = ServerSyncData
                            .getInstance(BaseLoginFacebookActivity.this)
                            .getMyProfile();
                    // MSG_GO_TO_HOME is sent straight away, so the home screen opens without
                    // waiting for the profile request to finish.
                    if (mFBHandler != null) {
                        mFBHandler.sendEmptyMessage(MSG_GO_TO_HOME);
                    }
                    break;

                case MSG_GO_TO_HOME:
                    Logger.error(TAG, "MSG_GO_TO_HOME");
                    // Before opening home, the last user post is cleared and the block list is
                    // refreshed for the account that just signed in.
                    PostDBHelper.getInstance(BaseLoginFacebookActivity.this)
                            .clearLastUserPost();
                    ServerSyncData
                            .getInstance(BaseLoginFacebookActivity.this)
                            .refreshBlockList();
                    MainScreenActivity
                            .startHome(BaseLoginFacebookActivity.this);
                    // RESULT_OK tells the launching activity that login finished; finish() then
                    // removes this screen from the back stack.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                case MSG_FB_BTN_TAPPED:
                    clickFacebook();
                    break;

                case MSG_START_LOGIN_FB:
                    Logger.error(TAG, "MSG_START_LOGIN_FB");
                    // With no current Facebook token there is no session to register with, so the
                    // session is cleared, loading is hidden and the message is dropped.
                    if (AccessToken.getCurrentAccessToken() == null) {
                        UtilsFactory.tools().clearFacebookSession();
                        hideLoading();
                        return;
                    }
                    // An empty name or birthday is replaced by a single space, so the register
                    // request carries a non-empty string.
                    if (TextUtils.isEmpty(mFBName)) {
                        mFBName = " ";
                    }
                    if (TextUtils.isEmpty(mFBBirthday)) {
                        mFBBirthday = " ";
                    }

                    Account.RegisterReq registerReq = new Account.RegisterReq();
                    registerReq.setAccountType(AccountType.FACEBOOK);
                    // If the Facebook callback gave no id, the user id in the current access token
                    // is used.
                    if (TextUtils.isEmpty(mFBId)) {
                        mFBId = AccessToken.getCurrentAccessToken().getUserId();
                    }
                    registerReq.setSocialUid(mFBId);
                    registerReq.setSocialAvatarUrl(UtilsFactory.tools().getUrlFromFB(mFBId));
                    registerReq.setName(mFBName);
                    registerReq.setSocialToken(AccessToken.getCurrentAccessToken().getToken());
                    // The gender is matched to a constant name ignoring case; null or an unknown
                    // value is sent as FEMALE.
                    try {
                        registerReq.setGender(Gender.valueOf(mFBGender.toUpperCase(Locale.ROOT)));
                    } catch (Exception e) {
                        registerReq.setGender(Gender.FEMALE);
                    }
                    registerReq.setBirthday(mFBBirthday);
                    registerReq.setPassword("YOUR_OPENFIRE_PASSWORD");

                    // The register request holds a single callback, so clearing it and registering
                    // again leaves loginFBCallback set exactly once.
                    if (mRegisterUserRequest != null) {
                        mRegisterUserRequest.unregister(loginFBCallback);
                    }
                    mRegisterUserRequest.setRequest(registerReq);
                    mRegisterUserRequest.register(loginFBCallback);
                    mRegisterUserRequest.run();
                    break;
                case MSG_SHOW_LOADING:
                    showLoading();
                    break;
                case MSG_HIDE_LOADING:
                    hideLoading();
                    break;
                case MSG_ACCEPT_WRONG:
                    acceptWrong();
                    break;
                case MSG_PASSWORD_WRONG:
                    passwordWrong();
                    break;
                case MSG_LOGIN_FAIL:
                    loginFail();
                    break;
            }
        }
    };

    protected void acceptWrong() {
    }

    protected void passwordWrong() {
    }

    protected void loginFail() {
    }

    protected abstract void hideLoading();

    protected abstract void showLoading();

    private String mFBBirthday = null;
    private String mFBGender = null;
    private String mFBAboutMe = null;
    private String mFBName = null;
    private String mFBId = null;
    private boolean mIsEmail;
    private LoginRequest mLoginRequest;

    private RegisterUserRequest mRegisterUserRequest;

    /**
     * Does nothing but show a toast when there is no network. onLogin shows loading. onGetInfo
     * keeps the profile values in the mFB fields for a later register step, and sends the login
     * only if onCreate has already created mLoginRequest. An empty id shows a data error and hides
     * loading.
     */
    public void clickFacebook() {
        if (UtilsFactory.tools().isNetworkAvailable()) {
            ShareTools.loginFacebook(BaseLoginFacebookActivity.this,
                    createManager(), new ShareTools.OnGetFbInfo() {
                        @Override
                        public void onGetInfo(final String id,
                                              final String birthday, final String email,
                                              final String gender, final String name, final String token) {

                            if (!TextUtils.isEmpty(id)) {

                                Account.LoginReq request = new Account.LoginReq();
                                request.setAccountType(AccountType.FACEBOOK);
                                request.setSocialUid(id);
                                request.setSocialToken(token);
                                mFBId = id;
                                mFBGender = gender;
                                mFBName = name;
                                mFBBirthday = birthday;
                                if (mLoginRequest != null) {
                                    mLoginRequest.unregister(mFbLoginCallback);
                                    mLoginRequest.setRequest(request);
                                    mLoginRequest.register(mFbLoginCallback);
                                    mLoginRequest.run();
                                }
                            } else {
                                UtilsFactory.tools().showToast(R.string.fb_data_error);
                                hideLoading();
                            }
                        }

                        @Override
                        public void onLogin() {
                            showLoading();
                        }
                    });
        } else {
            UtilsFactory.tools().showToast(R.string.connection_timeout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginRequest = new LoginRequest();
        mLoginRequest.setHandler(mFBHandler);
        mRegisterUserRequest = new RegisterUserRequest();
    }

    /**
     * Handles only the MissingInfoActivity result. On RESULT_OK, any non-empty birthday or gender
     * from the extras replaces the Facebook value before registration starts. Any other result
     * clears the Facebook session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MSG_MISSING_INFO) {
            // missing info was done
            if (resultCode == Activity.RESULT_OK) {
                // start our login process
                showLoading();
                Bundle extras = data.getExtras();
                String birthday = extras.getString(INTENT_FB_BIRTHDAY);
                String gender = extras.getString(INTENT_FB_GENDER);
                if (!TextUtils.isEmpty(birthday)) {
                    mFBBirthday = birthday;
                }
                if (!TextUtils.isEmpty(gender)) {
                    mFBGender = gender;
                }
                if (mFBHandler != null) {
                    mFBHandler.sendEmptyMessage(MSG_START_LOGIN_FB);
                }
            } else {
                // missing info cancel
                hideLoading();
                UtilsFactory.tools().clearFacebookSession();
            }

        }
    }

    /**
     * Runs when the Facebook login request reports success, and then branches on the server code.
     * FACEBOOK_NOT_REGISTER or USER_NOT_FOUND opens the missing-info screen. Any other nonzero
     * code is reported and the session is cleared. Code 0 stores the token and uid, saves the
     * Facebook id and starts the sync.
     */
    BaseRequest.Callback mFbLoginCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            Logger.error(TAG, "socialIdRequestCallback onSuccess");
            DataResponse<?> loginRsp = mLoginRequest.getResponse();
            if (loginRsp.getCode() == ExceptionStatus.FACEBOOK_NOT_REGISTER.getCode()
                    || loginRsp.getCode() == ExceptionStatus.USER_NOT_FOUND.getCode()) {
                Logger.error(TAG, "socialIdRequestCallback USER_NOT_FOUND");
                hideLoading();
                Logger.error(TAG,
                        "socialIdRequestCallback go to missing info page");
                Intent intent = new Intent();
                intent.setClass(BaseLoginFacebookActivity.this,
                        MissingInfoActivity.class);
                startActivityForResult(intent, MSG_MISSING_INFO);
                UtilsFactory.analyticsUtils().sendAnalytics(
                        R.string.g_analytics_facebook_register_need);
                return;
            }
            // A nonzero code that is not a "not registered" code is passed to responseUtils for
            // display, and the Facebook session is dropped so the next attempt starts fresh.
            if (loginRsp.getCode() != 0) {
                hideLoading();
                UtilsFactory.responseUtils().responseCode(loginRsp, null);

                UtilsFactory.tools().clearFacebookSession();
                return;
            }
            Account.LoginRsp rsp = (Account.LoginRsp) loginRsp.getData();
            Gender g;
            if (Gender.MALE.toString().equalsIgnoreCase(mFBGender)) {
                g = Gender.MALE;
            } else {
                g = Gender.FEMALE;
            }
            // Appending "" turns the numeric uid into a string; for example, uid 42 becomes "42".
            UtilsFactory.accountUtils().login(rsp.getToken(), rsp.getUid() + "");
            SharedPref.write("fb_id", mFBId, BaseLoginFacebookActivity.this);
            if (mFBHandler != null) {
                mFBHandler.sendEmptyMessage(MSG_START_SYNC_DATA);
            }
        }

        @Override
        public void onFail() {
            Logger.error(TAG, "socialIdRequestCallback onFail");
            hideLoading();
            UtilsFactory.tools().clearFacebookSession();
            // The generic toast is shown only when no response body was stored, meaning no server
            // code was available to report.
            if (mLoginRequest.getResponse() == null) {
                UtilsFactory.tools()
                        .showToast(R.string.something_wrong);
            }
        }
    };

    /**
     * Starts PushService with a relogin flag. From API 26, a service started from the background
     * must be started with startForegroundService. The callback then unregisters itself and drops
     * the request, so it runs once.
     */
    BaseRequest.Callback groupCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            Intent intent = new Intent(BaseLoginFacebookActivity.this, PushService.class);
            intent.putExtra("relogin", true);
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            myGroupRequest.unregister(groupCallback);
            myGroupRequest = null;
        }

        @Override
        public void onFail() {
        }
    };

    /**
     * Successful registration goes straight to the sync chain. Failure hides loading, clears the
     * Facebook session, and shows the generic toast only when no response was parsed.
     */
    private BaseRequest.Callback loginFBCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            if (mFBHandler != null) {
                mFBHandler.sendEmptyMessage(MSG_START_SYNC_DATA);
            }
        }

        @Override
        public void onFail() {
            hideLoading();
            UtilsFactory.tools().clearFacebookSession();
            if (mRegisterUserRequest.getResponse() == null) {
                UtilsFactory.tools()
                        .showToast(R.string.something_wrong);
            }
        }
    };


    /**
     * Success and failure both lead to MSG_GO_TO_HOME, so a profile error does not keep the user
     * on the login screen.
     */
    private BaseRequest.Callback refreshProfileCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            if (mFBHandler != null) {
                mFBHandler.sendEmptyMessage(MSG_GO_TO_HOME);
                Logger.error(TAG, "refreshProfileCallback onSuccess");
            }
        }

        @Override
        public void onFail() {
            if (mFBHandler != null) {
                mFBHandler.sendEmptyMessage(MSG_GO_TO_HOME);
                Logger.error(TAG, "refreshProfileCallback onFail");
            }
        }
    };

    /**
     * Setting mFBHandler to null makes request callbacks that arrive later skip their sends, so
     * nothing is started after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mFBHandler != null) {
            mFBHandler = null;
        }
        if (this.myGroupRequest != null) {
            this.myGroupRequest.unregister(groupCallback);
            this.myGroupRequest = null;
        }
        super.onDestroy();
    }

    /**
     * Mobile login sends "countryCode mobileNumber" with a space between them, so "+1" and
     * "5551234" become "+1 5551234". mIsEmail is kept for the analytics event in
     * loginEmailCallback. Registering loginEmailCallback replaces any Facebook callback on the
     * shared mLoginRequest, because a request holds only one callback.
     */
    protected void startLogin(boolean isEmail, String mail, String pwd, String mobileNumber, String countryCode) {
        showLoading();
        Account.LoginReq request = new Account.LoginReq();
        mIsEmail = isEmail;
        if (!isEmail) {
            request.setAccountType(AccountType.MOBILE);
            request.setMobile(countryCode + " " + mobileNumber);
        } else {
            request.setAccountType(AccountType.EMAIL);
            request.setEmail(mail);
        }
        request.setPassword(pwd);
        if (mLoginRequest == null) {
            mLoginRequest = new LoginRequest();
            mLoginRequest.setHandler(mFBHandler);
        }
        mLoginRequest.setRequest(request);
        mLoginRequest.register(loginEmailCallback);
        mLoginRequest.run();
    }

    /**
     * On success, sends the email or phone analytics event that matches mIsEmail and starts the
     * same sync chain as Facebook login. On failure, hides loading, fires the loginFail hook
     * through MSG_LOGIN_FAIL, and shows a toast only if no response was parsed.
     */
    private BaseRequest.Callback loginEmailCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            Logger.error(TAG, "loginEmailCallback onSuccess");
            if (mIsEmail) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_email_login_success);
            } else {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_phone_login_success);
            }

            if (mFBHandler != null) {
                mFBHandler.sendEmptyMessage(MSG_START_SYNC_DATA);
            }
        }

        @Override
        public void onFail() {
            Logger.error(TAG, "loginEmailCallback onFail");
            hideLoading();
            if (mFBHandler != null) {
                mFBHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
            }
            if (mLoginRequest.getResponse() == null) {
                UtilsFactory.tools().showToast(R.string.something_wrong);
            }

        }
    };
}
