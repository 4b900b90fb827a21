package com.mirotor.mfun.sdk.common;

/**
 * Gson in and out, for orders passed between the pay screens: the SDK's name for com.elnolin.common.JsonUtils
 * (WebActivity uses that one).
 */
public class JsonUtils extends com.elnolin.common.JsonUtils {
}
