/*
 * Two history categories, matching the prefixes of HistoryState's four states.
 */
package com.quadara.elnolin.commons.constant;

public enum HistoryType {
    CHALLENGE,
    LIKE;
}
