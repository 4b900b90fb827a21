package com.ixsatro.http.rs;

import com.ixsatro.model.VersionInfo;

/**
 * Fixes Result's payload type to one VersionInfo object.
 */
public class UpdateVersionResult extends Result<VersionInfo> {

}
