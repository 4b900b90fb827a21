/*
 * Response holder for a temporary token call, with a single token string that stays null until
 * set.
 */
package com.quadara.elnolin.commons.http.entity.temp.token;

public class GetTempToken {
    public static class Response {
        private String tempToken;

        public String getTempToken() {
            return tempToken;
        }

        public void setTempToken(String tempToken) {
            this.tempToken = tempToken;
        }
    }
}
