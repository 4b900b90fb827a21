/*
 * Extends QHVCLiveKit with a process-wide singleton. It adds settings access, recorder callback
 * wiring, foreground and background stats, beauty and FaceU controls, user-data sending and
 * transport statistics. Settings and the schedule callback are stored first and read by prepare,
 * which marks the instance as advanced and installs a recorder callback built from both stored
 * callbacks. Renderer changes are posted through mGlSurfaceView.queueEvent, and this class calls
 * the renderer only from those queued tasks. release ends the base session and clears the
 * singleton, so the next getInstance builds a new one.
 */
package com.qihoo.livecloud.livekit.api;

import android.content.Context;

import com.qihoo.livecloud.recorder.info.MediaTransportInfo;
import com.qihoo.livecloud.recorder.logUtil.RecorderLogger;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.tools.Stats;

import java.util.HashMap;

public class QHVCLiveKitAdvanced extends QHVCLiveKit {

    /**
     * Cleared by release, after which getInstance creates a fresh instance.
     */
    private static QHVCLiveKitAdvanced mInstance;
    private static String TAG = QHVCLiveKitAdvanced.class.getSimpleName();
    /**
     * Gates the four ratio setters. While it is false their calls are dropped, not saved for when
     * beauty reopens.
     */
    private boolean openBeauty = true;
    /**
     * One map is reused by every getTansportInfo call.
     */
    private HashMap<String, String> transportInfo = new HashMap<>();
    private QHVCScheduleCallBack mScheduleCallBack;


    private QHVCLiveKitAdvanced(Context context) {
        super(context);
    }

    /**
     * Checks again inside the class lock so that two threads racing past the first null test
     * create only one instance. The context is used only on creation and ignored on later calls.
     */
    public static QHVCLiveKitAdvanced getInstance(Context context) {
        if (mInstance == null) {
            synchronized (QHVCLiveKitAdvanced.class) {
                if (mInstance == null) {
                    RecorderLogger.i(TAG, "LiveCloud-----advance:getInstance()----------");
                    mInstance = new QHVCLiveKitAdvanced(context);
                }
            }
        }
        return mInstance;
    }

    public void setMediaSettings(QHVCMediaSettings mediaSettings) {
        mQHVCMediaSettings = mediaSettings;
        RecorderLogger.i(TAG, "LiveCloud-----advance:setMediaSettings()----------");
    }

    public QHVCMediaSettings getQHVCMediaSettings() {
        return mQHVCMediaSettings;
    }

    public void setPublishSettings(QHVCPublishSettings mPublishSettings) {
        mQHVCPublishSettings = mPublishSettings;
        RecorderLogger.i(TAG, "LiveCloud-----advance:setPublishSettings()----------");
    }

    public QHVCPublishSettings getLCRPublishSettings() {
        return mQHVCPublishSettings;
    }

    public void setUseSchedule(final String scheduleUrl, final QHVCScheduleCallBack scheduleCallBack) {
        // The callback is read by prepare, so it must be set before prepare to be wired into the
        // recorder callback.
        mScheduleCallBack = scheduleCallBack;
    }

    public void setTestScheduleUrl(String apiHost) {
    }

    public void startSchedule() {
    }

    @Override
    public int prepare() {
        RecorderLogger.i(TAG, "LiveCloud-----advance:prepare()----------");
        isAdvance = true;
        int state = super.prepare();
        // Runs after the base prepare whatever state it returned. It replaces the recorder
        // callback with one built from both mQHVCRecorderCallBack and mScheduleCallBack.
        mLiveCloudRecorder.setCallBack(initRecorderCallBack(mQHVCRecorderCallBack, mScheduleCallBack));
        return state;
    }

    public void transportOriginaEncode(byte[] y, int ystride, byte[] u, int ustride, byte[] v, int vstride, int type, long timestamp) {
    }

    public void transportEncode(byte[] bytes, int type, long timestamp) {
    }

    public void stop(int mStateSessionId) {
        RecorderLogger.i(TAG, "LiveCloud-----advance:stop()----------");
        if (mLiveCloudRecorder != null) {
            mLiveCloudRecorder.stop(mStateSessionId);
        }
    }

    @Override
    public void release() {
        // The base release runs first, and the singleton and schedule callback are cleared after
        // it.
        super.release();
        RecorderLogger.i(TAG, "LiveCloud-----advance:release()----------");
        mInstance = null;
        mScheduleCallBack = null;
    }


    public void userForeground() {
        RecorderLogger.i(TAG, "LiveCloud-----advance:userForeground()----------");
        // The reported sid comes from a config built from the current channel id, the SDK config,
        // the session id and the push address. userBackground below does the same.
        Stats.userForeground(
                getConfig(
                        mChannelId,
                        QHVCSdk.getInstance().getConfig(),
                        mStateSessionId,
                        this.rtmpPushAddr
                ).getSid());
    }

    public void userBackground() {
        RecorderLogger.i(TAG, "LiveCloud-----advance:userBackground()----------");
        Stats.userBackground(
                getConfig(
                        mChannelId,
                        QHVCSdk.getInstance().getConfig(),
                        mStateSessionId,
                        this.rtmpPushAddr
                ).getSid());
    }

    public boolean isSupportBeauty() {
        return true;
    }

    public void openBeauty() {
        RecorderLogger.i(TAG, "LiveCloud-----openBeauty():");
        openBeauty = true;
        // Face points are turned on together with the flag. closeBeauty turns both off but does
        // not touch the renderer's last values.
        m_draw_eff.setUseFacePoint(true);
    }

    public void closeBeauty() {
        RecorderLogger.i(TAG, "LiveCloud-----closeBeauty():");
        openBeauty = false;
        m_draw_eff.setUseFacePoint(false);
    }

