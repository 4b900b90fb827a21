/*
 * Holds one challenge record as a mutable bean: two user ids, two timestamps, a stat and a type, a
 * question list and one answer list per side. Setters store the given reference and getters return
 * it as is. Lists are therefore shared, not copied, and a caller that changes a returned list
 * changes this object's state.
 */
package com.quadara.elnolin.commons.http.entity.challenge.v2;

import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeStat;
import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeType;

import java.util.List;

public class ChoiceQuestionChallenge {
	private long id;
	private long challengerUid;
	private long challengeeUid;

	/**
	 * The underscore in the field and accessor names carries into the bean property name, so it is
	 * created_time rather than createdTime; the same holds for updated_time.
	 */
	private long created_time;
	private long updated_time;
	private NewChallengeStat stat;
	private NewChallengeType type;
	private List<ChoiceQuesiton> questionList;
	/**
	 * The two answer lists are separate fields, and nothing checks that their sizes match
	 * questionList or each other.
	 */
	private List<Answer> challengerAnswerList;
	private List<Answer> challengeeAnswerList;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getChallengerUid() {
		return challengerUid;
	}

	public void setChallengerUid(long challengerUid) {
		this.challengerUid = challengerUid;
	}

	public long getChallengeeUid() {
		return challengeeUid;
	}

	public void setChallengeeUid(long challengeeUid) {
		this.challengeeUid = challengeeUid;
	}

	public long getCreated_time() {
		return created_time;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public long getUpdated_time() {
		return updated_time;
	}

	public void setUpdated_time(long updated_time) {
		this.updated_time = updated_time;
	}

	public NewChallengeStat getStat() {
		return stat;
	}

	public void setStat(NewChallengeStat stat) {
		this.stat = stat;
	}

	public NewChallengeType getType() {
		return type;
	}

	public void setType(NewChallengeType type) {
		this.type = type;
	}

	public List<ChoiceQuesiton> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<ChoiceQuesiton> questionList) {
		this.questionList = questionList;
	}

	public List<Answer> getChallengerAnswerList() {
		return challengerAnswerList;
	}

	public void setChallengerAnswerList(List<Answer> challengerAnswerList) {
		this.challengerAnswerList = challengerAnswerList;
	}

	public List<Answer> getChallengeeAnswerList() {
		return challengeeAnswerList;
	}

	public void setChallengeeAnswerList(List<Answer> challengeeAnswerList) {
		this.challengeeAnswerList = challengeeAnswerList;
	}

}
