/*
 * Pairs a request holding a single NewChallengeType with a response holding a list of
 * ChoiceQuesiton. Both fields are null until their setters run, and the list reference is stored
 * without copying.
 */
package com.quadara.elnolin.commons.http.entity.challenge.v2;

import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeType;

import java.util.List;

public class GetChoiceQuestionList {

	public static class Request {
		private NewChallengeType type;

		public NewChallengeType getType() {
			return type;
		}

		public void setType(NewChallengeType type) {
			this.type = type;
		}

	}

	public static class Response {
		private List<ChoiceQuesiton> questionList;

		public List<ChoiceQuesiton> getQuestionList() {
			return questionList;
		}

		public void setQuestionList(List<ChoiceQuesiton> questionList) {
			this.questionList = questionList;
		}
	}
}
