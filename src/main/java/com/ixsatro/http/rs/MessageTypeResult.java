/*
 * Fixes Result's payload type to one MessageType object.
 */
package com.ixsatro.http.rs;

import com.ixsatro.model.MessageType;

public class MessageTypeResult extends Result<MessageType> {
}
