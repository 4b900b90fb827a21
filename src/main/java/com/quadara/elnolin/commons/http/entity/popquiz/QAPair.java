package com.quadara.elnolin.commons.http.entity.popquiz;

import java.io.Serializable;

/**
 * The answer one side gave to one pop-quiz question: the question id and the index of the chosen
 * answer in Question.answers.
 */
public class QAPair implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long questionId;
    private Integer answer;
}
