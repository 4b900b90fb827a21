/*
 * Kinds of chat message payload, from plain text and media to group, post, gift and share events.
 */
package com.quadara.elnolin.commons.constant;

public enum MediaChatType {
    TEXT,
    AUDIO,
    IMAGE,
    STICKER,
    CHALLENGE,
    ANIMATIONSTICKER,
    LINK,
    SOCIALGAME,
    GROUP_JOIN,
    GROUP_LEAVE,
    GROUP_REMOVE,
    GROUP_DISMISS,
    POST_DELETE,
    GROUP_ASSIGN_ADMIN,
    GROUP_DENY_ADMIN,
    SHARE_GROUP,
    VIDEO,
    CHAT_GIFT,
    SHARE_LIVE
}
