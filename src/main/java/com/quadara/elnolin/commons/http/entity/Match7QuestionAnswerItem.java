package com.quadara.elnolin.commons.http.entity;

import java.io.Serializable;

/**
 * One side's answer to one Match7 question. answer must equal one of the question's two possible
 * answers, ignoring case (Match7Utils.answerIsValid).
 */
public class Match7QuestionAnswerItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long questionId;
    private String answer;
}
