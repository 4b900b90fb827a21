/*
 * Request and response bodies for fetching one quiz's detail. Request carries only the quiz id,
 * and Response returns the question-answer pairs, a badge and the time the quiz was played. Both
 * are mutable beans with no validation, so any field may be null.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import co.elnolin.commons.http.quiz.QuizBadge;
import co.elnolin.commons.http.quiz.QuizQAPair;

import java.util.List;

public class QuizDetail {

    public static class Request {
	private Long quizId;

	public Long getQuizId() {
	    return quizId;
	}

	public void setQuizId(Long quizId) {
	    this.quizId = quizId;
	}

	@Override
	public String toString() {
	    return "Request [quizId=" + quizId + "]";
	}

    }

    public static class Response {
	private List<QuizQAPair> qaPairs;
	private QuizBadge badge;
	/**
	 * Boxed Long, so it is null until set.
	 */
	private Long playedTimestamp;

	public List<QuizQAPair> getQaPairs() {
	    return qaPairs;
	}

	public void setQaPairs(List<QuizQAPair> qaPairs) {
	    this.qaPairs = qaPairs;
	}

	public QuizBadge getBadge() {
	    return badge;
	}

	public void setBadge(QuizBadge badge) {
	    this.badge = badge;
	}

	public Long getPlayedTimestamp() {
	    return playedTimestamp;
	}

	public void setPlayedTimestamp(Long playedTimestamp) {
	    this.playedTimestamp = playedTimestamp;
	}

	@Override
	public String toString() {
	    return "Response [qaPairs=" + qaPairs + ", badge=" + badge
		    + ", playedTimestamp=" + playedTimestamp + "]";
	}

    }
}
