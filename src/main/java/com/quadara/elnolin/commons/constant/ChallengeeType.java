package com.quadara.elnolin.commons.constant;

/**
 * Which kind of account the challenged party has: Elnolin or Facebook.
 */
public enum ChallengeeType {
    ELNOLIN,
    FACEBOOK
}
