/*
 * Stateless helpers reached through one instance that getInstance creates on first use. The two
 * pickers scan a list of Camera.Size values. One keeps the largest area; the other first looks for
 * the smallest size near a target aspect ratio with enough height, then falls back to the nearest
 * ratio. The print methods only write each list entry to the info log and skip a null list.
 */
package com.quadara.elnolin.android.utils.camera;

import android.hardware.Camera;

import com.quadara.elnolin.android.utils.Logger;

import java.util.List;

/**
 * Picks preview and picture sizes from the camera's supported lists, and logs those lists.
 */
public class CamParaUtil {
    private static final String TAG = "CamParaUtil";
    private static CamParaUtil myCamPara = null;

    private CamParaUtil() {
    }

    public static CamParaUtil getInstance() {
        if (myCamPara == null) {
            myCamPara = new CamParaUtil();
        }
        return myCamPara;
    }

    /**
     * The largest size by area, or null for an empty list.
     */
    public Camera.Size getMaxSupportPreviewSize(List<Camera.Size> list) {
        Camera.Size max = null;
        if (list == null) {
            return null;
        }
        for (Camera.Size s : list) {
            // Area is computed in long so large sizes cannot overflow int; an empty list leaves
            // max null.
            if (max == null || (long) s.width * s.height > (long) max.width * max.height) {
                max = s;
            }
        }
        return max;
    }

    /**
     * The smallest size whose aspect ratio (width / height) matches rate and whose height is at
     * least minHeight; without one, the size of the closest ratio, the larger on a tie.
     */
    public Camera.Size getPropPictureSize(List<Camera.Size> list, float rate, int minHeight) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        // First pass: with rate 1.778 and minHeight 720, both 1920x1080 and 1280x720 match, and
        // 1280x720 wins as the smaller area.
        for (Camera.Size s : list) {
            if (s.height >= minHeight && equalRate(s, rate)) {
                if (best == null || (long) s.width * s.height < (long) best.width * best.height) {
                    best = s;
                }
            }
        }
        if (best != null) {
            return best;
        }
        float bestDiff = Float.MAX_VALUE;
        // Fallback pass: the first entry is always taken, then replaced by a closer ratio, and
        // height is no longer checked. With rate 1.5, 1600x1200 (diff 0.167) beats 1280x720 (diff
        // 0.278).
        for (Camera.Size s : list) {
            float diff = Math.abs((float) s.width / s.height - rate);
            if (best == null || diff < bestDiff
                    || (diff == bestDiff && (long) s.width * s.height > (long) best.width * best.height)) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    private boolean equalRate(Camera.Size s, float rate) {
        // Ratios within 0.03 of rate count as equal, so about 1.75 to 1.81 match a rate of 1.778.
        float r = (float) s.width / (float) s.height;
        return Math.abs(r - rate) <= 0.03f;
    }

    public void printSupportPreviewSize(List<Camera.Size> list) {
        if (list == null) return;
        for (Camera.Size size : list) {
            Logger.i(TAG, "previewSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void printSupportPictureSize(List<Camera.Size> list) {
        if (list == null) return;
        for (Camera.Size size : list) {
            Logger.i(TAG, "pictureSizes:width = " + size.width + " height = " + size.height);
        }
    }

    public void printSupportPictureMode(List<Integer> list) {
        if (list == null) return;
        for (Integer format : list) {
            Logger.i(TAG, "pictureFormat = " + format);
        }
    }

    public void printSupportFocusMode(List<String> list) {
        if (list == null) return;
        for (String mode : list) {
            Logger.i(TAG, "focusModes = " + mode);
        }
    }
}
