/*
 * Abstract base for analytics records. The constructor captures IMEI, device ID and IP through
 * SystemUtils, plus model, OS release, SDK string and app version code. Subclasses add event
 * fields as string pairs in custemObjs.
 */
package com.quadara.elnolin.android.analytics.beans;

import android.content.Context;
import android.os.Build;

import com.quadara.elnolin.android.analytics.utils.SystemUtils;

import java.util.HashMap;

public abstract class AppData {

    private String clientVersion = "";
    private Integer appId;
    private Integer ueCode;
    private String uinType;
    private String opername;
    protected String imei;
    protected Integer uploadType = 0;
    protected Integer userid = 0;
    protected String ip;
    protected String terminalType = "";
    protected String deviceID = "";
    protected String platform = "Android";
    protected String networktype;
    protected String rom;
    protected String device;
    protected String osVersion;
    /**
     * Free-form event fields; subclasses read and write it, and getCustemObjs hands out this same
     * map.
     */
    protected HashMap<String, String> custemObjs = new HashMap<String, String>();
    private long openId;
    private long reportedTime;

    public Integer getUploadType() {
        return uploadType;
    }


    public Integer getUeCode() {
        return ueCode;
    }


    public void setUeCode(Integer ueCode) {
        this.ueCode = ueCode;
    }

    /**
     * Reads and writes the uinType field under the uType accessor name.
     */
    public String getuType() {
        return uinType;
    }


    public void setuType(String uinType) {
        this.uinType = uinType;
    }


    public void setUploadType(Integer uploadType) {
        this.uploadType = uploadType;
    }


    public AppData(Context context) {
        imei = SystemUtils.getIMEI(context);
        deviceID = SystemUtils.getDeviceId(context);
        ip = SystemUtils.getLocalIpAddress(context);
        device = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        rom = Build.VERSION.SDK;
        // The version code is stored as text, so 42 becomes "42".
        clientVersion = String.valueOf(SystemUtils.getVersionCode(context));
    }

    public HashMap<String, String> getCustemObjs() {
        return custemObjs;
    }

}
