/*
 * Single callback, releveManager, taking an int position.
 */
package com.ixsatro.listenter;

public interface ManagerView {

	void releveManager(int position);
}
