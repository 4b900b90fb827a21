/*
 * Wraps a byte array and its MIME type as a Retrofit body, reporting the file name given at
 * construction from fileName().
 */
package com.quadara.elnolin.android.bean;

import retrofit.mime.TypedByteArray;

public class TypedMedia extends TypedByteArray {

    private final String filename;

    public TypedMedia(String mimeType, byte[] bytes, String filename) {
        super(mimeType, bytes);
        this.filename = filename;
    }

    @Override
    public String fileName() {
        return filename;
    }
}
