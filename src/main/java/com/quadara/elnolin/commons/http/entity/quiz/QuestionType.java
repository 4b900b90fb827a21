/*
 * Enumerates three question kinds: WORD, WORD_COLOR and WORD_IMAGE.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

public enum QuestionType {
    WORD, WORD_COLOR, WORD_IMAGE
}
