package com.quadara.elnolin.commons.http.entity;

import com.quadara.elnolin.commons.constant.UserType;

/**
 * Asks whether a social id (e.g. Facebook) already has an account.
 */
public class SocialLogin {

    /*
     * REQUEST
     */
    public static class Request {
        private UserType userType;
        private String socialUid;
        private String socialToken;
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
