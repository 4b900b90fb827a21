/*
 * Describes a paged fetch of questions for one question type. Request names the type with an
 * offset and a limit, and Response returns the matching questions as a list. Both classes have a
 * no-argument constructor plus one that fills every field.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.Match7QuestionType;

import java.io.Serializable;
import java.util.List;

public class Match7Questions {
    public static class Request {
        private Match7QuestionType type;
        private int offset;
        private int limit;

        public Request() {
        }

        /**
         * Stores the values unchecked, so a negative offset, a zero limit or a null type passes
         * through as given.
         */
        public Request(Match7QuestionType type, int offset, int limit) {
            this.type = type;
            this.offset = offset;
            this.limit = limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public Match7QuestionType getType() {
            return type;
        }

        public void setType(Match7QuestionType type) {
            this.type = type;
        }
    }

    public static class Response implements Serializable {
        /**
         * Keeping this value fixed lets stored Response bytes still deserialize after compatible
         * field changes.
         */
        private static final long serialVersionUID = -1661829091943421794L;
        private List<Match7Question.Response> questions;

        public Response() {
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public Response(List<Match7Question.Response> questions) {
            this.questions = questions;
        }

        public List<Match7Question.Response> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Match7Question.Response> questions) {
            this.questions = questions;
        }
    }
}
