/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): file helpers.
 */
package com.qihoo.livecloud.utils;

import java.io.File;

public class FileUtils {

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
