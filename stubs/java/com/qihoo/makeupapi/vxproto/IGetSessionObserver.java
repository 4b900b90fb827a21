/*
 * Stand-in for the Qihoo face/beauty SDK authorisation helpers (not served): the answer of the
 * licence server to an authorisation request (HTTP status, or -3000 when there was no usable
 * answer, and the body).
 */
package com.qihoo.makeupapi.vxproto;

public interface IGetSessionObserver {

    void getSessionData(int httpStatus, String content);
}
