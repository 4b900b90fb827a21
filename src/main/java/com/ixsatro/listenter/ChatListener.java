/*
 * Callback receiving a TbChatList on success, or a failure signal that carries no data.
 */
package com.ixsatro.listenter;

import com.ixsatro.TbChatList;

public interface ChatListener {

	public void onSuccess(TbChatList tbChatList);

	public void onFailure();
}
