package com.quadara.elnolin.commons.http.entity;

import co.elnolin.commons.enums.Client;
import co.elnolin.commons.enums.Gender;
import com.quadara.elnolin.commons.constant.UserType;

/**
 * Login with a password (email or mobile) or a social id. The reply is the session (token, uid)
 * plus the profile fields the app keeps locally.
 */
public class Login {

    /*
     * REQUEST
     */

    /**
     * Same body as LoginNewRequest.Request, which the newer login call posts.
     */
    public static class Request {
        private String email;
        private String socialUid;
        private String socialToken;
        private String mobile;
        private UserType userType;
        private String password;
        private String mobileNumber;
        private String countryCode;
        private Client appClient;
        private int appVersion;
    }

    /*
     * RESPONSE
     */
    public static class Response {
        private String token;
        private String uid;
        private String email;
        private String imgUrl;
        private String name;
        /**
         * ProfileFlag bits.
         */
        private int flags;
        private Gender gender;
        /**
         * dd/MM/yyyy, the form TimestampUtils.birthdateToAge reads.
         */
        private String birthDate;
        private String countryCode;
        private String mobileNumber;

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getEmail() {
            return email;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public int getFlags() {
            return flags;
        }

        public Gender getGender() {
            return gender;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }
    }
}
