/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): the app identity the SDK was set up with.
 */
package com.qihoo.livecloud.sdk;

public class QHVCSdkConfig {

    private String appVersion;
    private String businessId;
    private String machineId;
    private String networkType;
    private String userId;

    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String v) { appVersion = v; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String v) { businessId = v; }
    public String getMachineId() { return machineId; }
    public void setMachineId(String v) { machineId = v; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String v) { networkType = v; }
    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
}
