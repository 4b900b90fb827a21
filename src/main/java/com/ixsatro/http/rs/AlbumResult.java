/*
 * Fixes Result's payload type to one AlbumInfo object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AlbumInfo;

public class AlbumResult extends Result<AlbumInfo> {

}
