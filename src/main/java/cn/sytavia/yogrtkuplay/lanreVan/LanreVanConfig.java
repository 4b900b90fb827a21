package cn.sytavia.yogrtkuplay.lanreVan;

/**
 * BluePay支付服务配置
 */
public class LanreVanConfig {

    //------------------------------
    // LanreVan 配置
    //------------------------------

    public static String appName; // 应用名称(BluePay标识)
    /**
     * Every field is static, so the whole process shares one configuration. Whatever sets it last
     * wins.
     */
    public static String appToken; // 应用TOKEN
    /**
     * Stays 0 until something assigns it.
     */
    public static int lanrevanID = 0; // LanreVanID
    public static String lanrevanKey = "YOUR_LANREVAN_KEY"; // LanreVan 私钥

    public static String appsflyerKey; // AppsFlyer Dev Key
    public static String appsflyerChannel; // AppsFlyer Channel
    public static String googlepayID; // GooglePayID

    public static String icon;  // BluePay图标

    public static String id; // LanreVan 帐号ID
    public static String timestamp;
}
