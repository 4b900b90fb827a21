package com.quadara.elnolin.commons.http.entity;

import co.elnolin.commons.enums.Gender;
import com.quadara.elnolin.commons.constant.UserType;

/**
 * Creates an account (the profile photo travels beside the body as a multipart part). The reply is
 * the same session as a login.
 */
public class Register {

    /*
     * REQUEST
     */
    public static class Request {
        private UserType userType;
        private String password;
        private String socialUid;
        private Gender gender;
        /**
         * dd/MM/yyyy.
         */
        private String birthDate;
        /**
         * The advertising id stored under "google_ads_id".
         */
        private String androidId;

        public UserType getUserType() {
            return userType;
        }

        public String getPassword() {
            return password;
        }

        public String getSocialUid() {
            return socialUid;
        }

        public Gender getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }
    }

    /*
     * RESPONSE
     */

    /**
     * The session and profile of the new account, in the form a login returns them.
     */
    public static class Response extends Login.Response {
    }
}
