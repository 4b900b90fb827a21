/*
 * Fixes Result's payload type to a single User object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.User;

public class LiveVideoResult extends Result<User> {

}
