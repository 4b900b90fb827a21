/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the hardware encoder fed from the preview texture. The stand-in encodes nothing; it keeps its
 * state (paused, the recorder it would publish to, watermarks, the FaceU sticker).
 */
package com.qihoo.livecloud.hc;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.livecloud.LiveCloudRecorder;
import com.qihoo.livecloud.faceu.QHVCDrawEff2;

import java.util.ArrayList;
import java.util.List;

public class HCTextureMovieEncoder {

    private final Context mContext;
    private final int mEncodeType;
    private LiveCloudRecorder mRecorder;
    private QHVCDrawEff2 mDrawEff;
    private boolean mPaused = true;
    private boolean mRecording = true;
    private String mFaceUPath;
    private final List<Bitmap> mWaterMarks = new ArrayList<Bitmap>();

    public HCTextureMovieEncoder(Context context, int encodeType) {
        mContext = context;
        mEncodeType = encodeType;
    }

    public void setPublish(LiveCloudRecorder recorder) { mRecorder = recorder; }
    public void setDraEff(QHVCDrawEff2 drawEff) { mDrawEff = drawEff; }
    public void pauseEncoder() { mPaused = true; }
    public void resumeEncoder() { mPaused = false; }
    public boolean isPaused() { return mPaused; }
    public void stopRecording() { mRecording = false; mPaused = true; }
    public void upFaceUByPath(String path) { mFaceUPath = path; }

    public void addWaterMark(Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            mWaterMarks.add(bitmap);
        }
    }

    public void clear() {
        mWaterMarks.clear();
    }
}
