/*
 * Groups three payload types for a quiz exchange. Response is Serializable and carries an int
 * matchPercent plus three lists: questions, challenger answers and challengee answers.
 * UpdateRequest and StartRequest each wrap one list of QAPair entries. Every list starts empty, so
 * callers can append through the add methods, or replace a list through its setter, which stores
 * the given reference as is.
 */
package com.quadara.elnolin.commons.http.entity.popquiz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopQuiz {
    /**
     * As a static nested class, Response can be serialized on its own even though the outer
     * PopQuiz does not implement Serializable.
     */
    public static class Response implements Serializable {
        private static final long serialVersionUID = -5200054617097936052L;

        /**
         * A primitive int, so it is 0 until set; this class enforces no range on it.
         */
        private int matchPercent;

        /**
         * Starts empty so addQuestion works immediately; after setQuestions(null), the next add
         * throws NullPointerException.
         */
        private List<Question> questions = new ArrayList<Question>();

        private List<QAPair> challengerAnswers = new ArrayList<QAPair>();

        private List<QAPair> challengeeAnswers = new ArrayList<QAPair>();

        public int getMatchPercent() {
            return matchPercent;
        }

        public void setMatchPercent(int matchPercent) {
            this.matchPercent = matchPercent;
        }

        public List<Question> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Question> questions) {
            this.questions = questions;
        }

        public void addQuestion(Question question) {
            questions.add(question);
        }

        public List<QAPair> getChallengerAnswers() {
            return challengerAnswers;
        }

        public void setChallengerAnswers(List<QAPair> challengerAnswers) {
            this.challengerAnswers = challengerAnswers;
        }

        public void addChallengerAnswer(QAPair challengerAnswer) {
            challengerAnswers.add(challengerAnswer);
        }

        public List<QAPair> getChallengeeAnswers() {
            return challengeeAnswers;
        }

        public void setChallengeeAnswers(List<QAPair> challengeeAnswers) {
            this.challengeeAnswers = challengeeAnswers;
        }

        public void addChallengeeAnswer(QAPair challengeeAnswer) {
            challengeeAnswers.add(challengeeAnswer);
        }
    }

    /**
     * Has the same shape as StartRequest, a single QAPair list, and differs only in its type name
     * and toString prefix.
     */
    public static class UpdateRequest {
        private List<QAPair> qaPairs = new ArrayList<QAPair>();

        @Override
        public String toString() {
            return "UpdateRequest [qaPairs=" + qaPairs + "]";
        }

        public List<QAPair> getQaPairs() {
            return qaPairs;
        }

        public void setQaPairs(List<QAPair> qaPairs) {
            this.qaPairs = qaPairs;
        }

        public void addQaPair(QAPair qaPair) {
            qaPairs.add(qaPair);
        }
    }

    /**
     * Not Serializable, unlike Response, so it cannot go through Java serialization on its own.
     */
    public static class StartRequest {
        private List<QAPair> qaPairs = new ArrayList<QAPair>();

        @Override
        public String toString() {
            return "StartRequest [qaPairs=" + qaPairs + "]";
        }

        public List<QAPair> getQaPairs() {
            return qaPairs;
        }

        public void setQaPairs(List<QAPair> qaPairs) {
            this.qaPairs = qaPairs;
        }

        public void addQaPair(QAPair qaPair) {
            qaPairs.add(qaPair);
        }
    }

}
