package com.quadara.elnolin.commons.http.entity;

import java.io.Serializable;

/**
 * Bodies of an HTML-game challenge: both sides play the same game and their scores are compared.
 */
public class HtmlGame {

    public static class StartRequest {
        private String gameId;
        private int score;
    }

    public static class UpdateRequest {
        private int score;
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;
        private String gameId;
        private int challengerScore;
        private int targetScore;
    }
}
