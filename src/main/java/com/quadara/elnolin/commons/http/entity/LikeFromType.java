/*
 * Sources a like can come from, read through LikeHistory.fromType.
 */
package com.quadara.elnolin.commons.http.entity;

public enum LikeFromType {
    PROFILE,
    QUIZ,
    CONTACTS
}
