/*
 * Defines the callback contract for recorder output. onEncodedMessage hands over encoded buffers
 * with a type, key-frame flag, size and timestamp. onState reports a session, channel, event code
 * and message. The nested interfaces hold the int codes, which are implicitly public static final.
 */
package com.qihoo.livecloud.livekit.api;

import java.nio.ByteBuffer;

public interface QHVCRecorderCallBack {
    /**
     * Stream events run from 0 to 12, while 100, 101 and 1000 sit apart from them.
     */
    interface EVENT_CODE {
        int EVENT_UNKNOWN = 0;
        int EVENT_CONNECTED = 1;
        int EVENT_CONNECT_FAILED = 2;
        int EVENT_DISCONNECTED = 3;
        int EVENT_SN_ARRIVAL = 4;
        int EVENT_PREPARE_FAILED = 5;
        int EVENT_STREAM_CONNECT_FAIL = 6;
        int EVENT_STREAM_CONNECT = 7;
        int EVENT_STREAM_FINISH = 8;
        int EVENT_WRITELOCAL_FAILED = 9;
        int EVENT_DROP_FRAME = 10;//连接时需要丢帧
        int EVENT_NEED_RESCHEDULING = 11;//网络连接时，需要进行重新调度
        int EVENT_NOT_HEALTHY_TRANS = 12;//网络传输不健康
        int EVENT_USE_HWENCODER = 100;//使用硬件编码
        int EVENT_AUTOADJUST_BITRATE = 101;//自适应码率
        int EVENT_SET_INPUT_FAILED = 1000;
    }

    /**
     * 0 means success and every failure is negative. -3 and -4 are declared out of numeric order.
     */
    interface ERROR_CODE {
        int TERROR_SUCCESS = 0;
        int TERROR_INVALID_HANDLE = -1;
        int TERROR_INVALID_PARAM = -2;
        int TERROR_NOT_INITIALIZED = -4;
        int TERROR_NOT_SUPPORT = -3;
        int TERROR_BAD_MEMORY = -5;
        int TERROR_UNKNOWN = -999;
        int TERROR_BAD_THREAD = -6;
        int TERROR_BAD_HANDLE = -7;
        int TERROR_BAD_CALL_SEQUENCE = -8;
        int TERROR_INPUT_AUDIO = -200;
        int TERROR_NOT_SET_RESPAWN = -201;
        int TERROR_DEVICE_NONSURPORT = -202;
    }

    /**
     * Info codes occupy the range 999001 to 999003, apart from both the event and error codes.
     */
    interface INFO_CODE {
        //camera打开失败
        int INFO_CAMERA_OPEN_FAILED = 999001;
        //获取camera分辨率失败
        int INFO_CAMERA_GET_PRE_SIZE_FAILED = 999002;
        int INFO_CHANNELID_NULL = 999003;
    }

    /**
     * isKeyFrame is passed as an int rather than a boolean.
     */
    void onEncodedMessage(int bufferType, int isKeyFrame, ByteBuffer bytes, int size, long timeStamp);

    void onState(int sessionId, int channelId, int event, String message);
}
