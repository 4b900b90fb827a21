/*
 * Fixes Result's payload type to one PaperDetail object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.PaperDetail;

public class PaperDetailResult extends Result<PaperDetail>{
}
