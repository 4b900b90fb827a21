package com.quadara.elnolin.commons.constant.challenge.v2;

/**
 * Kinds of choice-question challenge. A challenge chat message carries the type's name as its
 * text.
 */
public enum NewChallengeType {
    HAVE_YOU_EVER,
    MY_5_SECRETS,
    MATCH7_YES_NO,
    MATCH7_CHOOSE_ONE;
}
