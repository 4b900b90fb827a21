/*
 * The caller fills a Request with the challenge type, the challenger and challenge ids and the
 * answer list, and passes it to setRequest. doRequest then sends it asynchronously, and the
 * callback maps an accepted StatusResponse to success() and a rejected one or a transport error to
 * failure().
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;

import co.elnolin.commons.http.StatusResponse;

import java.util.List;

public class ChallengeResponseRequest extends BaseRequest{

	public static class Request {
		public ChallengeUtils.ChallengeType type;
		public long challengerUid;
		public long challengeId;
		public List<ChallengeCache.QuestionItem> answerList;
	}
	private Request mRequest;
	
	private String mUid;
	
	public ChallengeResponseRequest(){
		mUid = UtilsFactory.accountUtils().getUid();
	}

	public void setRequest(Request request) {
		mRequest = request;
	}
	
	@Override
	protected void doRequest() {
		// The answers to a received challenge; the server finishes the challenge with them.
		mService.responseChoiceQuestionChallenge(mRequest, new retrofit.Callback<StatusResponse>() {
			@Override
			public void success(StatusResponse body, retrofit.client.Response response) {
				if (response(body)) {
					// Qualified with the outer class because the anonymous callback's own success
					// and failure methods would otherwise shadow the request's.
					ChallengeResponseRequest.this.success();
				} else {
					ChallengeResponseRequest.this.failure();
				}
			}

			@Override
			public void failure(retrofit.RetrofitError error) {
				ChallengeResponseRequest.this.failure();
			}
		});
	}

}
