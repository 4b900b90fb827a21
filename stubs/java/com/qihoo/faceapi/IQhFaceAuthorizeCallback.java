/*
 * Stand-in for the Qihoo face SDK (native, not served): the outcome of QhFaceApi.qhFaceAuthorize;
 * 0 means authorised, anything else refused.
 */
package com.qihoo.faceapi;

public interface IQhFaceAuthorizeCallback {

    void onFaceAuthorizeCallback(int code);
}
