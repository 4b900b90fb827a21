/*
 * A mutable pair of a quiz id and an int count, listed by the QuizPlayCount and SyncQuiz
 * responses; unset fields read zero.
 */
package co.elnolin.commons.http.quiz;

public class PlayCount {
	private int count;
	private long quizId;

	public void setCount(int count) {
		this.count = count;
	}

	public void setQuizId(long quizId) {
		this.quizId = quizId;
	}

	public long getQuizId() {
		return quizId;
	}

	public int getCount() {
		return count;
	}

}
