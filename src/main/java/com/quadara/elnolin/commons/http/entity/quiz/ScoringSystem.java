/*
 * Two scoring modes, SCORE and MOST_SELECTED; Quiz stores one and renders it by name.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

public enum ScoringSystem {
    SCORE, MOST_SELECTED
}
