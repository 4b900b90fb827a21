/*
 * Fixes Result's payload type to one PushToken object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.PushToken;

public class PushTokenResult extends Result<PushToken> {

}
