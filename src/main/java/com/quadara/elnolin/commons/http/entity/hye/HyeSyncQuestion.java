/*
 * Carries the payloads for one question exchange: Request holds a single nullable Long, and
 * Response holds two lists of HyeQuestion, one for new entries and one for deleted ones. Both
 * lists start empty, so a builder can append through the add methods or swap in whole lists
 * through the setters.
 */
package com.quadara.elnolin.commons.http.entity.hye;

import java.util.ArrayList;
import java.util.List;

public class HyeSyncQuestion {

    public static class Request {

        /**
         * A boxed Long, so it stays null until set, and toString then prints null.
         */
        private Long lastSyncDate;

        @Override
        public String toString() {
            return "Request [lastSyncDate=" + lastSyncDate + "]";
        }

        public Long getLastSyncDate() {
            return lastSyncDate;
        }

        public void setLastSyncDate(Long lastSyncDate) {
            this.lastSyncDate = lastSyncDate;
        }

    }

    public static class Response {

        /**
         * Starts as an empty list so addNewQuestion works without a setter call first; after
         * setNewQuestions(null), the next add throws NullPointerException.
         */
        private List<HyeQuestion> newQuestions = new ArrayList<HyeQuestion>();
        private List<HyeQuestion> deletedQuestions = new ArrayList<HyeQuestion>();

        @Override
        public String toString() {
            return "Response [newQuestions=" + newQuestions + ", deletedQuestions=" + deletedQuestions
                    + "]";
        }

        public List<HyeQuestion> getNewQuestions() {
            return newQuestions;
        }

        /**
         * Stores the caller's list reference without copying it, so later adds and outside changes
         * act on the same list object.
         */
        public void setNewQuestions(List<HyeQuestion> newQuestions) {
            this.newQuestions = newQuestions;
        }

        public void addNewQuestion(HyeQuestion question) {
            newQuestions.add(question);
        }

        public List<HyeQuestion> getDeletedQuestions() {
            return deletedQuestions;
        }

        public void setDeletedQuestions(List<HyeQuestion> deletedQuestions) {
            this.deletedQuestions = deletedQuestions;
        }

        public void addDeletedQuestion(HyeQuestion question) {
            deletedQuestions.add(question);
        }
    }

}
