/*
 * Records screen-module visits and app events as beans and hands each one to
 * BdAnalyticsUtils.cacheData. The shared static fields currentModuleId and fromModuleId drive
 * visit tracking. Callers assign currentModuleId and call onResume to cache a start time. onPause
 * then records a transition from fromModuleId to currentModuleId and shifts current into from. The
 * appEvent and normalEvent methods build BaseData directly and do not touch this state.
 */
package com.quadara.elnolin.android.analytics;

import android.location.Location;
import android.text.TextUtils;

import com.quadara.elnolin.android.analytics.beans.AppBusiness;
import com.quadara.elnolin.android.analytics.beans.BaseData;
import com.quadara.elnolin.android.analytics.beans.CustemBusiness;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.logging.Logger;

public class AnalyticsAgent {
    public static final String TAG = "AnalyticsAgent";
    public static final String DEFAULT_MODULE_ID = "0";
    /**
     * Module being timed; "0" means none, so onResume does nothing and onPause resets the field
     * back to it.
     */
    public static String currentModuleId = DEFAULT_MODULE_ID;
    /**
     * Previous module, written by onPause and recorded as the origin of the next transition.
     */
    public static String fromModuleId = DEFAULT_MODULE_ID;

    public static String currentModule1 = DEFAULT_MODULE_ID;

    /**
     * Only caches a start time if the caller set currentModuleId beforehand; with the default id
     * it returns early.
     */
    public static void onResume() {
        if (DEFAULT_MODULE_ID.equals(currentModuleId)) {
            return;
        }
        BdAnalyticsUtils.cacheStartTime(currentModuleId);
    }

