/*
 * Wraps a lookup by challenge id. The request carries only that long, which is 0 until set, and
 * the response carries one ChoiceQuestionChallenge, which is null until set.
 */
package com.quadara.elnolin.commons.http.entity.challenge.v2;

public class GetChoiceQuestionChallenge {

	public static class Request {
		private long challengeId;

		public long getChallengeId() {
			return challengeId;
		}

		public void setChallengeId(long challengeId) {
			this.challengeId = challengeId;
		}

	}

	public static class Response {
		private ChoiceQuestionChallenge choiceQuestionChallenge;

		public ChoiceQuestionChallenge getChoiceQuestionChallenge() {
			return choiceQuestionChallenge;
		}

		public void setChoiceQuestionChallenge(ChoiceQuestionChallenge choiceQuestionChallenge) {
			this.choiceQuestionChallenge = choiceQuestionChallenge;
		}

	}
}
