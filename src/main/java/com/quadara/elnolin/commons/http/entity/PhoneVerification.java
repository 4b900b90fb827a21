/*
 * Holds the plain data bodies of the two-step SMS phone check, with one nested type per request
 * and per response. Requests are filled through chained setters, and responses expose only
 * getters. A GenerateRequest and a ValidateRequest both carry a Target, a country code and a phone
 * number. The validate call adds the referenceCode taken from GenerateResponse and the code the
 * user typed. Each toString writes out every field of its type, for logging or debugging.
 */
package com.quadara.elnolin.commons.http.entity;

/**
 * SMS codes for a mobile number: GenerateRequest sends a code and GenerateResponse returns its
 * referenceCode; ValidateRequest sends that referenceCode back with the code the user typed.
 */
public class PhoneVerification {

    /**
     * What the code is for.
     */
    public enum Target {
        FORGOT_PASSWORD,
        BINDING
    }

    /*
     * REQUEST
     */

    public static class GenerateRequest {
        /**
         * The number is kept as two parts, countryCode and phoneNumber, and each part is set
         * through its own setter.
         */
        private Target target;
        private String countryCode;
        private String phoneNumber;

        /**
         * This is the only getter on GenerateRequest, so the target and countryCode can be written
         * from Java but not read back.
         */
        public String getPhoneNumber() {
            return phoneNumber;
        }

        /**
         * The setters return this, so a request can be built in one chained expression.
         */
        public GenerateRequest setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public GenerateRequest setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public GenerateRequest setTarget(Target target) {
            this.target = target;
            return this;
        }

        @Override
        public String toString() {
            return "GenerateRequest [target=" + target + ", countryCode=" + countryCode + ", phoneNumber=" +
                    phoneNumber + "]";
        }
    }

    /**
     * ValidateRequest has setters but no getters, so in this class its five fields are read only
     * by toString.
     */
    public static class ValidateRequest {
        private Target target;
        private String countryCode;
        private String phoneNumber;
        private String referenceCode;
        private String verificationCode;

        public ValidateRequest setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public ValidateRequest setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public ValidateRequest setTarget(Target target) {
            this.target = target;
            return this;
        }

        public ValidateRequest setReferenceCode(String referenceCode) {
            this.referenceCode = referenceCode;
            return this;
        }

        public ValidateRequest setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
            return this;
        }

        @Override
        public String toString() {
            // The string contains the phone number and the verification code exactly as they were
            // set, and a field that was never set prints as null.
            return "ValidateRequest [target=" + target + ", countryCode=" + countryCode + ", phoneNumber=" +
                    phoneNumber + ", referenceCode=" + referenceCode + ", verificationCode=" +
                    verificationCode + "]";
        }
    }

    /*
     * RESPONSE
     */

    public static class GenerateResponse {
        /**
         * There is no setter here, so getReferenceCode returns null until something outside this
         * class fills the field.
         */
        private String referenceCode;

        public String getReferenceCode() {
            return referenceCode;
        }

        @Override
        public String toString() {
            return "GenerateResponse [referenceCode=" + referenceCode + "]";
        }
    }

    public static class ValidateResponse {
        /**
         * This is a primitive boolean, so an unset response reads as not valid.
         */
        private boolean valid;

        public boolean isValid() {
            return valid;
        }

        @Override
        public String toString() {
            return "ValidateResponse [valid=" + valid + "]";
        }
    }
}
