/*
 * Fixes Result's payload type to one AnchorInfo object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AnchorInfo;

public class AnchorInfoResult extends Result<AnchorInfo> {

}
