/*
 * Submit bodies built on nested types of Detail. Request sends a quiz id with Detail.QaPair
 * answers, and Response returns a Detail.Badge and the played time. Unlike the older QuizSubmit,
 * this version also defines a response.
 */
package com.quadara.elnolin.commons.http.entity.quiz.v2;

import java.util.List;

public class Submit {
    public static class Response {
	private Detail.Badge badge;
        /**
         * Primitive long, so an unset value reads as 0 rather than null.
         */
        private long playedTimestamp;
        public long getPlayedTimestamp() {
            return playedTimestamp;
        }
        public void setPlayedTimestamp(long playedTimestamp) {
            this.playedTimestamp = playedTimestamp;
        }

	public Detail.Badge getBadge() {
	    return badge;
	}
	public void setBadge(Detail.Badge badge) {
	    this.badge = badge;
	}
    }

    public static class Request {
	private Long quizId;
	private List<Detail.QaPair> qaPair;

	public Long getQuizId() {
	    return quizId;
	}

	public void setQuizId(Long quizId) {
	    this.quizId = quizId;
	}

	public List<Detail.QaPair> getQaPair() {
	    return qaPair;
	}

	public void setQaPair(List<Detail.QaPair> qaPair) {
	    this.qaPair = qaPair;
	}

	@Override
	public String toString() {
	    return "Request [quizId=" + quizId + ", qaPair=" + qaPair + "]";
	}

    }

}
