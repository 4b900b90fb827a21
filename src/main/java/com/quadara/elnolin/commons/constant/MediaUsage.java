/*
 * Media usages, each tied to a root name string; from() parses a constant name and falls back to
 * PROFILE.
 */
package com.quadara.elnolin.commons.constant;

public enum MediaUsage {

    CHAT_NORMAL("chat_media"),
    CHAT_WHISPER("whisper_media"),
    PROFILE("media"),
    BADGE("badge"),
    INTERNAL("internal"),
    POST("post"),
    CHAT_GROUP("chat_group"),
    VIDEO("video"),
    ;

    private String rootName;

    MediaUsage(String rootName) {
        this.rootName = rootName;
    }

    public String getRootName() {
        return rootName;
    }

    /**
     * valueOf matches the exact constant name, not the root name, so "chat_media" or null ends in
     * a swallowed exception and returns PROFILE.
     */
    public static MediaUsage from(String name) {
        try {
            return MediaUsage.valueOf(name);
        } catch (Exception ignore) {
        }
        return PROFILE;
    }
}
