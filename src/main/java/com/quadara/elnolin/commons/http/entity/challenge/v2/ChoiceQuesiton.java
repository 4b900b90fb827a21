package com.quadara.elnolin.commons.http.entity.challenge.v2;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a choice-question challenge: its text (subject) and the options to choose
 * from. The app sends the same shape as ChallengeCache.QuestionItem.
 */
public class ChoiceQuesiton implements Serializable {
	private long id;
	private String subject;
	private List<Option> optionList;

	public static class Option implements Serializable {
		private int id;
		private String content;
	}
}