    public static void onPause() {
        try {
            Long startTimeObject = BdAnalyticsUtils.getStartTime(currentModuleId);
            // A null or non-positive start time means no start was cached, so no record is made,
            // but the ids below still shift. Example: current "5", from "0" with a cached start
            // time; a transition 0→5 is recorded, then from becomes "5" and current becomes "0".
            if (startTimeObject != null && startTimeObject > 0) {
                business(fromModuleId, currentModuleId, startTimeObject, System.currentTimeMillis());
            }
            // If getStartTime throws, the catch skips this shift and both ids keep their old
            // values.
            fromModuleId = currentModuleId;
            currentModuleId = DEFAULT_MODULE_ID;
        } catch (Exception e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    /**
     * Closes any pending visit first, so fromModuleId is the module that was current before the
     * click. The click is recorded with a null end time, so endtime equals the click time. Current
     * is then reset and fromModuleId is not advanced to the clicked module.
     */
    public static void singleClick(String moduleId) {
        onPause();
        currentModuleId = moduleId;
        business(fromModuleId, currentModuleId, System.currentTimeMillis(), null);
        currentModuleId = DEFAULT_MODULE_ID;
    }

    /**
     * Mutates the caller's map by adding the origin and timestamps. The two timestamps come from
     * separate clock reads and may differ by a millisecond. The map must contain "moduleNo".
     */
    public static void singleClick(HashMap<String, String> objs) {
        onPause();
        currentModuleId = objs.get("moduleNo");
        objs.put("fromModuleNo", fromModuleId);
        objs.put("endtime", String.valueOf(System.currentTimeMillis()));
        objs.put("creattime", String.valueOf(System.currentTimeMillis()));
        customBusiness(objs);
        currentModuleId = DEFAULT_MODULE_ID;
    }

    /**
     * Upload type 0 marks module transitions, while customBusiness uses 1. A null moduleNo throws
     * inside the try and is only logged.
     */
    private static void business(String fromModuleNo, String moduleNo, Long startTime, Long endTime) {
        try {
            if (moduleNo.equals(fromModuleNo)) {//防止两次连续的同个用户的eid一样
                return;
            }
            AppBusiness bean = new AppBusiness(BdAnalyticsUtils.getContext());
            bean.setUploadType(0);
            // A missing end time makes the record zero-length, with endtime equal to startTime.
            bean.setEndtime(endTime != null ? endTime : startTime);
            bean.setCreattime(System.currentTimeMillis());
            bean.setModuleNo(moduleNo);
            bean.setFromModuleNo(fromModuleNo);
            Logger.getLogger(TAG).info("bean===" + new Gson().toJson(bean));
            BdAnalyticsUtils.cacheData(bean);
        } catch (Exception e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    public static void customBusiness(HashMap<String, String> objs) {
        try {
            CustemBusiness bean = new CustemBusiness(BdAnalyticsUtils.getContext());
            bean.setUploadType(1);
            bean.setCustemObjs(objs);
            Logger.getLogger(TAG).info("custem bean===" + new Gson().toJson(bean));
            BdAnalyticsUtils.cacheData(bean);
        } catch (Exception e) {
            Logger.getLogger(TAG).warning(e.getMessage());
        }
    }

    /**
     * Location fields are filled only when a location is available. refreshLocationNamwe is called
     * once per field, three times in all.
     */
    public static void appEventWithOutTarget(String et, String uid) {
        BaseData baseData = new BaseData();
        baseData.et = et;
        baseData.ct = String.valueOf(System.currentTimeMillis());
        baseData.uid = uid;
        baseData.ver = AppUtils.getAppVersionName();

        Location location = BdAnalyticsUtils.getLocation();
        if (location != null) {
            baseData.lat = location.getLatitude();
            baseData.lng = location.getLongitude();
            baseData.city = BdAnalyticsUtils.refreshLocationNamwe(location).city;
            baseData.country = BdAnalyticsUtils.refreshLocationNamwe(location).country;
            baseData.region = BdAnalyticsUtils.refreshLocationNamwe(location).region;
        }
        BdAnalyticsUtils.myLog(TAG, "custem0 data===" + new Gson().toJson(baseData));

        BdAnalyticsUtils.cacheData(baseData);
    }

    public static void appEventWithTarget(String eid, String uid, String tid, String tag_id, String msg) {
        // Null or empty tag_id and msg are stored as "" rather than null.
        if (TextUtils.isEmpty(tag_id)) {
            tag_id = "";
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }

        BaseData baseData = new BaseData();
        baseData.et = eid;
        baseData.ct = String.valueOf(System.currentTimeMillis());
        baseData.uid = uid;
        baseData.msg = msg;
        baseData.tag_id = tag_id;
        baseData.tid = tid;
        baseData.ver = AppUtils.getAppVersionName();

        Location location = BdAnalyticsUtils.getLocation();
        if (location != null) {
            baseData.lat = location.getLatitude();
            baseData.lng = location.getLongitude();
            baseData.city = BdAnalyticsUtils.refreshLocationNamwe(location).city;
            baseData.country = BdAnalyticsUtils.refreshLocationNamwe(location).country;
            baseData.region = BdAnalyticsUtils.refreshLocationNamwe(location).region;
        }
        BdAnalyticsUtils.myLog(TAG, "custem1 data===" + new Gson().toJson(baseData));
        BdAnalyticsUtils.cacheData(baseData);
    }

    /**
     * Adds the Android ID and an IPv4 address (the true flag) to the usual event fields, along
     * with the same optional location data.
     */
    public static void appEventWithDeviceInfo(String et, String uid) {
        BaseData baseData = new BaseData();
        baseData.et = et;
        baseData.ct = String.valueOf(System.currentTimeMillis());
        baseData.mid = DeviceUtils.getAndroidID();
        baseData.ip = NetworkUtils.getIPAddress(true);
        baseData.ver = AppUtils.getAppVersionName();
        baseData.uid = uid;

        Location location = BdAnalyticsUtils.getLocation();
        if (location != null) {
            baseData.lat = location.getLatitude();
            baseData.lng = location.getLongitude();
            baseData.city = BdAnalyticsUtils.refreshLocationNamwe(location).city;
            baseData.country = BdAnalyticsUtils.refreshLocationNamwe(location).country;
            baseData.region = BdAnalyticsUtils.refreshLocationNamwe(location).region;
        }
        BdAnalyticsUtils.myLog(TAG, "custem2 data===" + new Gson().toJson(baseData));
        BdAnalyticsUtils.cacheData(baseData);
    }

    /**
     * Carries no location or device data. Both counts are set to zero, and unlike the other event
     * methods nothing is logged.
     */
    public static void normalEvent(String eid, String uid) {
        BaseData baseData = new BaseData();
        baseData.et = eid;
        baseData.ct = String.valueOf(System.currentTimeMillis());
        baseData.uid = uid;
        baseData.msg_num = 0;
        baseData.record_num = 0;
        baseData.ver = AppUtils.getAppVersionName();
        BdAnalyticsUtils.cacheData(baseData);
    }

}
