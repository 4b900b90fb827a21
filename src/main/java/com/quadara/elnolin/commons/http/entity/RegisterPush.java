package com.quadara.elnolin.commons.http.entity;

/**
 * Registers the device's push (FCM) id for the signed-in account.
 */
public class RegisterPush {

    /*
     * REQUEST
     */
    public static class Request {
        private String pushId;

        public String getPushId() {
            return pushId;
        }
    }

    /*
     * RESPONSE
     */

    /**
     * Nothing beyond the status code is read from the reply.
     */
    public static class Response {
    }
}
