package com.quadara.elnolin.commons.http.entity;

/**
 * Sets a new password after the account proved itself with a verification code (an SMS with target
 * FORGOT_PASSWORD, or an email code).
 */
public class ForgotPassword {

    /*
     * REQUEST
     */
    public static class Request {
        private String email;
        private String countryCode;
        private String phoneNumber;
        private String referenceCode;
        private String verificationCode;
        private String password;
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
