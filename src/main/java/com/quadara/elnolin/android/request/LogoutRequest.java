/*
 * Logs the account out on the server and, if the reply passes the response check, clears local
 * session data: the account state, stored like times, saved posts and visitors. The call runs
 * synchronously inside doRequest and reports through success or failure.
 */
package com.quadara.elnolin.android.request;

import co.elnolin.commons.http.StatusResponse;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.database.table.TableVisitor;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;

import retrofit2.Response;

public class LogoutRequest extends BaseRequest {
    private StatusResponse mStatusResponse;

    @Override
    protected void doRequest() {
        try {
            // execute() blocks the calling thread; an IOException from it is caught below, printed
            // and reported as failure.
            Response<StatusResponse> response = mServiceV2.logout().execute();
            if (response(response)) {
                mStatusResponse = response.body();
                // Local data is cleared only after the server accepted the logout, so a failed
                // call leaves every local table and the account untouched.
                UtilsFactory.accountUtils().logout();
                PeopleDBHelper.getInstance(mAppContext).clearLikeTime();
                mAppContext.getContentResolver().delete(TablePosts.CONTENT_SAVE_URI, null, null);
                mAppContext.getContentResolver().delete(TableVisitor.CONTENT_URI, null, null);
                success();
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }

    public StatusResponse getStatusResponse() {
        return mStatusResponse;
    }
}
