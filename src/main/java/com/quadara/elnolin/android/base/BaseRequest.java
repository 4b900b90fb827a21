/*
 * Provides the base for network requests. run reads the current token and executes doRequest on
 * the API executor. Subclasses end by calling success or failure, which post the callback to the
 * UtilsFactory handler only while one is registered. The helpers count an HTTP 200 with status
 * code 0 as success, and keep the last DataResponse body for getResponse. Any other code is stored
 * in errorCode and passed to responseUtils, with a flag that differs by helper.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.StatusResponse;

import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.server.ElnolinService;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;

import retrofit2.Response;

public abstract class BaseRequest {
    public static final int HTTP_SUCCESS = 200;

    /**
     * Both services are fetched when the object is built: the v1 service with the application
     * context in the field initializer, and the v2 service in the constructor.
     */
    protected Context mAppContext = UtilsFactory.getApplication();
    protected ElnolinService mServiceV2;
    protected com.quadara.elnolin.android.server.ElnolinServiceV1 mService = ServerManager.getService(mAppContext);

    protected Callback callback;

    private String mUid;
    protected String mToken;
    /**
     * Stays -1 until a helper sees a nonzero status code.
     */
    private int errorCode = -1;

    protected boolean hasCallback;
    protected DataResponse<?> mResponse;

    public BaseRequest() {
        mServiceV2 = ServerManager.getService();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Holds a single callback, so a second register replaces the first; passing null turns
     * delivery off.
     */
    public void register(Callback backListener) {
        callback = backListener;
        hasCallback = !(callback == null);
    }

    /**
     * Clears whatever callback is held, whichever one is passed in.
     */
    public void unregister(Callback backListener) {
        callback = null;
        hasCallback = false;
    }


    public void run() {
        // The token is read on the calling thread before doRequest is queued, so the request uses
        // the token as it was at the moment run was called.
        mToken = UtilsFactory.accountUtils().getToken();
        ExecutorCreator.getApiExecutor().execute(this::doRequest);
    }

    protected abstract void doRequest();

    protected void success() {
        if (hasCallback) {
            UtilsFactory.getHandler().post(() -> {
                // The callback is read again when the posted task runs, so an unregister made
                // between post and delivery stops the call.
                Callback callback = this.callback;
                if (callback != null) {
                    callback.onSuccess();
                }
            });

        }
    }

    protected void failure() {
        if (hasCallback) {
            UtilsFactory.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            });
        }
    }

    /**
     * Returns false for null. Code 0 returns true. Any other code is saved in errorCode and
     * reported with the flag set to true.
     */
    protected boolean response(StatusResponse response) {
        if (response == null) {
            return false;
        }
        if (response.getCode() == 0) {
            return true;
        }
        errorCode = response.getCode();
        UtilsFactory.responseUtils().responseCode(response.getCode(), true, mToken);
        return false;
    }

    /**
     * Same as response(Response) except that a nonzero code is reported with the flag set to false
     * through responseNToast; a non-200 HTTP status returns false without storing a body.
     */
    protected boolean responseNotToast(Response<? extends StatusResponse> response) {
        if (response.code() == HTTP_SUCCESS) {
            if (response.body() instanceof DataResponse) {
                mResponse = (DataResponse<?>) response.body();
            }
            return responseNToast(response.body());
        } else {
            return false;
        }
    }

    protected boolean response(Response<? extends StatusResponse> response) {
        if (response.code() == HTTP_SUCCESS) {
            if (response.body() instanceof DataResponse) {
                mResponse = (DataResponse<?>) response.body();
            }
            return response(response.body());
        } else {
            return false;
        }
    }

    /**
     * Code 0 passes only if data is present. Code 60 returns false without touching errorCode or
     * reporting. Any other code is saved and reported with the flag set to true.
     */
    protected boolean dataResponse(DataResponse<?> response) {
        if (response == null) {
            return false;
        }
        if (response.getCode() == 0) {
            return response.getData() != null;
        } else if (response.getCode() == 60) {
            // code 60 fails without being reported
            return false;
        }
        errorCode = response.getCode();
        UtilsFactory.responseUtils().responseCode(response.getCode(), true, mToken);
        return false;
    }

    protected boolean responseNToast(StatusResponse response) {
        if (response == null) {
            return false;
        }
        if (response.getCode() != 0) {
            errorCode = response.getCode();
            UtilsFactory.responseUtils().responseCode(response.getCode(), false, mToken);
            return false;
        }
        return true;
    }

    /**
     * Null until a helper has seen an HTTP 200 body that is a DataResponse; after that it holds
     * the most recent such body.
     */
    public DataResponse<?> getResponse() {
        return mResponse;
    }

    public interface Callback {
        void onSuccess();

        void onFail();
    }
}
