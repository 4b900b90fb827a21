/*
 * Groups the payload shapes for one challenge kind: a Start body carrying answer items, an Update
 * body that adds a match percentage, a Response reporting both sides' answers with the question
 * type, percentage and question list, and a holder for the challenger's answers alone. Every type
 * is a plain mutable bean whose setters keep the exact list passed in, so the caller and the bean
 * share that list and later edits to it show through. Unset lists read back as null and an unset
 * percentage as 0.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.Match7QuestionType;

import java.io.Serializable;
import java.util.List;

public class Match7 {
    /**
     * Has no fields, so an instance carries no data.
     */
    public static class Request {
    }

    public static class Response implements Serializable {
        /**
         * Keeping this value fixed lets bytes written by Java serialization still load after
         * compatible field changes; changing it makes previously serialized Response data fail to
         * load.
         */
        private static final long serialVersionUID = 1418828004358126180L;
        private Match7QuestionType questionType;
        /**
         * Serializing a Response succeeds only if this list and each of its elements are
         * serializable at runtime, and the same holds for the other two lists.
         */
        private List<Match7QuestionAnswerItem> challengerAnswers;
        private List<Match7QuestionAnswerItem> targetAnswers;
        /**
         * Stored as given; nothing here bounds it to a range.
         */
        private int matchPercent;
        private List<Match7Question.Response> questionAnswerList;

        public Match7QuestionType getQuestionType() {
            return questionType;
        }

        public void setQuestionType(Match7QuestionType questionType) {
            this.questionType = questionType;
        }

        public List<Match7QuestionAnswerItem> getChallengerAnswers() {
            return challengerAnswers;
        }

        public void setChallengerAnswers(List<Match7QuestionAnswerItem> challengerAnswers) {
            this.challengerAnswers = challengerAnswers;
        }

        public List<Match7QuestionAnswerItem> getTargetAnswers() {
            return targetAnswers;
        }

        public void setTargetAnswers(List<Match7QuestionAnswerItem> targetAnswers) {
            this.targetAnswers = targetAnswers;
        }

        public int getMatchPercent() {
            return matchPercent;
        }

        public void setMatchPercent(int matchPercent) {
            this.matchPercent = matchPercent;
        }

        public List<Match7Question.Response> getQuestionAnswerList() {
            return questionAnswerList;
        }

        public void setQuestionAnswerList(List<Match7Question.Response> questionAnswerList) {
            this.questionAnswerList = questionAnswerList;
        }
    }

    public static class StartRequest {
        private List<Match7QuestionAnswerItem> items;

        public List<Match7QuestionAnswerItem> getItems() {
            return items;
        }

        public void setItems(List<Match7QuestionAnswerItem> items) {
            this.items = items;
        }
    }

    public static class UpdateRequest {
        private List<Match7QuestionAnswerItem> items;
        private int matchPercent;

        public List<Match7QuestionAnswerItem> getItems() {
            return items;
        }

        public void setItems(List<Match7QuestionAnswerItem> items) {
            this.items = items;
        }

        public int getMatchPercent() {
            return matchPercent;
        }

        public void setMatchPercent(int matchPercent) {
            this.matchPercent = matchPercent;
        }
    }

    public static class ChallengerAnswers implements Serializable {
        private static final long serialVersionUID = 3436611279081047477L;
        private List<Match7QuestionAnswerItem> items;

        public List<Match7QuestionAnswerItem> getItems() {
            return items;
        }

        public void setItems(List<Match7QuestionAnswerItem> items) {
            this.items = items;
        }
    }
}
