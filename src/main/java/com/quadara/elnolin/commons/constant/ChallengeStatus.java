/*
 * Lists the three status values a challenge can take.
 */
package com.quadara.elnolin.commons.constant;

public enum ChallengeStatus {
    IN_PROGRESS,
    DECLINED,
    FINISHED,
}
