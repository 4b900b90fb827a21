/*
 * A serializable snapshot linking a Quiz to a QuizBadge and a played timestamp. Both object fields
 * are Serializable types, so the whole graph serializes together. Setters keep references
 * unchanged.
 */
package co.elnolin.commons.http.quiz;

import java.io.Serializable;

public class QuizProfile implements Serializable {

	private static final long serialVersionUID = -7016697838911259804L;
	
	private QuizBadge badge;
	private long playedTimestamp;
	private Quiz quiz;

	public void setBadge(QuizBadge badge) {
		this.badge = badge;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setQuiz(Quiz quiz) {
		this.quiz = quiz;
	}
	
	public QuizBadge getBadge() {
		return badge;
	}
	
	public Quiz getQuiz() {
		return quiz;
	}
	
	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

}
