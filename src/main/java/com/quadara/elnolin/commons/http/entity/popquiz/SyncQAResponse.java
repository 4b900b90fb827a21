/*
 * Collects two lists of Question objects, one for new entries and one for deleted ones, and prints
 * both in toString. It has the same shape as HyeSyncQuestion.Response, with Question in place of
 * HyeQuestion.
 */
package com.quadara.elnolin.commons.http.entity.popquiz;

import java.util.ArrayList;
import java.util.List;

public class SyncQAResponse {
    /**
     * Both lists start empty so the add methods work immediately. The setters replace the
     * references, and passing null makes the next add throw NullPointerException.
     */
    private List<Question> newQuestions = new ArrayList<Question>();
    private List<Question> deletedQuestions = new ArrayList<Question>();

    @Override
    public String toString() {
        return "SyncQAResponse [newQuestions=" + newQuestions + ", deletedQuestions=" + deletedQuestions + "]";
    }

    public List<Question> getNewQuestions() {
        return newQuestions;
    }

    public void setNewQuestions(List<Question> newQuestions) {
        this.newQuestions = newQuestions;
    }

    public void addNewQuestion(Question question) {
        newQuestions.add(question);
    }

    public List<Question> getDeletedQuestions() {
        return deletedQuestions;
    }

    public void setDeletedQuestions(List<Question> deletedQuestions) {
        this.deletedQuestions = deletedQuestions;
    }

    public void addDeletedQuestion(Question question) {
        deletedQuestions.add(question);
    }

}
