package com.ixsatro.http.rs;

/**
 * Fixes Result's payload type to a plain String value.
 */
public class SimpleResult extends Result<String>{

}
