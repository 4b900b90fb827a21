/*
 * Fixes Result's payload type to one EndLiveAfterInfo object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.EndLiveAfterInfo;

public class EndLiveAfterInfoResult extends Result<EndLiveAfterInfo>{
}
