/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the face-effect state shared between the face tracker and the renderer: whether effects and
 * face points are used, the last face points, and a stack of recent faces. The stand-in's tracker
 * has no detector and finds no face.
 */
package com.qihoo.livecloud.faceu;

import android.content.Context;
import android.graphics.PointF;

import com.qihoo.faceapi.util.QhFaceInfo;

import java.util.Stack;

public class QHVCDrawEff2 {

    /** Finds the face in a camera frame. */
    public class QhTracker {
        private final Context mContext;

        QhTracker(Context context) {
            mContext = context;
        }

        /** The face in an NV21 frame; null when none is found (always, without a detector). */
        public QhFaceInfo detectedFace(byte[] nv21, int width, int height, boolean frontCamera) {
            return null;
        }
    }

    public final Object stack_lock = new Object();
    public final Stack<PointF[]> stack_faces = new Stack<PointF[]>();
    public volatile float[] points;
    private volatile boolean mUseEff;
    private volatile boolean mUseFacePoint;
    private QhTracker mTracker;

    public boolean getUseEff() {
        return mUseEff;
    }

    public void setUseEff(boolean useEff) {
        mUseEff = useEff;
    }

    public boolean getUseFacePoint() {
        return mUseFacePoint;
    }

    public void setUseFacePoint(boolean useFacePoint) {
        mUseFacePoint = useFacePoint;
    }

    public synchronized QhTracker getQhTracker(Context context) {
        if (mTracker == null) {
            mTracker = new QhTracker(context);
        }
        return mTracker;
    }
}
