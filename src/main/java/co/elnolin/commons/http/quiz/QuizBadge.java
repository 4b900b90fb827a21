/*
 * A serializable, mutable record of one badge: title, description, image strings, the id of its
 * quiz, and an answerScore and answerTitle pair. Quiz holds badges in a list, while QuizProfile
 * and QuizDetail.Response each hold a single one. Accessors store and return values unchanged,
 * with no validation.
 */
package co.elnolin.commons.http.quiz;

import java.io.Serializable;

public class QuizBadge implements Serializable {

	/**
	 * Stream version id; a new value breaks reading of previously serialized badges.
	 */
	private static final long serialVersionUID = 6004658884562683170L;
	
	/**
	 * An int that reads zero until set, just as title and description read null.
	 */
	private int answerScore;
	private String answerTitle;
	private String description;
	private long id;
	private String idString;
	private String imageSourceUrl;
	private String imageUrl;
	/**
	 * The numeric and string quiz ids are separate fields, and nothing here keeps them consistent.
	 */
	private long quizId;
	private String quizIdString;
	private String title;

	public void setAnswerScore(int answerScore) {
		this.answerScore = answerScore;
	}

	public void setAnswerTitle(String answerTitle) {
		this.answerTitle = answerTitle;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public void setQuizId(long quizId) {
		this.quizId = quizId;
	}

	public void setQuizIdString(String quizIdString) {
		this.quizIdString = quizIdString;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
	
	public String getImageSourceUrl() {
		return imageSourceUrl;
	}

	public long getId() {
		return id;
	}
	
	public String getIdString() {
		return idString;
	}

	public long getQuizId() {
		return quizId;
	}

	public String getQuizIdString() {
		return quizIdString;
	}

	public int getAnswerScore() {
		return answerScore;
	}
	
	public String getAnswerTitle() {
		return answerTitle;
	}
	
}
