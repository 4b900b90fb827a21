/*
 * View callbacks to refresh data, show a system-info count, and show a Message with display text.
 */
package com.ixsatro.listenter;

import com.ixsatro.model.Message;

public interface MsgListView {
	void upData();

	void setSystemInfoCount(int count);

	void setSystemInfo(Message msg, String showMessage);
}
