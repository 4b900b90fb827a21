/*
 * Two chat roles, telling the sending side from the receiving side.
 */
package com.quadara.elnolin.commons.constant;

public enum ChatType {

    SENDER,
    RECEIVER;

}
