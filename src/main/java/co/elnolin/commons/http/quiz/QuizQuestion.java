/*
 * A serializable, mutable record of one question: display value, alignment, question type, colour
 * and image strings, its quiz id, and an ordered list of QuizAnswer options. Answers arrive whole
 * through setAnswers, which keeps the caller's list, or one at a time through addAnswer, which
 * appends to that same list or creates one when none exists.
 */
package co.elnolin.commons.http.quiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuizQuestion implements Serializable {
	
	/**
	 * Stream version id; changing it invalidates earlier serialized questions.
	 */
	private static final long serialVersionUID = -1167451576835436324L;

	private Alignment alignment;
	/**
	 * Null until setAnswers or addAnswer runs, so getAnswers can return null.
	 */
	private List<QuizAnswer> answers;
	private String backgroundColor;
	private long id;
	private String idString;
	private String imageSourceUrl;
	private String imageUrl;
	private QuestionType questionType;
	/**
	 * The numeric and string quiz ids are independent fields.
	 */
	private long quizId;
	private String quizIdString;
	private String value;

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void setAnswers(List<QuizAnswer> answers) {
		this.answers = answers;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIdString(String idString) {
		this.idString = idString;
	}

	public void setImageSourceUrl(String imageSourceUrl) {
		this.imageSourceUrl = imageSourceUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setQuestionType(QuestionType questionType) {
		this.questionType = questionType;
	}

	public void setQuizId(long quizId) {
		this.quizId = quizId;
	}

	public void setQuizIdString(String quizIdString) {
		this.quizIdString = quizIdString;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public long getId() {
		return id;
	}
	
	public String getIdString() {
		return idString;
	}

	public String getValue() {
		return value;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public QuestionType getQuestionType() {
		return questionType;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getImageSourceUrl() {
		return imageSourceUrl;
	}

	public List<QuizAnswer> getAnswers() {
		return answers;
	}

	public long getQuizId() {
		return quizId;
	}

	public String getQuizIdString() {
		return quizIdString;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	/**
	 * A null answers list makes add throw NullPointerException; the catch then allocates an
	 * ArrayList and adds there, so the first call on a fresh question starts a one-element list.
	 */
	public void addAnswer(QuizAnswer answer) {
		try {
			answers.add(answer);
		} catch (NullPointerException e) {
			answers = new ArrayList<QuizAnswer>();
			answers.add(answer);
		}
	}
	
}
