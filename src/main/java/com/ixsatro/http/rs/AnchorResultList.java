/*
 * Fixes Result's payload type to one AnchorToJsonInfo object, not a list.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AnchorToJsonInfo;

public class AnchorResultList extends Result<AnchorToJsonInfo> {

}
