package co.elnolin.commons.http.quiz;

/**
 * One answered question of a quiz: the question and the answer chosen for it. Both read as zero
 * until set.
 */
public class QuizQAPair {
	private long questionId;
	private long answerId;
}
