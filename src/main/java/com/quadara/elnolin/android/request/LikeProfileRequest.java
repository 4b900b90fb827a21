/*
 * Subclass of LikeBaseRequest that adds nothing; LikeRequest builds on it.
 */
package com.quadara.elnolin.android.request;

public class LikeProfileRequest extends LikeBaseRequest {
}
