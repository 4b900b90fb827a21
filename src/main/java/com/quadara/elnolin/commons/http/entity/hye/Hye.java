package com.quadara.elnolin.commons.http.entity.hye;

import java.io.Serializable;
import java.util.List;

/**
 * Bodies of a "have you ever" challenge: the challenger picks questions and answers each EVER or
 * NEVER; the target answers the same questions. Answers pair with questions by position.
 */
public class Hye {

    public static class StartRequest {
        private List<HyeQuestion> questions;
        private List<HyeAnswer> answers;
    }

    public static class UpdateRequest {
        private List<HyeAnswer> answers;
    }

    public static class Response implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<HyeQuestion> questions;
        private List<HyeAnswer> challengerAnswers;
        private List<HyeAnswer> targetAnswers;
    }
}
