/*
 * A request body pairing a quiz id with a QuizQAPair list; the list is stored and returned by
 * reference and stays null until set.
 */
package co.elnolin.commons.http.quiz;

import java.util.List;

public class QuizSubmit {

	public static class Request {

		private List<QuizQAPair> qaPair;
		private long quizId;

		public void setQaPair(List<QuizQAPair> qaPair) {
			this.qaPair = qaPair;
		}

		public void setQuizId(long quizId) {
			this.quizId = quizId;
		}
		
		public long getQuizId() {
			return quizId;
		}

		public List<QuizQAPair> getQaPair() {
			return qaPair;
		}

	}

}
