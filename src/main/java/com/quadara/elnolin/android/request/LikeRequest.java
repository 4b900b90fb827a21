package com.quadara.elnolin.android.request;

/**
 * Adds nothing to LikeProfileRequest, so it is also a LikeBaseRequest.
 */
public class LikeRequest extends LikeProfileRequest {
}
