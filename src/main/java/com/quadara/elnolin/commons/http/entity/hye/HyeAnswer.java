/*
 * Defines exactly two answer constants, EVER and NEVER, with no other state.
 */
package com.quadara.elnolin.commons.http.entity.hye;

public enum HyeAnswer {
    EVER, NEVER
}
