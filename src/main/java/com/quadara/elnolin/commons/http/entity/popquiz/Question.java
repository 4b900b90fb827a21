package com.quadara.elnolin.commons.http.entity.popquiz;

import java.io.Serializable;
import java.util.List;

/**
 * One pop-quiz (my-5-secrets) question and the answers to pick from. Boxed id, so an unset
 * question has a null id.
 */
public class Question implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String question;
    private List<String> answers;
}
