/*
 * A serializable, mutable record of one answer option: display text and value, colour and image
 * strings, an int score and the id of the question it belongs to. Setters store arguments
 * unchanged and getters return them; unset numeric fields read zero and strings read null.
 */
package co.elnolin.commons.http.quiz;

import java.io.Serializable;

public class QuizAnswer implements Serializable {
	
	/**
	 * Stream version id; altering it stops old serialized answers from deserializing.
	 */
	private static final long serialVersionUID = 7557758146881866866L;
	
	private String backgroundColor;
	/**
	 * The numeric and string forms of the answer id are stored independently.
	 */
	private long id;
	private String idString;
	private String imageSourceUrl;
	private String imageUrl;
	/**
	 * A back-reference by id only; QuizQuestion.addAnswer does not set it, so callers fill it in
	 * themselves.
	 */
	private long questionId;
	private String questionIdString;
	private int score;
	private String title;
	private String value;
	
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

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public void setQuestionIdString(String questionIdString) {
		this.questionIdString = questionIdString;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getImageSourceUrl() {
		return imageSourceUrl;
	}
	
	public int getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public long getQuestionId() {
		return questionId;
	}
	
	public String getQuestionIdString() {
		return questionIdString;
	}
	
}
