/*
 * Serializable pairing of a Quiz with a badge and the time it was played. Quiz is itself
 * Serializable, so a profile can be serialized together with its quiz, provided the badge and the
 * quiz's list elements also serialize.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import co.elnolin.commons.http.quiz.QuizBadge;

import java.io.Serializable;

public class QuizProfile implements Serializable {
    /**
     * Fixed serialization id; it must stay stable for stored profiles to deserialize.
     */
    private static final long serialVersionUID = -7016697838911259804L;
    private QuizBadge badge;
    private Quiz quiz;
    private Long playedTimestamp;

    public QuizBadge getBadge() {
	return badge;
    }

    public void setBadge(QuizBadge badge) {
	this.badge = badge;
    }

    public Quiz getQuiz() {
	return quiz;
    }

    public void setQuiz(Quiz quiz) {
	this.quiz = quiz;
    }

    public Long getPlayedTimestamp() {
	return playedTimestamp;
    }

    public void setPlayedTimestamp(Long playedTimestamp) {
	this.playedTimestamp = playedTimestamp;
    }

    @Override
    public String toString() {
	return "QuizProfile [badge=" + badge + ", quiz=" + quiz + ", playedTimestamp=" + playedTimestamp + "]";
    }

}
