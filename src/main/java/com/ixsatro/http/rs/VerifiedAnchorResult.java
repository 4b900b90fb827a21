package com.ixsatro.http.rs;

import com.ixsatro.model.VerifiedAnchor;

/**
 * Fixes Result's payload type to one VerifiedAnchor object.
 */
public class VerifiedAnchorResult extends Result<VerifiedAnchor> {

}
