package com.quadara.elnolin.commons.constant;

/**
 * How an account signs in: email and password, a Facebook id, or a mobile number and password.
 */
public enum UserType {
    EMAIL,
    FACEBOOK,
    MOBILE;
}
