/*
 * Turns the "push" object of a cloud-control JSON reply into publisher settings. It starts from
 * the field defaults and overwrites only the keys present. Empty input, a missing "push" object or
 * enable 0 yield the defaults, and a JSON error partway through keeps the values already read.
 * Several values are rescaled on the way in (× 1024, ÷ 8, or × fps), and some JSON keys differ
 * from the field names. toString lists every field, and getVarCount counts them through its equals
 * signs for the summary log.
 */
package com.qihoo.livecloud.cloudcontrol;

import android.text.TextUtils;

import com.qihoo.livecloud.tools.Logger;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudControlPublisher {
    static final String TAG = "NewCloudControl";

    public int fps = 15;
    /**
     * Default 1,024,000. A cloud "vb" of 800 is stored as 800 × 1024 = 819,200.
     */
    public int vb = 1024 * 1000; //视频码率，单位bit
    /**
     * Cloud bounds are divided by 8 with integer truncation, so both 400 and 405 become 50; the
     * h265 and soft bounds below follow the same rule.
     */
    public int vb_min = 50;      //视频的最小码率，单位byte
    public int vb_max = 125;     //视频的最大码率，单位byte
    public int vb_min_h265 = 37; //h.265 视频的最小码率，单位byte
    public int vb_max_h265 = 150;//h.265 视频的最大码率，单位byte
    public int vb_min_soft = 37; //软编视频的最小码率，单位byte
    public int vb_max_soft = 150;//软编视频的最大码率，单位byte
    /**
     * The cloud vb_higher and vb_lower are also divided by 8, so 40 becomes 5 and 96 becomes 12.
     */
    public int vb_higher = 5;    //码率变化递增速率
    public int vb_lower = 12;    //码率变化递减速率

    /**
     * Default 40,960. A cloud "ab" of 64 becomes 65,536.
     */
    public int ab = 40 * 1024;   //音频码率，单位bit

    /**
     * Stays 0 unless the cloud sends "width" and "height", which map to w and h.
     */
    public int w = 0;            //视频的宽，单位像素
    public int h = 0;            //视频的高，单位像素

    /**
     * Computed once from the default fps at construction, giving 30. Assigning fps later does not
     * change it; the parser recomputes it from the cloud idr_interval instead.
     */
    public int idr_interval = fps * 2;//关键帧间隔，单位帧

    /**
     * Filled from the cloud key "use_heaac".
     */
    public int heaac = 0;        //是否使用AAC_HE方式 0不使用，1使用

    /**
     * Filled from "use_autoadjust_hw", "use_autoadjust_soft" and "use_autoadjust_265"
     * respectively.
     */
    public int auto_adjust = 0;  //是否开启码率自适应：1开启，0不开启。
    public int auto_adjust_soft = 0;//是否开启码率自适应：1开启，0不开启。
    public int auto_adjust_265 = 0; //是否开启码率自适应：1开启，0不开启。

    public int auto_adjust_interval = 30;           //码率升级，单位秒
    public int auto_adjust_interval_lower = 3;      //码率降级，单位秒
    public int auto_adjust_interval_lower_soft = 3; //码率降级，单位秒

    public int auto_adjust_tolerate_max_queue_len = 0;//判断队列Full的长度
    public int stream_status_interval = 10; //上报状态间隔时间：10秒上报一次


    /**
     * The parser returns early when the cloud sends enable 0, so an object from fromJsonString
     * never holds 0 here.
     */
    public int enable = 1;         //云控开关

    public double ip_scheduling_timeout = 1.5;//调度超时时长，单位秒

    public int drop_frame_counts = 500;       //用来统计视频Drop的帧数
    public int drop_frame_seconds = 0;        //用来统计视频Drop的frame间隔，单位秒

    public int trans_healthy_enable = 0;      //码率变更策略开关 0或1
    public int trans_not_healthy_max = 0;     //码率变更策略参数
    public double trans_healthy_per = 0;      //码率变更策略参数

    public int use_drop_audio = 0;            //是否开启丢音频开关。1开启，0关闭，默认0.


    /**
     * Never returns null: every exit returns the same object, holding either defaults or whatever
     * was parsed before the exit.
     */
    public static CloudControlPublisher fromJsonString(String response) {
        CloudControlPublisher cloudControlPublisher = new CloudControlPublisher();

        // Null or empty input returns pure defaults without logging.
        if (TextUtils.isEmpty(response)) {
            return cloudControlPublisher;
        }

        try {
            JSONObject root = new JSONObject(response);
            // A missing or non-object "push" throws JSONException, as does invalid JSON text on
            // the line above. The catch below turns either case into pure defaults.
            JSONObject triJson = root.getJSONObject("push");

            if (triJson != null) {
                if (triJson.has("enable")) {
                    // Checked before the loop, so a 0 discards every other key whatever the key
                    // order. A non-integer enable throws and also yields defaults.
                    int enable = triJson.getInt("enable");
                    if (enable == 0) {// 云控数据，当enable为0时，本地配置生效。
                        Logger.v(TAG, "CloudControlTrans enable = 0 return " + cloudControlPublisher.toString());
                        return cloudControlPublisher;
                    }
                }
                // Keys are visited in the object's own order, and each known key overwrites one
                // field. A getInt or getDouble failure ends the loop, keeps the fields set before
                // it and skips the fallback after the loop.
                Iterator<String> keys = triJson.keys();
                int liveJsonObjCount = 0;
                int sdkJsonObjCount = 0;
                int notSdkJsonObjCount = 0;
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Counts every key, known or not, so after the loop it equals the matched
                    // count plus the unmatched count.
                    liveJsonObjCount ++;
                    if (key.equals("fps")) {
                        cloudControlPublisher.fps = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb")) {
                        cloudControlPublisher.vb = triJson.getInt(key) * 1024;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_min")) {
                        cloudControlPublisher.vb_min = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_max")) {
                        cloudControlPublisher.vb_max = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_min_h265")) {
                        cloudControlPublisher.vb_min_h265 = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_max_h265")) {
                        cloudControlPublisher.vb_max_h265 = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_min_soft")) {
                        cloudControlPublisher.vb_min_soft = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_max_soft")) {
                        cloudControlPublisher.vb_max_soft = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_higher")) {
                        cloudControlPublisher.vb_higher = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("vb_lower")) {
                        cloudControlPublisher.vb_lower = triJson.getInt(key) / 8;
                        sdkJsonObjCount ++;
                    }else if (key.equals("ab")) {
                        cloudControlPublisher.ab = triJson.getInt(key) * 1024;
                        sdkJsonObjCount ++;
                    }else if (key.equals("width")) {
                        cloudControlPublisher.w = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("height")) {
                        cloudControlPublisher.h = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("idr_interval")) {
                        // Uses the cloud fps when present, whatever the key order, else the current
                        // fps. With fps 25, 2 becomes 50. Without fps, the default 15 gives 30.
                        cloudControlPublisher.idr_interval = triJson.getInt(key) * triJson.optInt("fps", cloudControlPublisher.fps);
                        sdkJsonObjCount ++;
                    }else if (key.equals("use_heaac")) {
                        cloudControlPublisher.heaac = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("use_autoadjust_hw")) {
                        cloudControlPublisher.auto_adjust = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("use_autoadjust_soft")) {
                        cloudControlPublisher.auto_adjust_soft = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("use_autoadjust_265")) {
                        cloudControlPublisher.auto_adjust_265 = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("auto_adjust_interval")) {
                        cloudControlPublisher.auto_adjust_interval = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("auto_adjust_interval_lower")) {
                        cloudControlPublisher.auto_adjust_interval_lower = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("auto_adjust_interval_lower_soft")) {
                        cloudControlPublisher.auto_adjust_interval_lower_soft = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("auto_adjust_tolerate_max_queue_len")) {
                        cloudControlPublisher.auto_adjust_tolerate_max_queue_len = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("stream_status_interval")) {
                        cloudControlPublisher.stream_status_interval = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("ip_scheduling_timeout")) {
                        // getDouble keeps fractions, for example 1.5 seconds.
                        cloudControlPublisher.ip_scheduling_timeout = triJson.getDouble(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("drop_frame_counts")) {
                        cloudControlPublisher.drop_frame_counts = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("drop_frame_seconds")) {
                        cloudControlPublisher.drop_frame_seconds = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("trans_healthy_enable")) {
                        cloudControlPublisher.trans_healthy_enable = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("trans_not_healthy_max")) {
                        cloudControlPublisher.trans_not_healthy_max = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("trans_healthy_per")) {
                        cloudControlPublisher.trans_healthy_per = triJson.getDouble(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("use_drop_audio")) {
                        cloudControlPublisher.use_drop_audio = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else if (key.equals("enable")) {
                        // Reached only for a nonzero enable, since 0 returned before the loop.
                        cloudControlPublisher.enable = triJson.getInt(key);
                        sdkJsonObjCount ++;
                    }else {
                        // Unknown keys are logged and counted but otherwise ignored.
                        Logger.v(TAG, "not match key =  " + key);
                        notSdkJsonObjCount ++;
                    }
                }
                // Runs after the loop so the fallback sees the final auto_adjust_interval_lower. A
                // cloud lower of 5 without lower_soft sets both to 5; with neither key, both stay
                // 3.
                if (!triJson.has("auto_adjust_interval_lower_soft")) {
                    cloudControlPublisher.auto_adjust_interval_lower_soft = cloudControlPublisher.auto_adjust_interval_lower;
                }

                // getVarCount gives 31 with the current toString, so 31 minus the match count is
                // the number of fields the cloud left at their local values.
                Logger.v(TAG, "push json all obj " + liveJsonObjCount + " var count " + cloudControlPublisher.getVarCount() + " match count " + sdkJsonObjCount + " not match count " + notSdkJsonObjCount);
                Logger.v(TAG, cloudControlPublisher.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cloudControlPublisher;
    }

    @Override
    public String toString() {
        // Every field appears once as name=value. getVarCount depends on this, so a field added
        // without an entry here is not counted.
        return "CloudControlPublisher{" +
                "fps=" + fps +
                ", vb=" + vb +
                ", vb_min=" + vb_min +
                ", vb_max=" + vb_max +
                ", vb_min_h265=" + vb_min_h265 +
                ", vb_max_h265=" + vb_max_h265 +
                ", vb_min_soft=" + vb_min_soft +
                ", vb_max_soft=" + vb_max_soft +
                ", vb_higher=" + vb_higher +
                ", vb_lower=" + vb_lower +
                ", ab=" + ab +
                ", w=" + w +
                ", h=" + h +
                ", idr_interval=" + idr_interval +
                ", heaac=" + heaac +
                ", auto_adjust=" + auto_adjust +
                ", auto_adjust_soft=" + auto_adjust_soft +
                ", auto_adjust_265=" + auto_adjust_265 +
                ", auto_adjust_interval=" + auto_adjust_interval +
                ", auto_adjust_interval_lower=" + auto_adjust_interval_lower +
                ", auto_adjust_interval_lower_soft=" + auto_adjust_interval_lower_soft +
                ", auto_adjust_tolerate_max_queue_len=" + auto_adjust_tolerate_max_queue_len +
                ", stream_status_interval=" + stream_status_interval +
                ", enable=" + enable +
                ", ip_scheduling_timeout=" + ip_scheduling_timeout +
                ", drop_frame_counts=" + drop_frame_counts +
                ", drop_frame_seconds=" + drop_frame_seconds +
                ", trans_healthy_enable=" + trans_healthy_enable +
                ", trans_not_healthy_max=" + trans_not_healthy_max +
                ", trans_healthy_per=" + trans_healthy_per +
                ", use_drop_audio=" + use_drop_audio +
                '}';
    }

    /**
     * Counts the '=' characters in toString, one per field, giving 31 now; the numeric values
     * contain no '=', so the count follows the field list. Any Throwable stops counting and
     * returns the count reached so far.
     */
    public int getVarCount() {
        int varCount = 0;
        try {
            String varTemp = toString();
            Pattern p = Pattern.compile("=");
            Matcher m = p.matcher(varTemp);
            while (m.find()){varCount++;}
        } catch (Throwable throwable) {
        }
        return varCount;
    }
}
