package com.ixsatro.model;

/**
 * The reply to /user/update_info; callers read only its result code.
 */
public class UserCompleteInfo {
}
