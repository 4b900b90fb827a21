/*
 * Fixes Result's payload type to one BgImage object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.BgImage;

public class BgImageResult extends Result<BgImage>{
}
