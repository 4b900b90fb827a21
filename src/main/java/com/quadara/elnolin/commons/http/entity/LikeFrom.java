package com.quadara.elnolin.commons.http.entity;

/**
 * Likes a user from a place in the app (LikeFromType), e.g. from a quiz's list of recommended
 * users; quizId names that quiz.
 */
public class LikeFrom {

    public static class Request {
        private String uid;
        private long quizId;
        private LikeFromType type;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setQuizId(long quizId) {
            this.quizId = quizId;
        }

        public void setType(LikeFromType type) {
            this.type = type;
        }
    }
}
