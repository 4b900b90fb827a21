/*
 * A response wrapping a list of PlayCount entries, built by appending.
 */
package co.elnolin.commons.http.quiz;

import java.util.ArrayList;
import java.util.List;

public class QuizPlayCount {

	public static class Response {

		private List<PlayCount> playCounts;

		public void setPlayCounts(List<PlayCount> playCounts) {
			this.playCounts = playCounts;
		}

		public List<PlayCount> getPlayCounts() {
			return playCounts;
		}
		
		/**
		 * When playCounts is still null, the add throws NullPointerException, which is caught so
		 * an ArrayList is created and the entry appended there.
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
