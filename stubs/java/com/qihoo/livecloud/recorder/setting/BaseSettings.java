/*
 * Stand-in for the Qihoo live-cloud SDK (native streaming/render SDK, not served): marker of the settings objects a recorder takes.
 */
package com.qihoo.livecloud.recorder.setting;

public interface BaseSettings {
}
