/*
 * Stand-in for Mp3Recorder (com.czt.mp3recorder, not served from Maven): a plain recorder without
 * a microphone or the native MP3 encoder. start() creates the output file and marks the recorder
 * running; stop() writes silence of the time it ran, as MP3 frames (MPEG-1 Layer III, 44100 Hz
 * mono, 32 kbit/s, the library's defaults; each frame 1152 samples with no audio data).
 */
package com.czt.mp3recorder;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final int SAMPLE_RATE = 44100;
    /** 144 * 32000 / 44100 bytes: a 4-byte header, then all-zero side info and data (silence). */
    private static final int FRAME_BYTES = 104;

    private final File mRecordFile;
    private boolean mIsRecording = false;
    private long mStartedAt;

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
        mStartedAt = System.currentTimeMillis();
        mIsRecording = true;
    }

    /** Ends the recording and writes the silent frames that cover the time since start(). */
    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        long millis = Math.max(0, System.currentTimeMillis() - mStartedAt);
        long frames = (millis * SAMPLE_RATE + 1152L * 1000 - 1) / (1152L * 1000);
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF; // sync, MPEG-1, Layer III, no CRC
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x10; // 32 kbit/s, 44100 Hz, no padding
        frame[3] = (byte) 0xC0; // mono
        try (FileOutputStream out = new FileOutputStream(mRecordFile)) {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
