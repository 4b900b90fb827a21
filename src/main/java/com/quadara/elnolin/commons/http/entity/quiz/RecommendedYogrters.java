/*
 * Request and response bodies for a recommendation lookup keyed by quiz id. Request holds the quiz
 * id, and Response returns a list of People. Each nested class is a plain mutable bean whose
 * toString prints its single field.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import com.quadara.elnolin.commons.http.entity.People;

import java.util.List;

public class RecommendedYogrters {

    public static class Response {
	private List<People> recommendedYogrters;

	public List<People> getRecommendedYogrters() {
	    return recommendedYogrters;
	}

	public void setRecommendedYogrters(List<People> recommendedYogrters) {
	    this.recommendedYogrters = recommendedYogrters;
	}

	@Override
	public String toString() {
	    return "Response [recommendedYogrters=" + recommendedYogrters + "]";
	}

    }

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

}
