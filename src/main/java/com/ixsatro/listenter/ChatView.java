/*
 * View callbacks for send success or failure, user info updates and list setup.
 */
package com.ixsatro.listenter;

import com.ixsatro.model.User;

public interface ChatView {

	public void sendSuccess();

	public void sendFailure();

	public void updateUserInfo(User u);

	public void initListView();
}
