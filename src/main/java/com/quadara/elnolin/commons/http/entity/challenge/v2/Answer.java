package com.quadara.elnolin.commons.http.entity.challenge.v2;

import java.io.Serializable;
import java.util.List;

/**
 * One side's answer to a question of a choice-question challenge: the question (id and subject)
 * with the options chosen.
 */
public class Answer implements Serializable {
	private long id;
	private String subject;
	private List<ChoiceQuesiton.Option> optionList;
}
