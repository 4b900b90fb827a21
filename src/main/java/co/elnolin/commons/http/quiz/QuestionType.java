/*
 * Three plain constants; QuizQuestion holds one in its questionType field.
 */
package co.elnolin.commons.http.quiz;

public enum QuestionType {
	WORD,
	WORD_COLOR,
	WORD_IMAGE,
}
