package com.quadara.elnolin.commons.constant;

/**
 * scheduled - a valid broadcast is scheduled.
 *
 * pending - a broadcast must be approved by operator to take effect, pending means wait for review.
 * disabled - means the broadcast is invalid and will get no chance to get reviewed again.
 */
public enum BroadcastStatus {
    DISABLED,
    PENDING,
    SCHEDULED,
    /**
     * These two follow SCHEDULED. ExceptionStatus has BROADCAST_IN_PROGRESS and
     * BROADCAST_ALREADY_SCHEDULED for these states.
     */
    IN_PROGRESS,
    COMPLETED
}
