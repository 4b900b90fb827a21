/*
 * Request and response shapes for fetching one challenge: the request carries only a challenge id,
 * and the response extends ChallengeBase with the challenge type and one slot for each kind of
 * challenge payload. Nothing here ties the type to which payload slot is filled, so every slot not
 * set stays null and readers must pick the slot themselves.
 */
package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.ChallengeType;
import com.quadara.elnolin.commons.http.entity.hye.Hye;
import com.quadara.elnolin.commons.http.entity.popquiz.PopQuiz;

import java.io.Serializable;

public class ChallengeDetail
{

    /**
     * Not Serializable, unlike Response; it is a plain holder for the id.
     */
    public static class Request
    {
        private String challengeId;

        public String getChallengeId()
        {
            return challengeId;
        }

        public void setChallengeId(String challengeId)
        {
            this.challengeId = challengeId;
        }
    }

    public static class Response extends ChallengeBase implements Serializable
    {
        /**
         * Fixed version id; changing it makes earlier serialized responses unreadable.
         */
        private static final long serialVersionUID = 181385418476372747L;

        private ChallengeType type;

        /**
         * Payload slots, one per challenge kind; each is null unless whoever builds the response
         * sets it.
         */
        private Hye.Response hyeResponse;

        private PopQuiz.Response popQuizResponse;

        private QuestionAnswer.Response qaResponse;

        private Match7.Response match7Response;

        private HtmlGame.Response gameResponse;

        public Hye.Response getHyeResponse()
        {
            return hyeResponse;
        }

        public void setHyeResponse(Hye.Response hyeResponse)
        {
            this.hyeResponse = hyeResponse;
        }

        public PopQuiz.Response getPopQuizResponse()
        {
            return popQuizResponse;
        }

        public void setPopQuizResponse(PopQuiz.Response popQuizResponse)
        {
            this.popQuizResponse = popQuizResponse;
        }

        public ChallengeType getType()
        {
            return type;
        }

        public void setType(ChallengeType type)
        {
            this.type = type;
        }

        public QuestionAnswer.Response getQaResponse() {
            return qaResponse;
        }

        public void setQaResponse(QuestionAnswer.Response qaResponse) {
            this.qaResponse = qaResponse;
        }

        public Match7.Response getMatch7Response() {
            return match7Response;
        }

        public void setMatch7Response(Match7.Response match7Response) {
            this.match7Response = match7Response;
        }

        public HtmlGame.Response getGameResponse() {
            return gameResponse;
        }

        public void setGameResponse(HtmlGame.Response gameResponse) {
            this.gameResponse = gameResponse;
        }
    }
}
