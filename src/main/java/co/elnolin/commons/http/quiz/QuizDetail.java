/*
 * Groups a Request that carries only a quiz id with a Response holding a badge, a played timestamp
 * and a list of QuizQAPair entries. Neither nested class implements Serializable.
 */
package co.elnolin.commons.http.quiz;

import java.util.List;

public class QuizDetail {

	public static class Request {
		
		private long quizId;

		public void setQuizId(long quizId) {
			this.quizId = quizId;
		}

		public long getQuizId() {
			return quizId;
		}

	}
	
	public static class Response {
		
		private QuizBadge badge;
		private long playedTimestamp;
		/**
		 * Stored by reference as given; getQaPairs returns null if setQaPairs was never called.
		 */
		private List<QuizQAPair> qaPairs;
		
		public void setBadge(QuizBadge badge) {
			this.badge = badge;
		}

		public void setPlayedTimestamp(long playedTimestamp) {
			this.playedTimestamp = playedTimestamp;
		}

		public void setQaPairs(List<QuizQAPair> qaPairs) {
			this.qaPairs = qaPairs;
		}

		public List<QuizQAPair> getQaPairs() {
			return qaPairs;
		}
		
		public QuizBadge getBadge() {
			return badge;
		}
		
		public long getPlayedTimestamp() {
			return playedTimestamp;
		}
		
	}
	
}
