/*
 * Stand-in for the Qihoo face/beauty SDK authorisation helpers (not served): what the native
 * request builder (qhVxBuildRequest) returns: the request bytes, or null and an error code.
 */
package com.qihoo.makeupapi.vxproto;

public class QhBuildRequestInfo {

    public byte[] buildData;
    public int errCode;

    public QhBuildRequestInfo() {
    }

    public QhBuildRequestInfo(byte[] buildData, int errCode) {
        this.buildData = buildData;
        this.errCode = errCode;
    }
}
