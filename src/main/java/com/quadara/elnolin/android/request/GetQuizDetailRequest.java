/*
 * Loads one quiz's details, stores the quiz and the current user's played result, then reports the
 * outcome. The quiz is saved with the SHOW flag. The played result is keyed by the requested quiz
 * id and the uid, and is saved only when a uid is present. A network error is passed to
 * responseUtils().errorMessage before failure is called.
 */
package com.quadara.elnolin.android.request;

import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.QuizDBHelper;
import com.quadara.elnolin.android.database.helper.QuizPlayedDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetQuizDetailRequest extends BaseRequest {

    private Detail.Request request;

    public void setRequest(Detail.Request request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        mService.getQuizDetail(request, new retrofit.Callback<DataResponse<Detail.Response>>() {
            @Override
            public void success(DataResponse<Detail.Response> responseDataResponse, Response response) {
                if(dataResponse(responseDataResponse)){
                    QuizDBHelper.getInstance(mAppContext).insertOrUpdateItem(responseDataResponse.getData().getQuiz(), QuizDBHelper.Flag.SHOW);
                    String uid = UtilsFactory.accountUtils().getUid();
                    if(!TextUtils.isEmpty(uid)){
                        // The quiz id comes from the outgoing request rather than the reply, so
                        // setRequest must have been called.
                        QuizPlayedDBHelper.getInstance(mAppContext).insertOrUpdateItem(request.getQuizId(), uid, responseDataResponse.getData().getPlayedResult());
                    }
                    // success runs after both database writes, even when the played result was
                    // skipped for an empty uid.
                    GetQuizDetailRequest.this.success();
                }else {
                    GetQuizDetailRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                UtilsFactory.responseUtils().errorMessage(error);
                GetQuizDetailRequest.this.failure();
            }
        });
    }
}
