/*
 * Enumerates three alignment options: LEFT, RIGHT and CENTER.
 */
package com.quadara.elnolin.commons.http.entity.quiz;

public enum Alignment {
    LEFT, RIGHT, CENTER,
}
