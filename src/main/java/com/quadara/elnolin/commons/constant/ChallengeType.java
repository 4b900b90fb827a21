/*
 * Maps six challenge game types to their Feature keys and back; the two switches pair them one to
 * one, so a type converted to a Feature and back comes out unchanged.
 */
package com.quadara.elnolin.commons.constant;

public enum ChallengeType {
    TEKA_TEKI,
    TEBAK_KATA,
    MATCH7,
    HTMLGAME,
    POPQUIZ,
    HYE;

    /**
     * Example: TEBAK_KATA gives CHALLENGE_HANGMAN; every current constant has a case, so null
     * comes back only for a constant added later without one.
     */
    public Feature asFeature() {
        switch (this) {
            case HTMLGAME:
                return Feature.CHALLENGE_HTML;
            case MATCH7:
                return Feature.CHALLENGE_MATCH7;
            case TEBAK_KATA:
                return Feature.CHALLENGE_HANGMAN;
            case TEKA_TEKI:
                return Feature.CHALLENGE_RIDDLE;
            case POPQUIZ:
                return Feature.CHALLENGE_POPQUIZ;
            case HYE:
                return Feature.CHALLENGE_HYE;
            default:
                return null;
        }
    }

    /**
     * Features with no challenge pairing, such as CHAT_SYNC, PROFILE_FLAG or UNLIKE, yield null,
     * and a null argument makes the switch throw NullPointerException.
     */
    public static ChallengeType fromFeature(Feature feature) {
        switch (feature) {
            case CHALLENGE_HTML:
                return HTMLGAME;
            case CHALLENGE_MATCH7:
                return MATCH7;
            case CHALLENGE_HANGMAN:
                return TEBAK_KATA;
            case CHALLENGE_RIDDLE:
                return TEKA_TEKI;
            case CHALLENGE_POPQUIZ:
                return POPQUIZ;
            case CHALLENGE_HYE:
                return HYE;
            default:
                return null;
        }
    }
}