    public void setBeautyRatio(float value) {
        RecorderLogger.i(TAG, "LiveCloud-----setBeautyRatio():value:" + value);

        // Applies only when mEncodeMethod is 1, beauty is open, and both renderer and view exist.
        // In every other case the value is dropped silently.
        if (mEncodeMethod == 1 && openBeauty && mHCCameraSurfaceRenderer != null && mGlSurfaceView != null) {
            // For example, 0.05 and 1.5 both become 0.0, while 0.5 stays 0.5.
            if (value < 0.1f) {
                value = 0.0f;
            } else if (value > 1.0f) {
                value = 0.0f;
            }
            // A final copy is needed because the anonymous Runnable can capture only effectively
            // final locals, and value was reassigned above.
            final float finalValue = value;
            // queueEvent runs the update on the GL rendering thread, where the renderer draws.
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mHCCameraSurfaceRenderer.setMeiyanIndex(finalValue);
                }
            });
        }
    }

    public void setWhiteRatio(float value) {
        RecorderLogger.i(TAG, "LiveCloud-----setWhiteRatio():value:" + value);

        // Uses the same gating, range mapping and GL-thread hand-off as setBeautyRatio, here for
        // the white index. The sharp-face and big-eye setters below follow the same pattern.
        if (mEncodeMethod == 1 && openBeauty && mHCCameraSurfaceRenderer != null && mGlSurfaceView != null) {
            if (value < 0.1f) {
                value = 0.0f;
            } else if (value > 1.0f) {
                value = 0.0f;
            }
            final float finalValue = value;
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mHCCameraSurfaceRenderer.setWhiteIndex(finalValue);
                }
            });
        }
    }

    public void setSharpFaceRatio(float value) {
        RecorderLogger.i(TAG, "LiveCloud-----setSharpFaceRatio():value:" + value);
        if (mEncodeMethod == 1 && openBeauty && mHCCameraSurfaceRenderer != null && mGlSurfaceView != null) {
            if (value < 0.1f) {
                value = 0.0f;
            } else if (value > 1.0f) {
                value = 0.0f;
            }
            final float finalValue = value;
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mHCCameraSurfaceRenderer.setSharpFaceIndex(finalValue);
                }
            });
        }
    }

    public void setBigEyeRatio(float value) {
        RecorderLogger.i(TAG, "LiveCloud-----setBigEyeRatio():value:" + value);

        if (mEncodeMethod == 1 && openBeauty && mHCCameraSurfaceRenderer != null && mGlSurfaceView != null) {
            if (value < 0.1f) {
                value = 0.0f;
            } else if (value > 1.0f) {
                value = 0.0f;
            }
            final float finalValue = value;
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mHCCameraSurfaceRenderer.setBigEyeIndex(finalValue);
                }
            });
        }
    }

    public boolean isSupportFaceU() {
        return true;
    }

    public void showFaceU(final String sourcePath, final int showTimes, final QHVCFaceUCallBack callBack) {
        RecorderLogger.i(TAG, "LiveCloud-----showFaceU():setFaceu sourcePath:  " + sourcePath + "----showTimes:" + showTimes);

        // The path change is queued only when the view and renderer exist, but the effect flag and
        // encoder update below run regardless.
        if (mGlSurfaceView != null && mHCCameraSurfaceRenderer != null) {
            mGlSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    mHCCameraSurfaceRenderer.changeFaceUIDByPath(sourcePath, showTimes);
                }
            });
        }
        m_draw_eff.setUseEff(true);
        if (mTextureMovieEncoder != null) {
            mTextureMovieEncoder.upFaceUByPath(sourcePath);
        }
    }

    public void stopFaceU() {
        RecorderLogger.i(TAG, "LiveCloud-----stopFaceU()");
        // Only the effect flag is cleared; neither renderer nor encoder is told here.
        m_draw_eff.setUseEff(false);
    }

    public void sendUserData(byte[] bytes, boolean sync) {
        // only payloads smaller than 4096 bytes are sent
        if (bytes.length < 4096) {
            // Larger payloads are dropped silently, with nothing returned. A null array throws
            // NullPointerException on the length check.
            mLiveCloudRecorder.sendUserData(bytes, sync);
        }
    }

    public HashMap<String, String> getTansportInfo() {
        RecorderLogger.i(TAG, "LiveCloud-----getTansportInfo()");
        // Clearing the shared map also changes any map returned earlier. With no recorder the
        // result is empty.
        transportInfo.clear();
        if (mLiveCloudRecorder != null) {
            // codeSpeed is always eight times speed; for example, 100 is stored as "100" and
            // "800".
            int speed = mLiveCloudRecorder.getUploadSpeed(1);
            int fpsspeed = mLiveCloudRecorder.getFpsSpeed();
            transportInfo.put(QHVCConstants.RecordMessage.SPEED, "" + speed);
            transportInfo.put(QHVCConstants.RecordMessage.FPSSPEED, "" + fpsspeed);
            transportInfo.put(QHVCConstants.RecordMessage.CODESPEED, "" + speed * 8);

            MediaTransportInfo info = mLiveCloudRecorder.getMediaTransportInfo();
            if (info != null) {
                // The sum of dropped I, B and P frames, for example 2 + 0 + 3 stored as "5". When
                // info is null, only the first three keys are present.
                long dropFps = info.getVideo_Iframes_dropped() + info.getVideo_Bframes_dropped() + info.getVideo_Pframes_dropped();
                long storeLength = info.getQueue_length();
                transportInfo.put(QHVCConstants.RecordMessage.DROPFPS, "" + dropFps);
                transportInfo.put(QHVCConstants.RecordMessage.STORELENGTH, "" + storeLength);
            }

        }
        return transportInfo;
    }
}
