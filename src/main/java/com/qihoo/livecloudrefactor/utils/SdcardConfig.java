/*
 * Keeps a root folder for app files and reads or writes whole text files under it. initRootPath
 * must run before the other methods. It picks external storage when that is readable and writable,
 * otherwise the app's internal files directory, otherwise a fixed path, and then creates the
 * folder. The read and write methods join that root with a relative name.
 */
package com.qihoo.livecloudrefactor.utils;

import android.content.Context;
import android.os.Environment;

import com.qihoo.livecloud.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SdcardConfig {
    private static final String TAG = "SdcardConfig";
    private static String BASE_FILENAME = "360livecloud";
    private static String BASE_ROOT_PATH;

    public static void initRootPath(Context context) {
        Context app_context = context.getApplicationContext();

        // The path is computed once per process. Later calls keep the first path but still log it
        // and recreate the folder if it was removed.
        if (BASE_ROOT_PATH == null) {
            try {
                File sdcard = Environment.getExternalStorageDirectory();
                if (sdcard.exists() && sdcard.canRead() && sdcard.canWrite()) {
                    // Avoids a doubled slash, so the root ends in exactly one "/". For example,
                    // "/storage/emulated/0" becomes "/storage/emulated/0/360livecloud/".
                    if (sdcard.getAbsolutePath().endsWith("/")) {
                        BASE_ROOT_PATH = sdcard.getAbsolutePath() + BASE_FILENAME + "/";
                    } else {
                        BASE_ROOT_PATH = sdcard.getAbsolutePath() + "/" + BASE_FILENAME + "/";
                    }
                }
            } catch (Exception ignore) {
            }

            // Reached when external storage is unusable or the lookup threw.
            if (BASE_ROOT_PATH == null) {
                if (app_context != null) {
                    File dir = app_context.getFilesDir();
                    if (dir.getAbsolutePath().endsWith("/")) {
                        BASE_ROOT_PATH = dir.getAbsolutePath() + BASE_FILENAME + "/";
                    } else {
                        BASE_ROOT_PATH = dir.getAbsolutePath() + "/" + BASE_FILENAME + "/";
                    }
                } else {
                    BASE_ROOT_PATH = "/sdcard/" + BASE_FILENAME + "/";
                }
            }
        }
        Logger.e(TAG, "BASE_ROOT_PATH:" + BASE_ROOT_PATH);
        File f_root = new File(BASE_ROOT_PATH);
        if (!f_root.exists()) {
            f_root.mkdirs();
        }
    }

    public static void writeFileSdcard(String fileName, String message) {
        try {
            String absolutionFilePath = BASE_ROOT_PATH + fileName;
            File myFile = new File(absolutionFilePath);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            if (myFile.canWrite()) {
                // Opened without append, so each call replaces the whole file. The text is encoded
                // with the platform default charset, and any exception is printed and swallowed.
                FileOutputStream fout = new FileOutputStream(myFile, false);
                fout.write(message.getBytes());
                fout.close();
            } else {
                Logger.e(TAG, "!myFile.canWrite()");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readConfig(String filePathName) {
        String absolutionFilePath = BASE_ROOT_PATH + filePathName;
        StringBuffer sbuffer = new StringBuffer();

        FileInputStream inStream;
        File myFile = new File(absolutionFilePath);
        // A missing file is only logged, and the method then returns an empty string.
        if (!myFile.exists()) {
            Logger.e(TAG, "!file.exists()");
        }
        if (myFile.exists()) {
            if (myFile.canRead()) {
                try {
                    inStream = new FileInputStream(myFile);
                    InputStreamReader reader = new InputStreamReader(inStream);
                    int b = -1;
                    // Reads one char at a time. On an IOException, the text read so far is
                    // returned.
                    while ((b = reader.read()) != -1) {
                        sbuffer.append((char) b);
                    }
                    inStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.e(TAG, "!file.canRead()");
                // null is returned only for a file that exists but cannot be read.
                return null;
            }
        }
        return sbuffer.toString();
    }
}
