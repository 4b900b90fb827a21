package com.mirotor.mfun.sdk.Bean;

import lombok.Data;

/**
 * JSON bodies of the CD-key exchange (a Gson service, not the protobuf API). The reply's code is
 * 200 on success.
 */
public class CDkeyBean {

    @Data
    public static class CDKeyRequest {
        String code;
        long uid;
        int ts;
        int nonce;
        /** sha256 of "$" + code + ":" + uid + "/" + ts + "#" + nonce + "_", see ServerManager. */
        String signature;
    }

    @Data
    public static class CDKeyResponse {
        int code;
        String message;
    }
}
