package com.quadara.elnolin.commons.http.entity;

import java.io.Serializable;

/**
 * Bodies of a question-and-answer challenge (riddle or word guess): the challenger sets a question
 * and its answer, the target sends a guess.
 */
public class QuestionAnswer {

    public static class StartRequest {
        private String question;
        private String answer;
    }

    public static class UpdateRequest {
        private String answer;
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;
        private String question;
        private String answer;
        private String targetAnswer;
    }
}
