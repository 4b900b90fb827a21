/*
 * Stand-in for the Qihoo beauty SDK (native, not served): the outcome of QhMakeUpApi.authorize;
 * 0 means authorised, anything else refused.
 */
package com.qihoo.makeup.gpu;

public interface IQhMakeUpAuthorizeCallback {

    void onMakeUpAuthorizeCallback(int code);
}
