/*
 * Groups the SDK's shared constants in nested holders. There are string keys for media settings,
 * publish settings and the debug statistics map, and integer codes for hardware encoder sizes,
 * camera facing, recorder transport and encode type. None of them has behaviour; they serve only
 * as map keys or as codes to compare against.
 */
package com.qihoo.livecloud.livekit.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QHVCConstants {

    /**
     * targetBitrate：目标码率
     * avgBitrate：平均码率
     * channelConfig: 录音声道个数：单声道/双声道
     */
    public static class MediaSettingKey {
        public static final String targetBitrate = "targetBitrate";
        public static final String avgBitrate = "avgBitrate";
        public static final String outputVideoFormat = "outputVideoFormat";
        public static final String outputAudioFormat = "outputAudioFormat";
        public static final String inputVideoFormat = "inputVideoFormat";
        public static final String inputAudioFormat = "inputAudioFormat";
        public static final String codecWidth = "codecWidth";
        public static final String codecHeight = "codecHeight";
        public static final String fps = "fps";
        public static final String channelConfig = "channelConfig";
        public static final String sampleRate = "sampleRate";
        public static final String mIFrameInterval = "mIFrameInterval";
        public static final String rotate = "rotate";
        public static final String cropMode = "cropMode";
    }

    /**
     * The key strings match the field names of QHVCPublishSettings. For example, retry_max is
     * exposed by that class as getMax_retry.
     */
    public static class PublishSettingKey {
        public static final String retry_max = "retry_max";
        public static final String mp4FileName = "mp4FileName";
        public static final String isOnlyToFile = "isOnlyToFile";
        public static final String needMp4Optimize = "needMp4Optimize";
    }

    /**
     * ENCODER_360X640：360*640
     * ENCODER_720X1280：720*1280
     * ENCODER_1080X1920：1080*1920
     * ENCODER_360X360：360*360
     */
    public static class HardEncoderSize {
        /**
         * Codes run from 1 to 8. The doc above covers codes 1 to 4, and codes 5 to 8 follow the
         * same naming pattern, for example ENCODER_480X854.
         */
        public static final int ENCODER_360X640 = 1;
        public static final int ENCODER_720X1280 = 2;
        public static final int ENCODER_1080X1920 = 3;
        public static final int ENCODER_360X360 = 4;
        public static final int ENCODER_480X480 = 5;
        public static final int ENCODER_720X720 = 6;
        public static final int ENCODER_480X854 = 7;
        public static final int ENCODER_640X1136 = 8;
    }

    public static class Camera {
        public static final int FACING_BACK = 0;
        public static final int FACING_FRONT = 1;
    }

    public static class RecorderConstants {
        /**
         * Transport codes start at 0 while encode types start at 1, so 0 is never a valid encode
         * type.
         */
        public static final int TRANSPORT_AUDIO_ENCODE = 0;
        public static final int TRANSPORT_VIDEO_ENCODE = 1;

        public static final int ENCODE_HARDWARE = 1;
        public static final int ENCODE_SOFTWARE = 2;

        /**
         * SOURCE retention drops these markers from the compiled classes. With empty bodies they
         * limit no values by themselves.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface TransportAudioOrVideoEncode {
        }

        @Retention(RetentionPolicy.SOURCE)
        @interface EncodeType {
        }

    }

    /**
     * 用于返回debug信息
     * speed:实时网速回调
     * fpsspeed:实时fps(帧/秒)的回调
     * dropfps:dropped frame数量的回调
     * codespeed：实时码率
     * storeLength:队列长度
     */
    public static class RecordMessage {
        /**
         * The stored strings are camelCase (fpsSpeed, codeSpeed, dropFps), not the lower-case
         * spellings in the doc above. QHVCLiveKitAdvanced.getTansportInfo fills its map under
         * these keys.
         */
        public static final String SPEED = "speed";
        public static final String FPSSPEED = "fpsSpeed";
        public static final String CODESPEED = "codeSpeed";
        public static final String DROPFPS = "dropFps";
        public static final String STORELENGTH = "storeLength";
    }

}
