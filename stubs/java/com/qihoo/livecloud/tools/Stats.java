/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the SDK's play
 * statistics. The stand-in reports to no server; it keeps the sessions started and not yet
 * stopped, and the notify URLs set.
 */
package com.qihoo.livecloud.tools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Stats {

    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();
    private static volatile boolean sForeground = true;
    private static volatile String sQosUrl;
    private static volatile String sFeedbackUrl;
    private static volatile String sControlUrl;

    public static void test_setNotifyUrl(String qosUrl, String feedbackUrl, String controlUrl) {
        sQosUrl = qosUrl;
        sFeedbackUrl = feedbackUrl;
        sControlUrl = controlUrl;
    }

    public static void userStart(String sid, String uid, String cid, String net, String sn) {
        if (sid != null) {
            SESSIONS.put(sid, "uid=" + uid + ",cid=" + cid + ",net=" + net + ",sn=" + sn);
            Logger.d("Stats", "userStart " + sid + " " + SESSIONS.get(sid));
        }
    }

    public static void userStop(String sid) {
        if (sid != null && SESSIONS.remove(sid) != null) {
            Logger.d("Stats", "userStop " + sid);
        }
    }

    public static void userForeground(String sid) {
        sForeground = true;
        Logger.d("Stats", "userForeground " + sid);
    }

    public static void userBackground(String sid) {
        sForeground = false;
        Logger.d("Stats", "userBackground " + sid);
    }

    public static boolean isForeground() {
        return sForeground;
    }

    public static int getActiveSessionCount() {
        return SESSIONS.size();
    }
}
