package com.ixsatro.model;

/**
 * The reply to /user/message_type; callers read only its result code.
 */
public class MessageType {
}
