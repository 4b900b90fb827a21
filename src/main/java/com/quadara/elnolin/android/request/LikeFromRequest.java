package com.quadara.elnolin.android.request;

/**
 * Adds nothing to LikeBaseRequest.
 */
public class LikeFromRequest extends LikeBaseRequest {
}
