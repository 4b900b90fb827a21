package com.mirotor.mfun.sdk.eth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.quadara.mfun.proto.sms.Sms;
import com.quadara.mfun.proto.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide presenter for the mfun account: password login, SMS code, registration and the
 * stored session. Requests run on one worker thread; results reach the registered views on the
 * main thread. The session is the login reply (kept as bytes under "server_param") plus the token
 * that ServerManager stores.
 */
public class UserPresenter {

    private static final UserPresenter mUserPresenter = new UserPresenter();
    private final List<UserContract.IView> mIViewList = new ArrayList<>();
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private User.LoginResp mServerParam;
    /**
     * Id of the last code sent for registration; sent back with the code the user typed.
     */
    private int mSmsId;

    private UserPresenter() {
    }

    public static UserPresenter getInstance() {
        return mUserPresenter;
    }

    public void addIView(UserContract.IView iView) {
        mIViewList.add(iView);
    }

    public void removeIView(UserContract.IView iView) {
        mIViewList.remove(iView);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(DataUtils.get("token", String.class)) && getServerParam() != null;
    }

    /**
     * The login reply of the current user, or null when logged out.
     */
    public User.LoginResp getServerParam() {
        if (mServerParam == null) {
            byte[] bytes = DataUtils.get("server_param", byte[].class);
            if (bytes != null) {
                try {
                    mServerParam = User.LoginResp.parseFrom(bytes);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }
        return mServerParam;
    }

    public void logout() {
        mServerParam = null;
        DataUtils.put("server_param", null);
        DataUtils.put("token", null);
    }

    public void loginByPassword(final String countryCode, final String phone, final String password) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                login(countryCode, phone, password);
            }
        });
    }

    public void requestVerifyCode(final String countryCode, final String phone) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String message;
                try {
                    Sms.SmsResp resp = ServerManager.sendSms(countryCode, phone, Sms.OpType.OP_REGISTER.getNumber());
                    if (resp.getCode() == 0) {
                        mSmsId = resp.getSmsId();
                        success = true;
                    }
                    message = resp.getReason();
                } catch (Exception e) {
                    message = e.getMessage();
                }
                postVerifyResponse(success, message);
            }
        });
    }

    /**
     * Registers with the code from requestVerifyCode and then logs the new user in; both results
     * reach the views as onLoginResponse.
     */
    public void loginByVerifyCode(final String countryCode, final String phone, final String code, final String password,
                                  final String name, final String referCode) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    User.RegisterForgetPasswdResp resp = ServerManager.registerForgetPasswd(countryCode, phone, password, mSmsId,
                            Integer.parseInt(code), name, referCode);
                    if (resp.getCode() != 0) {
                        postLoginResponse(false, resp.getReason());
                        return;
                    }
                } catch (Exception e) {
                    postLoginResponse(false, e.getMessage());
                    return;
                }
                login(countryCode, phone, password);
            }
        });
    }

    /**
     * For a host sign-up by phone: the mfun server registers only with its own SMS code, so the
     * host's number and password are tried as an mfun login.
     */
    public void autoRegister(final String countryCode, final String mobile, final String password, final String name) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            return;
        }
        loginByPassword(countryCode, mobile, password);
    }

    /** Runs on the worker thread. */
    private void login(String countryCode, String phone, String password) {
        try {
            User.LoginResp resp = ServerManager.login(countryCode, phone, password);
            if (resp.getCode() == 0) {
                mServerParam = resp;
                DataUtils.put("server_param", resp.toByteArray());
                postLoginResponse(true, null);
            } else {
                postLoginResponse(false, resp.getReason());
            }
        } catch (Exception e) {
            postLoginResponse(false, e.getMessage());
        }
    }

    private void postLoginResponse(final boolean success, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserContract.IView view : new ArrayList<>(mIViewList)) {
                    view.onLoginResponse(success, message);
                }
            }
        });
    }

    private void postVerifyResponse(final boolean success, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UserContract.IView view : new ArrayList<>(mIViewList)) {
                    view.onRequestVerifyResponse(success, message);
                }
            }
        });
    }
}
