package com.mirotor.mfun.sdk.Bean;

import lombok.Data;

/**
 * The request header (device and signed session) as JSON for the SDK's web pages, with the field
 * names of the protobuf messages (WebActivity.MfunJsInterface.getSessionSignature).
 */
@Data
public class SdkCommonSession {
    Mobile mobile;
    SessionInfo sessionInfo;

    @Data
    public static class Mobile {
        String app_id;
        int os_type;
        String os_ver;
        int sdk_ver;
        String app_key;
        String language;
        double lat;
        double lon;
        String model;
        String brand;
        String device_id;
        String agent;
        String city;
    }

    @Data
    public static class SessionInfo {
        String uid;
        String country_code;
        String mobile;
        int ts;
        int nonce;
        String signature;
    }
}
