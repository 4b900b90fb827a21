package com.quadara.elnolin.android.utils;

/**
 * The build's mode, decided once by utils.entity.Build: development (staging endpoints),
 * production with developer features, or production release.
 */
public enum AppMode {
    APP_DEV_MODE,
    APP_PROD_DEV_MODE,
    APP_PROD_RELEASE_MODE
}
