/*
 * A serializable, mutable data holder for one quiz: title, hint, creator, images, timestamps,
 * flags, a scoring system and nested lists of QuizQuestion and QuizBadge objects. Each setter
 * stores its argument as given and each getter returns the stored value, so list fields are shared
 * by reference with whoever set them. No setter checks values or links them to one another. Fields
 * left unset keep Java defaults: null for objects and lists, zero for numbers, false for enabled.
 */
package co.elnolin.commons.http.quiz;

import java.io.Serializable;
import java.util.List;

public class Quiz implements Serializable {

	/**
	 * Fixed stream version id; changing it makes Java serialization reject instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = -3989424187758435244L;

	/**
	 * Serializing a Quiz also serializes these badges and the questions below, so the list
	 * implementation must itself be serializable.
	 */
	private List<QuizBadge> badges;
	private long createdTimestamp;
	private String creatorGroup;
	private String creatorName;
	private boolean enabled;
	private String hint;
	/**
	 * The numeric id and idString are set separately, and nothing here keeps them matching.
	 */
	private long id;
	private String idString;
	private String imageSourceUrl;
	private String imageUrl;
	private List<QuizQuestion> questions;
	private int recommend;
	/**
	 * Stays null until set; either ScoringSystem constant is accepted.
	 */
	private ScoringSystem scoringSystem;
	private String shareImageUrl;
	private String title;
	private long updatedTimestamp;

	public void setBadges(List<QuizBadge> badges) {
		this.badges = badges;
	}

	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public void setCreatorGroup(String creatorGroup) {
		this.creatorGroup = creatorGroup;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHint(String hint) {
		this.hint = hint;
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

	public void setQuestions(List<QuizQuestion> questions) {
		this.questions = questions;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public void setScoringSystem(ScoringSystem scoringSystem) {
		this.scoringSystem = scoringSystem;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUpdatedTimestamp(long updatedTimestamp) {
		this.updatedTimestamp = updatedTimestamp;
	}

	public long getId() {
		return id;
	}
	
	public String getIdString() {
		return idString;
	}

	public String getTitle() {
		return title;
	}
	
	public String getHint() {
		return hint;
	}
	
	public String getCreatorName() {
		return creatorName;
	}
	
	public String getCreatorGroup() {
		return creatorGroup;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public String getShareImageUrl() {
		return shareImageUrl;
	}
	
	public long getCreatedTimestamp() {
		return createdTimestamp;
	}
	
	public List<QuizQuestion> getQuestions() {
		return questions;
	}

	public String getImageSourceUrl() {
		return imageSourceUrl;
	}
	
	public ScoringSystem getScoringSystem() {
		return scoringSystem;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getRecommend() {
		return recommend;
	}

	public long getUpdatedTimestamp() {
		return updatedTimestamp;
	}

	public List<QuizBadge> getBadges() {
		return badges;
	}
	
}
