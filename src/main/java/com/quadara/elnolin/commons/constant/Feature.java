/*
 * Feature keys; the six CHALLENGE_* entries pair one to one with ChallengeType values.
 */
package com.quadara.elnolin.commons.constant;

public enum Feature {
    CHALLENGE_RIDDLE,
    CHALLENGE_HANGMAN,
    CHALLENGE_MATCH7,
    CHALLENGE_HTML,
    CHALLENGE_POPQUIZ,
    CHALLENGE_HYE,
    CHAT_SYNC,
    PROFILE_FLAG,
    UNLIKE;
}
