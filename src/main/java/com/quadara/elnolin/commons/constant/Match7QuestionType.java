/*
 * Declaration order fixes the ordinals: YES_NO is 0 and CUSTOM is 1.
 */
package com.quadara.elnolin.commons.constant;

/**
 * 问题只能是yes/no 也可以自定义问题
 */
public enum Match7QuestionType {
    YES_NO,
    CUSTOM
}
