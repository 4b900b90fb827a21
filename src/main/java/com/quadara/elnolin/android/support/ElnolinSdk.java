/*
 * Keeps process-wide static state for a media library. init accepts only two package names and
 * stores the application context. getElnolinMedia builds one shared media instance on its first
 * call, and createMp3Recorder builds a new recorder from the stored context on every call.
 */
package com.quadara.elnolin.android.support;

import android.content.Context;

import com.quadara.elnolin.ElnolinMediaSdk;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

/**
 * Static entry point. init must run before getElnolinMedia or createMp3Recorder, or they throw.
 */
public class ElnolinSdk {
    private static Context mApplicationContext;
    /**
     * volatile lets a thread that sees a non-null value on the unlocked first check also see a
     * fully built instance.
     */
    private static volatile ElnolinMediaSdk mMediaSdk;

    //init
    public static void init(Context context) {
        //whether this project is supported
        if (!context.getPackageName().equals("com.quadara.elnolin.android")
                && !context.getPackageName().equals("com.quadara.elnolin.android.lite")) {
            throw new RuntimeException("can not support this Project,please contact to Elnolin Support");
        }
        // Only the application context is kept, so the static field never holds on to the activity
        // or service that called init.
        mApplicationContext = context.getApplicationContext();
    }

    //get Audio and Video
    public static ElnolinMediaSdk getElnolinMedia() {
        if (mApplicationContext == null) {
            throw new RuntimeException("Elnolin lib have not been init");
        }
        if (mMediaSdk == null) {
            synchronized (ElnolinSdk.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check do not each build an instance.
                if (mMediaSdk == null) {
                    mMediaSdk = new ElnolinMediaSdk();
                }
            }
        }
        return mMediaSdk;
    }

    //get Audio
    public static MP3Recorder createMp3Recorder(File file) {
        if (mApplicationContext == null) {
            throw new RuntimeException("Elnolin lib have not been init");
        }
        return new MP3Recorder(mApplicationContext, file);
    }
}
