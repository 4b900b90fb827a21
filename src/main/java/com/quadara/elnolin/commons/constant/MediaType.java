/*
 * Each constant pairs a top-level type with a subtype, joined into a content-type string such as
 * "image/png". A static map indexes those strings once the class loads, so from() can turn an HTTP
 * Content-Type header into a constant.
 */
package com.quadara.elnolin.commons.constant;

import java.util.HashMap;
import java.util.Map;

public enum MediaType {

    IMAGE_PNG("image", "png"),
    IMAGE_JPG("image", "jpg"),
    IMAGE_JPEG("image", "jpeg"),
    IMAGE_WEBP("image", "webp"),

    /**
     * Its content-type string is "audio/mp4", built from the two arguments.
     */
    AUDIO_MPEG("audio", "mp4"),

    ;


    /**
     * Filled in the static block after every constant exists; two constants with the same
     * content-type string would leave only the later one in the map.
     */
    private static final Map<String, MediaType> MEDIA_TYPES;

    static {
        MEDIA_TYPES = new HashMap<>();
        MediaType[] types = MediaType.values();
        for (MediaType type : types) {
            MEDIA_TYPES.put(type.contentType, type);
        }
    }

    String content;
    String type;

    String contentType;

    MediaType(String content, String type) {
        this.content = content;
        this.type = type;
        this.contentType = content + "/" + type;
    }

    /**
     * Parameters after the first semicolon are dropped and whitespace trimmed, so "image/jpeg;
     * q=1" becomes "image/jpeg" and gives IMAGE_JPEG; the lookup is case-sensitive, so
     * "IMAGE/JPEG" or an unknown type gives null, and a null header throws NullPointerException.
     */
    public static MediaType from(String contentTypeHeader) {
        int semicolon = contentTypeHeader.indexOf(';');
        String mediaType = (semicolon >= 0 ? contentTypeHeader.substring(0, semicolon) :
                contentTypeHeader).trim();
        return MEDIA_TYPES.get(mediaType);
    }


    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isImage() {
        return this.content.equals("image");
    }

}
