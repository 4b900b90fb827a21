package com.ixsatro.model;

/**
 * The reply to /user/user_checkin; callers read only its result code.
 */
public class Checkin {
}
