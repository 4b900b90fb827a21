/*
 * Stand-in for the Agora RTM SDK (io.agora.rtm, not served from Maven): the result of an
 * asynchronous call. It is called once, on the hub's worker thread (see RtmHub).
 */
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
