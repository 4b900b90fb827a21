package com.quadara.elnolin.commons.util;

import com.quadara.elnolin.commons.push.entity.Notification;
import com.quadara.elnolin.commons.push.entity.NotificationRecipient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds push payloads as nested maps. Subclasses supply the JSON conversion through toJsonString
 * and fromJson.
 */
@Deprecated
public abstract class NotificationFactory {

    /**
     * Convert a json which stored the sender and addressee of a notification to an object
     *
     * @param json json to convert
     */
    public NotificationRecipient fromRecipientJson(String json) {
        return fromJson(json);
    }

    /**
     * Convert a user to a json
     *
     * @param uid   user id
     * @param pushId    push id
     * @param appClient app client
     */
    public List<String> toRecipientJson(long uid, String pushId,
                                         String appClient) {
        // uid is stored as its decimal string, so 42 becomes "42".
        NotificationRecipient recipient = new NotificationRecipient(pushId, String.valueOf(uid), appClient);
        // Arrays.asList returns a fixed-size list, so adding to the result throws.
        return Arrays.asList(toJsonString(recipient));
    }

    /**
     * For single
     *
     * @param type        notification type
     * @param message notification message
     * @param addressee addressee
     * @param pushId    push id
     */
    public String toNotification(Notification.Type type, String message, String addressee,
                                  String pushId) {
        // Single send: data holds the type, message and addressee, and registration_ids holds only
        // this one push id. Type goes in as the enum object, so its JSON form depends on
        // toJsonString.
        Map<String, Object> data = new HashMap<>(3);
        data.put(Notification.INNER_KEY_TYPE, type);
        data.put(Notification.INNER_KEY_MESSAGE, message);
        data.put(Notification.INNER_KEY_PUSH_ADDRESSEE, addressee);

        Map<String, Object> request = new HashMap<>(2);
        request.put(Notification.OUTER_KEY_REGISTRATION_IDS, Arrays.asList(pushId));
        request.put(Notification.OUTER_KEY_DATA, data);

        return toJsonString(request);
    }

    /**
     * Form json of batch notification
     *
     * @param type        notification type
     * @param message notification message
     * @param pushIds    push ids
     */
    public String toBatchNotification(Notification.Type type, String message,
                                       List<String> pushIds) {
        // Batch payloads carry no addressee. pushIds is passed through as given, and a null or
        // empty list is not checked here.
        Map<String, Object> data = new HashMap<>(2);
        data.put(Notification.INNER_KEY_TYPE, type);
        data.put(Notification.INNER_KEY_MESSAGE, message);

        Map<String, Object> request = new HashMap<>(2);
        request.put(Notification.OUTER_KEY_REGISTRATION_IDS, pushIds);
        request.put(Notification.OUTER_KEY_DATA, data);
        return toJsonString(request);
    }

    /**
     * Convert an object to its json string representation
     *
     * @param object notification object
     */
    public abstract String toJsonString(Object object);

    protected abstract NotificationRecipient fromJson(String content);
}
