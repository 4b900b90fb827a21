/*
 * Stand-in for the Qihoo face/beauty SDK authorisation helpers (not served): the outcome code of
 * an authorisation round; 0 means authorised, anything else refused.
 */
package com.qihoo.faceapi.vxproto;

public interface ISetProtoEchoObserver {

    void setProtoEcho(int code);
}
