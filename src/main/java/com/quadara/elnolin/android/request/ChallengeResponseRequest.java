package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;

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
		
	}

}
