/*
 * Fixes Result's payload type to one Checkin object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.Checkin;

public class CheckinResult extends Result<Checkin> {
}
