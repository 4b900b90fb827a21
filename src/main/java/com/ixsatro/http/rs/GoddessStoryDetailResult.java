/*
 * Fixes Result's payload type to one GoddessStoryDetail object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.GoddessStoryDetail;

public class GoddessStoryDetailResult extends Result<GoddessStoryDetail>{
}
