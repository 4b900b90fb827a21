package com.ixsatro.config;

public class Constants {
    public static int look_number;
    public static  String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    // The setting elnolin.live points the live API at another server (a stand-in on this machine).
    public static String API_HOST = System.getProperty("elnolin.live", "https://live-api.app.example");
    // The setting elnolin.upload points the photo uploads (the cloud store's up host) at another server.
    public static String UPLOAD_HOST = System.getProperty("elnolin.upload");
    public static String WAP_HOST = "https://live-wap.app.example";
    public static final String USER_PREF = "user_pref";
    public static final String KEY_CAN_PLAY_BY_3G = "3gcanplayvideo";

    public static final String USER_AGENT = "damitv-app/android";

    /**
     * 参数指定当前需要连接的服务是正式还是测试服务
     * */
    public static void setEnvironment(int deploy) {
        // Only 0 selects the development host; 1 and every other value select the live host.
        // WAP_HOST is never changed here.
        switch (deploy) {
            case 0:
                //开发测试参数
                API_HOST = "http://dev-api.app.example";
                break;
            case 1:
                //真实发布参数
                API_HOST = "https://live-api.app.example";
                break;
            default:
                API_HOST = "https://live-api.app.example";
                break;
        }
    }

}
