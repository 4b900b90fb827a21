/*
 * Three plain constants; QuizQuestion holds one in its alignment field.
 */
package co.elnolin.commons.http.quiz;

public enum Alignment {
	LEFT,
	RIGHT,
	CENTER,
}
