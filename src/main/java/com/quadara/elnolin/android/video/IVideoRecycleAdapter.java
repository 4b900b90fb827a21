/*
 * Receives a true or false focus flag through onWindowChanged.
 */
package com.quadara.elnolin.android.video;

public interface IVideoRecycleAdapter {
    void onWindowChanged(boolean focus);
}
