/*
 * Serializable quiz record holding its title and hint, creator, image links, timestamps,
 * questions, badges and a scoring mode. Most fields are read and written through plain getters and
 * setters. addQuestion and addBadges append to the question and badge lists, creating each list on
 * first use when it is still null. Timestamps are stored as Long values and turned into Date
 * objects on request, and toString renders the fields into one line of text.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

import co.elnolin.commons.http.quiz.QuizBadge;
import co.elnolin.commons.http.quiz.QuizQuestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Quiz implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized Quiz instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3989424187758435244L;
    private Long id;
    private String title;
    private String hint;
    private String creatorName;
    private String creatorGroup;
    private String imageUrl;
    private String shareImageUrl;
    /**
     * Read by getCreatedTimestampDate as milliseconds since the epoch.
     */
    private Long createdTimestamp;
    private List<QuizQuestion> questions;
    private String imageSourceUrl;
    private ScoringSystem scoringSystem;
    private boolean enabled;
    private Long updatedTimestamp;
    private List<QuizBadge> badges;
    private Integer recommend;
    private String idString;

    public String getIdString(){
	return idString;
    }
    public void setIdString(String idString){
	this.idString = idString;
    }

    public List<QuizQuestion> getQuestions() {
	return questions;
    }

    public void setQuestions(List<QuizQuestion> questions) {
	this.questions = questions;
    }

    /**
     * Appends to questions. When the list is still null, the add throws NullPointerException,
     * which is caught to create an empty ArrayList and add the question to it. A list passed to
     * setQuestions is appended to in place, so the caller's list changes too.
     */
    public void addQuestion(QuizQuestion question) {
	try {
	    questions.add(question);
	} catch (NullPointerException e) {
	    questions = new ArrayList<QuizQuestion>();
	    questions.add(question);
	}

    }

    /**
     * Uses the same lazy creation as addQuestion, for badges; on a fresh Quiz the first call
     * leaves badges as a one-element ArrayList.
     */
    public void addBadges(QuizBadge badge) {
	try {
	    badges.add(badge);
	} catch (NullPointerException e) {
	    badges = new ArrayList<QuizBadge>();
	    badges.add(badge);
	}

    }

    public Long getId() {
	return id;
    }

    public void setId(Long id) {
	this.id = id;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getHint() {
	return hint;
    }

    public void setHint(String hint) {
	this.hint = hint;
    }

    public String getCreatorName() {
	return creatorName;
    }

    public void setCreatorName(String creatorName) {
	this.creatorName = creatorName;
    }

    public String getCreatorGroup() {
	return creatorGroup;
    }

    public void setCreatorGroup(String creatorGroup) {
	this.creatorGroup = creatorGroup;
    }

    public String getImageUrl() {
	return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
	this.imageUrl = imageUrl;
    }

    public Long getCreatedTimestamp() {
	return createdTimestamp;
    }

    public void setCreatedTimestamp(Long createdTimestamp) {
	this.createdTimestamp = createdTimestamp;
    }

    /**
     * Wraps createdTimestamp in a Date. The Long is unboxed, so calling this while the timestamp
     * is null throws NullPointerException.
     */
    public Date getCreatedTimestampDate() {
        return new Date(createdTimestamp);
    }
    /**
     * Does the same conversion for updatedTimestamp, which must likewise be set first.
     */
    public Date getUpdatedTimestampDate() {
        return new Date(updatedTimestamp);
    }


    public String getImageSourceUrl() {
	return imageSourceUrl;
    }

    public void setImageSourceUrl(String imageSourceUrl) {
	this.imageSourceUrl = imageSourceUrl;
    }

    public ScoringSystem getScoringSystem() {
	return scoringSystem;
    }

    public void setScoringSystem(ScoringSystem scoringSystem) {
	this.scoringSystem = scoringSystem;
    }

    /**
     * Returns the enum constant's name, for example "MOST_SELECTED", or an empty string when no
     * scoring mode is set, so callers need no null check.
     */
    public String getScoringSystemString() {
	return (this.scoringSystem != null) ? this.scoringSystem.toString() : "";
    }

    public boolean isEnabled() {
	return enabled;
    }

    public void setEnabled(boolean enabled) {
	this.enabled = enabled;
    }

    public Long getUpdatedTimestamp() {
	return updatedTimestamp;
    }

    public void setUpdatedTimestamp(Long updatedTimestamp) {
	this.updatedTimestamp = updatedTimestamp;
    }

    public List<QuizBadge> getBadges() {
	return badges;
    }

    public void setBadges(List<QuizBadge> badges) {
	this.badges = badges;
    }
    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }
    public Integer getRecommend() {
        return recommend;
    }
    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }
    @Override
    public String toString() {
	return "Quiz [id=" + id + ", title=" + title + ", hint=" + hint + ", creatorName=" + creatorName + ", creatorGroup=" + creatorGroup + ", imageUrl=" + imageUrl + ", shareImageUrl=" + shareImageUrl + ", createdTimestamp=" + createdTimestamp
		+ ", questions=" + questions + ", imageSourceUrl=" + imageSourceUrl + ", scoringSystem=" + scoringSystem + ", enabled=" + enabled + ", updatedTimestamp=" + updatedTimestamp + ", badges=" + badges + "]";
    }

}
