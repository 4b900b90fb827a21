/*
 * Request and response bodies for syncing quizzes against a timestamp. Request sends one
 * timestamp, and Response returns quizzes listed as new, quizzes listed as deleted, and play
 * counts. Response.addPlayCount builds the play-count list lazily, the same way
 * QuizPlayCount.Response does.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import co.elnolin.commons.http.quiz.PlayCount;

import java.util.ArrayList;
import java.util.List;

public class SyncQuiz {

    public static class Request {
	private Long timestamp;

	public Long getTimestamp() {
	    return timestamp;
	}

	public void setTimestamp(Long timestamp) {
	    this.timestamp = timestamp;
	}

	@Override
	public String toString() {
	    return "Request [timestamp=" + timestamp + "]";
	}

    }

    public static class Response {
	/**
	 * These two lists are package-private, unlike playCounts, so code in this package can reach
	 * them directly as well as through the getters.
	 */
	List<Quiz> newQuizes;
	List<Quiz> deletedQuizes;
	private List<PlayCount> playCounts;

	public List<PlayCount> getPlayCounts() {
	    return playCounts;
	}

	public void setPlayCounts(List<PlayCount> playCounts) {
	    this.playCounts = playCounts;
	}

	public void addPlayCount(PlayCount playCount) {
	    try {
		playCounts.add(playCount);
	    } catch (NullPointerException e) {
		playCounts = new ArrayList<PlayCount>();
		playCounts.add(playCount);
	    }
	}

	public List<Quiz> getNewQuizes() {
	    return newQuizes;
	}

	public void setNewQuizes(List<Quiz> newQuizes) {
	    this.newQuizes = newQuizes;
	}

	public List<Quiz> getDeletedQuizes() {
	    return deletedQuizes;
	}

	public void setDeletedQuizes(List<Quiz> deletedQuizes) {
	    this.deletedQuizes = deletedQuizes;
	}

	@Override
	public String toString() {
	    return "Response [newQuizes=" + newQuizes + ", deletedQuizes="
		    + deletedQuizes + ", playCounts=" + playCounts + "]";
	}

    }

}
