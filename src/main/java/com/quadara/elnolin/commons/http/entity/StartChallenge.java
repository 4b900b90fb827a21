/*
 * Carries the body that opens a challenge toward a target uid, and the reply to it. Request holds
 * a challenge type, the target uid and one optional slot per challenge kind, each slot typed as
 * that kind's own start payload. Response hands back the new challenge's id and a history entry.
 * Nothing in these beans ties the type to which slot is filled, so unset slots stay null and any
 * check of that pairing has to happen wherever the request is read.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.ChallengeType;
import com.quadara.elnolin.commons.http.entity.hye.Hye;
import com.quadara.elnolin.commons.http.entity.popquiz.PopQuiz;

public class StartChallenge {
    public static class Request {
        private ChallengeType type;
        private Hye.StartRequest hyeRequest;
        private PopQuiz.StartRequest popQuizRequest;
        /**
         * A plain string kept as given; a null or empty uid is not rejected here.
         */
        private String targetUid;
        private QuestionAnswer.StartRequest qaRequest;
        private Match7.StartRequest match7Request;
        private HtmlGame.StartRequest gameRequest;

        public Hye.StartRequest getHyeRequest() {
            return hyeRequest;
        }

        public void setHyeRequest(final Hye.StartRequest hyeRequest) {
            this.hyeRequest = hyeRequest;
        }

        public PopQuiz.StartRequest getPopQuizRequest() {
            return popQuizRequest;
        }

        public void setPopQuizRequest(PopQuiz.StartRequest popQuizRequest) {
            this.popQuizRequest = popQuizRequest;
        }

        public String getTargetUid() {
            return targetUid;
        }

        public void setTargetUid(final String targetUid) {
            this.targetUid = targetUid;
        }

        public ChallengeType getType() {
            return type;
        }

        public void setType(final ChallengeType type) {
            this.type = type;
        }

        public QuestionAnswer.StartRequest getQaRequest() {
            return qaRequest;
        }

        public void setQaRequest(QuestionAnswer.StartRequest qaRequest) {
            this.qaRequest = qaRequest;
        }

        public Match7.StartRequest getMatch7Request() {
            return match7Request;
        }

        public void setMatch7Request(Match7.StartRequest match7Request) {
            this.match7Request = match7Request;
        }

        public HtmlGame.StartRequest getGameRequest() {
            return gameRequest;
        }

        public void setGameRequest(HtmlGame.StartRequest gameRequest) {
            this.gameRequest = gameRequest;
        }
    }

    /**
     * Both fields are null until set, since no constructor fills them.
     */
    public static class Response {
        private String challengeId;

        /**
         * Typed as HistoryItem.Response, the same type UpdateChallenge.Response returns, so start
         * and update replies carry an entry of one type.
         */
        private HistoryItem.Response historyItem;

        public String getChallengeId() {
            return challengeId;
        }

        public void setChallengeId(final String challengeId) {
            this.challengeId = challengeId;
        }

        public HistoryItem.Response getHistoryItem() {
            return historyItem;
        }

        public void setHistoryItem(HistoryItem.Response historyItem) {
            this.historyItem = historyItem;
        }

    }
}
