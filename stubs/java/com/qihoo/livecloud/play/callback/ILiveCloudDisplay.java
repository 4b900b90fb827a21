/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): a view a
 * LiveCloudPlayer draws into. setHandle gives it the player's id when it is set as display.
 */
package com.qihoo.livecloud.play.callback;

public interface ILiveCloudDisplay {

    void setHandle(int handle);

    void startRender();

    void stopRender();
}
