/*
 * Fixes Result's payload type to a single AddUp object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.AddUp;

public class AddUpResult extends Result<AddUp> {

}
