/*
 * Request carries a single long timestamp, and Response returns lists of new quizzes, deleted
 * quizzes and PlayCount entries. Only playCounts has an appending helper.
 */
package co.elnolin.commons.http.quiz;

import java.util.ArrayList;
import java.util.List;

public class SyncQuiz {

	public static class Request {

		private long timestamp;

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public long getTimestamp() {
			return timestamp;
		}

	}

	public static class Response {

		/**
		 * Unlike playCounts, these two lists have package access, so same-package code can set
		 * them directly.
		 */
		List<Quiz> newQuizes;
		List<Quiz> deletedQuizes;
		private List<PlayCount> playCounts;

		public void setDeletedQuizes(List<Quiz> deletedQuizes) {
			this.deletedQuizes = deletedQuizes;
		}

		public void setNewQuizes(List<Quiz> newQuizes) {
			this.newQuizes = newQuizes;
		}

		public void setPlayCounts(List<PlayCount> playCounts) {
			this.playCounts = playCounts;
		}
		
		public List<Quiz> getNewQuizes() {
			return newQuizes;
		}

		public List<Quiz> getDeletedQuizes() {
			return deletedQuizes;
		}
		
		public List<PlayCount> getPlayCounts() {
			return playCounts;
		}
		
		/**
		 * A null playCounts raises NullPointerException on add; the catch allocates an ArrayList
		 * first, so appending works even before setPlayCounts is called.
		 */
		public void addPlayCount(PlayCount playCount) {
			try {
				playCounts.add(playCount);
			} catch (NullPointerException e) {
				playCounts = new ArrayList<PlayCount>();
				playCounts.add(playCount);
			}
		}

	}

}
