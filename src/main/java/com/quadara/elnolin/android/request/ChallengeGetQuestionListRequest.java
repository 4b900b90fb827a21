/*
 * Holds the challenge type for a question-list request in an inner Request created by setType, and
 * exposes a ChallengeCache through getData. Response describes the list of question items.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;

import java.util.List;

public class ChallengeGetQuestionListRequest extends BaseRequest {

	
	private Request mRequest;
	
	public class Request {
		public ChallengeUtils.ChallengeType type;
	}
	public class Response {
		public List<ChallengeCache.QuestionItem> questionList;
	}

	
	/**
	 * Each call replaces mRequest with a fresh Request.
	 */
	public void setType(ChallengeUtils.ChallengeType type) {
		mRequest = new Request();
		mRequest.type = type;
	}

	@Override
	protected void doRequest() {
	}

	private ChallengeCache mChallengeCache;
	public ChallengeCache getData() {
		return mChallengeCache;
	}
}
