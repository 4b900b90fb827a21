package com.mirotor.mfun.sdk.common;

import com.google.gson.Gson;

/**
 * Gson in and out, for orders passed between the pay screens. fromJson returns null for null or
 * unreadable text instead of throwing.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
