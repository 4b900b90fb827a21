/*
 * Req carries a quiz id, and Response holds a list of Profile.Extend entries from the account
 * package. Both are mutable holders whose getters return exactly what the setters stored, or null
 * and zero when unset.
 */
package co.elnolin.commons.http.quiz;

import co.elnolin.commons.http.account.Profile;

import java.util.List;

public class RecommendedYogrters {
	
	public static class Req {
		private long quizId;

		public void setQuizId(long quizId) {
			this.quizId = quizId;
		}
		
		public long getQuizId() {
			return quizId;
		}
	}
	
	public static class Response {
		
		private List<Profile.Extend> recommendedYogrters;
		
		public void setRecommendedYogrters(List<Profile.Extend> recommendedYogrters) {
			this.recommendedYogrters = recommendedYogrters;
		}
		
		public List<Profile.Extend> getRecommendedYogrters() {
			return recommendedYogrters;
		}
		
	}

}
