/*
 * Holds a single, eagerly created instance that getInstance returns; it has no other state.
 */
package com.quadara.elnolin.android.camera.presenter;

public class VideoPresenter {

    private VideoPresenter() {
    }

    public static VideoPresenter mInstance = new VideoPresenter();

    public static VideoPresenter getInstance() {
        return mInstance;
    }
}
