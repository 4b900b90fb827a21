/*
 * Stand-in for Mp3Recorder (com.czt.mp3recorder, not served from Maven): a plain recorder without
 * the native MP3 encoder. start() creates the output file and marks the recorder running; stop()
 * ends it. Capturing and encoding sound is a device matter that this stand-in leaves out.
 */
package com.czt.mp3recorder;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File mRecordFile;
    private boolean mIsRecording = false;

    public MP3Recorder(Context context, File recordFile) {
        mRecordFile = recordFile;
    }

    /** Creates the (empty) output file and starts; a second start while running does nothing. */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (!mRecordFile.exists() && !mRecordFile.createNewFile()) {
            throw new IOException("cannot create " + mRecordFile);
        }
        mIsRecording = true;
    }

    public void stop() {
        mIsRecording = false;
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
