/*
 * Mutable holder for one push target: a push id, the user id as a string, and the app client.
 * NotificationFactory builds it from a numeric uid before serializing it, and the no-argument
 * constructor leaves all three fields null until they are set.
 */
package com.quadara.elnolin.commons.push.entity;

public class NotificationRecipient {
    private String pushId;

    private String userId;

    private String appClient;

    public NotificationRecipient(String pushId, String userId, String appClient) {
        this.pushId = pushId;
        this.userId = userId;
        this.appClient = appClient;
    }

    public NotificationRecipient() {
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppClient() {
        return appClient;
    }

    public void setAppClient(String appClient) {
        this.appClient = appClient;
    }
}
