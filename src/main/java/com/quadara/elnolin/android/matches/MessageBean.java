/*
 * Mutable model of one row in the conversation list: conversation key, last message as plain and
 * display text, time, unread count, peer uid, group flag and status flags. MessageFragment shows a
 * bean from its callbacks only when isHasSend or isGroup is true.
 */
package com.quadara.elnolin.android.matches;

import co.elnolin.commons.enums.MediaChatType;

public class MessageBean {
    /**
     * Conversation key, read and written through getID and setId; it is separate from the int id
     * below.
     */
    private String keyId;
    private String lastMessage;
    private long timestamp;
    private int unReadNumber;
    /**
     * Local database row id, -1 until setDBId is called.
     */
    private int id = -1;
    private String targetUid;
    private boolean isGroup;
    private String lastMessageId;
    private MediaChatType chatType;
    /**
     * Display form of the last message, kept apart from the plain lastMessage string.
     */
    private CharSequence lastChat;
    private boolean hasSend = false;
    private boolean hasReceive = false;
    private boolean hasRemoved = false;
    private boolean showNotify = false;

    public int getDBId() {
        return id;
    }

    public void setDBId(int id) {
        this.id = id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public String getID() {
        return keyId;
    }

    public void setId(String id) {
        keyId = id;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setLastMediaType(MediaChatType type) {
        chatType = type;
    }

    public void setLastMessageCharSequence(CharSequence ch) {
        lastChat = ch;
    }

    public CharSequence getLastChat() {
        return lastChat;
    }

    public MediaChatType getType() {
        return chatType;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(String targetUid) {
        this.targetUid = targetUid;
    }

    public boolean isHasSend() {
        return hasSend;
    }

    /**
     * One-way flag: once true it cannot be reset. For example, setHasSend(true) then
     * setHasSend(false) leaves isHasSend true.
     */
    public void setHasSend(boolean hasSend) {
        if (!this.hasSend) {
            this.hasSend = hasSend;
        }
    }

    public boolean isHasReceive() {
        return hasReceive;
    }

    /**
     * Same one-way rule as setHasSend.
     */
    public void setHasReceive(boolean hasReceive) {
        if (!this.hasReceive) {
            this.hasReceive = hasReceive;

        }

    }

    /**
     * Unlike the send and receive flags, this one can be cleared again.
     */
    public void setRemoved(boolean hasRemoved) {
        this.hasRemoved = hasRemoved;
    }

    public boolean isHasRemoved() {
        return hasRemoved;
    }

    /**
     * Returns the value stored by setLastMessageId.
     */
    public String getLastReadId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public boolean isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
    }


}
