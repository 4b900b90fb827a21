/*
 * Four history events: challenge start and finish, like sent and received.
 */
package com.quadara.elnolin.commons.constant;

public enum HistoryState {

    CHALLENGE_START,
    CHALLENGE_FINISH,
    LIKE_SEND,
    LIKE_RECEIVE;

}
