/*
 * Request body for submitting answers to one quiz: the quiz id plus the list of chosen
 * question-answer pairs.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import co.elnolin.commons.http.quiz.QuizQAPair;

import java.util.List;

public class QuizSubmit {
    public static class Request {
	private Long quizId;
	/**
	 * The getter and setter follow this singular name, so the property is qaPair even though it
	 * holds a list.
	 */
	private List<QuizQAPair> qaPair;

	public Long getQuizId() {
	    return quizId;
	}

	public void setQuizId(Long quizId) {
	    this.quizId = quizId;
	}

	public List<QuizQAPair> getQaPair() {
	    return qaPair;
	}

	public void setQaPair(List<QuizQAPair> qaPair) {
	    this.qaPair = qaPair;
	}

	@Override
	public String toString() {
	    return "Request [quizId=" + quizId + ", qaPair=" + qaPair + "]";
	}

    }

}
