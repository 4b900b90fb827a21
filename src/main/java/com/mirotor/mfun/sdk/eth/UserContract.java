package com.mirotor.mfun.sdk.eth;

/**
 * Contract of UserPresenter: login, SMS code and registration results, on the main thread.
 */
public interface UserContract {

    interface IView {

        void onRequestVerifyResponse(boolean success, String message);

        /** Also the result of a registration, which logs the new user in. */
        void onLoginResponse(boolean success, String message);
    }
}
