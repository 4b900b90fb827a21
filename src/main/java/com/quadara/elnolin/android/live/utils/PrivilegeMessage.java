/*
 * Carries a privileged action in a live room: host id, target id, operator user, a type code and a
 * message text. It goes to and from JSON through the same shared Gson instance as LiveMessage.
 * With no explicit constructor, a parsed message has 0 or null in every field the JSON lacks.
 */
package com.quadara.elnolin.android.live.utils;

import android.text.TextUtils;

import com.quadara.elnolin.android.live.bean.LiveUserBean;
import com.quadara.elnolin.android.utils.UtilsFactory;

/**
 * 特权操作消息类型定义
 */
public class PrivilegeMessage {
    int hostId;
    LiveUserBean operatorUser;
    int targetId;
    int type;
    String message;

    /**
     * The only type code defined here. Being -1, it differs from every MessageType code, which run
     * from 1 to 14.
     */
    public static int TYPE_CLOSE_LIVE = -1;//断播

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOperatorUser(LiveUserBean operatorUser) {
        this.operatorUser = operatorUser;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHostId() {
        return hostId;
    }

    public LiveUserBean getOperatorUser() {
        return operatorUser;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads what toJson writes, and returns null for null or empty input.
     */
    public static PrivilegeMessage parseToMessage(String json) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        return UtilsFactory.tools().getGson().fromJson(json, PrivilegeMessage.class);
    }

    /**
     * The operator user is written as a nested object, and the static type constant is left out.
     */
    public String toJson() {
        return UtilsFactory.tools().getGson().toJson(this);
    }


}
