/*
 * Three push-setting scopes, each with a numeric code from 1 to 3 and a lowercase type string.
 */
package com.quadara.elnolin.commons.constant;

public enum SetAPNSType {
    TIMELINE(0x01, "timeline"),
    SINGLE_CHAT(0x02, "singlechat"),
    GROUP_CHAT(0x03, "groupchat");

    int code;
    String type;

    SetAPNSType(int code, String type) {
        this.code = code;
        this.type = type;
    }
}
