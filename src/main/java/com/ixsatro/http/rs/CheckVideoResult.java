/*
 * Fixes Result's payload type to one CheckVideoBean object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.CheckVideoBean;

public class CheckVideoResult extends Result<CheckVideoBean>{

}
