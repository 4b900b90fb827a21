/*
 * Response body wrapping a list of PlayCount entries.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import co.elnolin.commons.http.quiz.PlayCount;

import java.util.ArrayList;
import java.util.List;

public class QuizPlayCount {
    public static class Response {
	private List<PlayCount> playCounts;

	public List<PlayCount> getPlayCounts() {
	    return playCounts;
	}

	public void setPlayCounts(List<PlayCount> playCounts) {
	    this.playCounts = playCounts;
	}

	/**
	 * Appends an entry. On the first call, while playCounts is still null, the
	 * NullPointerException from add is caught to create an ArrayList holding this entry.
	 */
	public void addPlayCount(PlayCount playCount) {
	    try {
		playCounts.add(playCount);
	    } catch (NullPointerException e) {
		playCounts = new ArrayList<PlayCount>();
		playCounts.add(playCount);
	    }

	}

	@Override
	public String toString() {
	    return "Response [playCounts=" + playCounts + "]";
	}

    }
}
