/*
 * Single callback that sets the title bar title from an int id.
 */
package com.ixsatro.listenter;

public interface TitleBarListener {

	void setTitleBarTitle(int id);
}
