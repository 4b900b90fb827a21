package com.quadara.elnolin.android.tools.utils;

import android.content.ContentUris;
import android.provider.MediaStore;

/**
 * Addresses of images in the device gallery (MediaStore).
 */
public class GalleryUtil {

    /**
     * The content Uri, as a string, of the gallery image with this MediaStore id.
     */
    public static String getThumbUrl(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
    }
}
