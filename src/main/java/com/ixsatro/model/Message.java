package com.ixsatro.model;

/**
 * A message of the user message list (/user/get_user_message_list).
 */
public class Message {
}
