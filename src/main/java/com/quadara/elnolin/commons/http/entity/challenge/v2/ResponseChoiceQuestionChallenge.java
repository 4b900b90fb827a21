/*
 * Declares only a Request bean, which carries a challenge type, an answer list and two long ids.
 * Values are stored and returned as given, with the ids at 0 and the references null until set.
 */
package com.quadara.elnolin.commons.http.entity.challenge.v2;

import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeType;

import java.util.List;

public class ResponseChoiceQuestionChallenge {
	public static class Request {
		private NewChallengeType type;
		/**
		 * The answer list is kept by reference, so later changes to the caller's list show through
		 * this request.
		 */
		private List<Answer> answerList;
		private long challengeId;
		private long challengerUid;

		public long getChallengerUid() {
			return challengerUid;
		}

		public void setChallengerUid(long challengerUid) {
			this.challengerUid = challengerUid;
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

		public long getChallengeId() {
			return challengeId;
		}

		public void setChallengeId(long challengeId) {
			this.challengeId = challengeId;
		}

	}
}
