/*
 * Two plain constants; Quiz keeps one in its scoringSystem field.
 */
package co.elnolin.commons.http.quiz;

public enum ScoringSystem {
	SCORE,
	MOST_SELECTED
}
