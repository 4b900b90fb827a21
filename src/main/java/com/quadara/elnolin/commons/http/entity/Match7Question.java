package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.Match7QuestionType;

import java.io.Serializable;

/**
 * One Match7 question with its two possible answers (yes/no, or two custom ones).
 */
public class Match7Question {

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;
        private Long id;
        private Match7QuestionType type;
        private String question;
        private String answer1;
        private String answer2;
    }
}
