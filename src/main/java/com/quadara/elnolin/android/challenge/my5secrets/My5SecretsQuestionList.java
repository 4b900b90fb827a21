/*
 * Serializable wrapper around a list of questions; setList keeps the passed list itself, so later
 * changes to that list show through getList.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import com.quadara.elnolin.android.cache.ChallengeCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class My5SecretsQuestionList implements Serializable{

	private static final long serialVersionUID = 8090591460691424407L;
	List<ChallengeCache.QuestionItem> list = new ArrayList<ChallengeCache.QuestionItem>();

	public List<ChallengeCache.QuestionItem> getList() {
		return list;
	}

	public void setList(List<ChallengeCache.QuestionItem> list) {
		this.list = list;
	}
}
