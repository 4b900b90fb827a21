/*
 * Message shapes for email verification in two exchanges: GenerateRequest sends an email and
 * GenerateResponse returns a reference code, while ValidateRequest sends an email, a reference
 * code and a verification code and ValidateResponse returns a valid flag. Every setter returns
 * this, so a message can be built in one chain, e.g. new
 * ValidateRequest().setEmail(e).setReferenceCode(r). Each class has a toString listing its fields.
 */
package com.quadara.elnolin.commons.http.entity;

public class EmailVerification {


    /*
     * REQUEST
     */

    public static class GenerateRequest {
        private String email;

        public String getEmail() {
            return email;
        }

        /**
         * Returns this instead of void; java.beans introspection only treats void methods as
         * setters, so it reports email as read-only.
         */
        public GenerateRequest setEmail(String email) {
            this.email = email;
            return this;
        }

        @Override
        public String toString() {
            return "GenerateRequest [email=" + email + "]";
        }

    }

    public static class ValidateRequest {
        private String email;
        /**
         * Both codes are plain strings; no pairing with a GenerateResponse is checked here.
         */
        private String referenceCode;
        private String verificationCode;

        public String getEmail() {
            return email;
        }

        public ValidateRequest setEmail(String email) {
            this.email = email;
            return this;
        }

        public String getReferenceCode() {
            return referenceCode;
        }

        public ValidateRequest setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
            return this;
        }

        public String getVerificationCode() {
            return verificationCode;
        }

        public ValidateRequest setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
            return this;
        }

        @Override
        public String toString() {
            return "ValidateRequest [email=" + email + ", referenceCode=" + referenceCode + ", verificationCode=" +
                    verificationCode + "]";
        }

    }

    /*
     * RESPONSE
     */
    public static class GenerateResponse {
        private String referenceCode;

        public String getReferenceCode() {
            return referenceCode;
        }

        public GenerateResponse setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
            return this;
        }

        @Override
        public String toString() {
            return "GenerateResponse [referenceCode=" + referenceCode + "]";
        }

    }

    public static class ValidateResponse {
        /**
         * Defaults to false, so a response whose flag was never set reads as not valid.
         */
        private boolean valid;

        public boolean isValid() {
            return valid;
        }

        public ValidateResponse setValid(boolean valid) {
            this.valid = valid;
            return this;
        }

        @Override
        public String toString() {
            return "ValidateResponse [valid=" + valid + "]";
        }
    }

}
