/*
 * Pairs a request with a response that returns a single long challengeId. The request carries a
 * challenge type, an answer list and the challengee's uid. An unset challengeeUid or challengeId
 * reads as 0, and the answer list is shared by reference rather than copied.
 */
package com.quadara.elnolin.commons.http.entity.challenge.v2;

import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeType;

import java.util.List;

public class StartChoiceQuestionChallenge {

	public static class Request {
		private NewChallengeType type;
		private List<Answer> answerList;
		private long challengeeUid;

		public long getChallengeeUid() {
			return challengeeUid;
		}

		public void setChallengeeUid(long challengeeUid) {
			this.challengeeUid = challengeeUid;
		}

		public NewChallengeType getType() {
			return type;
		}

		public void setType(NewChallengeType type) {
			this.type = type;
		}

		public List<Answer> getAnswerList() {
			return answerList;
		}

		public void setAnswerList(List<Answer> answerList) {
			this.answerList = answerList;
		}

	}

	public static class Response {
		private long challengeId;

		public long getChallengeId() {
			return challengeId;
		}

		public void setChallengeId(long challengeId) {
			this.challengeId = challengeId;
		}

	}
}
