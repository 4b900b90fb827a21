/*
 * Carries the body that changes an existing challenge, and the reply to it. Request names the
 * challenge by id with a new status and, like the start request, one optional slot per challenge
 * kind, each typed as that kind's update payload. Response returns only a history entry. The beans
 * do not check that the status, the id and the filled slot fit together, and any slot that is not
 * set stays null.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.ChallengeStatus;
import com.quadara.elnolin.commons.http.entity.hye.Hye;
import com.quadara.elnolin.commons.http.entity.popquiz.PopQuiz;

public class UpdateChallenge {
    public static class Request {
        /**
         * Kept as a string with no format check; a null id passes through unchanged.
         */
        private String challengeId;
        private ChallengeStatus status;
        private Hye.UpdateRequest hyeRequest;
        private PopQuiz.UpdateRequest popQuizRequest;
        private QuestionAnswer.UpdateRequest qaRequest;
        /**
         * Unlike the start payload, Match7.UpdateRequest carries a matchPercent besides the items,
         * and that percentage reads 0 if never set.
         */
        private Match7.UpdateRequest match7Request;
        private HtmlGame.UpdateRequest gameRequest;

        public Hye.UpdateRequest getHyeRequest() {
            return hyeRequest;
        }

        public void setHyeRequest(final Hye.UpdateRequest hyeRequest) {
            this.hyeRequest = hyeRequest;
        }

        public PopQuiz.UpdateRequest getPopQuizRequest() {
            return popQuizRequest;
        }

        public void setPopQuizRequest(PopQuiz.UpdateRequest popQuizRequest) {
            this.popQuizRequest = popQuizRequest;
        }

        public String getChallengeId() {
            return challengeId;
        }

        public void setChallengeId(final String challengeId) {
            this.challengeId = challengeId;
        }

        public ChallengeStatus getStatus() {
            return status;
        }

        public void setStatus(final ChallengeStatus status) {
            this.status = status;
        }

        public QuestionAnswer.UpdateRequest getQaRequest() {
            return qaRequest;
        }

        public void setQaRequest(QuestionAnswer.UpdateRequest qaRequest) {
            this.qaRequest = qaRequest;
        }

        public Match7.UpdateRequest getMatch7Request() {
            return match7Request;
        }

        public void setMatch7Request(Match7.UpdateRequest match7Request) {
            this.match7Request = match7Request;
        }

        public HtmlGame.UpdateRequest getGameRequest() {
            return gameRequest;
        }

        public void setGameRequest(HtmlGame.UpdateRequest gameRequest) {
            this.gameRequest = gameRequest;
        }
    }

    /**
     * Has no challenge id, so a caller that needs it must keep the one it sent in Request.
     */
    public static class Response {
        private HistoryItem.Response historyItem;

        public HistoryItem.Response getHistoryItem() {
            return historyItem;
        }

        public void setHistoryItem(HistoryItem.Response historyItem) {
            this.historyItem = historyItem;
        }

    }
}
