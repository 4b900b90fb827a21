/*
 * Submits quiz answers and, when the service accepts them, records the play locally before
 * reporting success. The stored result combines the server's timestamp and badge with the
 * question-answer pairs of the submitted request. It is saved under the quiz id and the current
 * user's uid, and then the quiz's play count is incremented.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.QuizDBHelper;
import com.quadara.elnolin.android.database.helper.QuizPlayedDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Submit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubmitQuizRequest extends BaseRequest {
	private Submit.Request request;
	public void setRequest(Submit.Request request) {
		this.request = request;
	}
	@Override
	protected void doRequest() {
		mService.submitQuiz(request, new retrofit.Callback<DataResponse<Submit.Response>>(){

			@Override
			public void failure(RetrofitError error) {
				SubmitQuizRequest.this.failure();
			}

			@Override
			public void success(DataResponse<Submit.Response> body,
					Response raw) {
				// Acceptance is checked here with dataResponse rather than response; a rejected
				// body is reported as failure and nothing is written locally.
				if(dataResponse(body)){
					Detail.PlayedResult result = new Detail.PlayedResult();
					result.setPlayedTImestamp(body.getData().getPlayedTimestamp());
					result.setBadge(body.getData().getBadge());
					// The answers come from the request that was sent, not from the reply.
					result.setQaPairs(request.getQaPair());
					// longValue() unboxes the quiz id, so getQuizId must return a non-null value
					// when the reply is accepted.
					QuizPlayedDBHelper.getInstance(mAppContext).insertOrUpdateItem(request.getQuizId().longValue(), UtilsFactory.accountUtils().getUid(), result);
					QuizDBHelper.getInstance(mAppContext).plusPlaytimes(request.getQuizId());
					SubmitQuizRequest.this.success();
				}else{
					SubmitQuizRequest.this.failure();
				}
			}
		});
	}

}
