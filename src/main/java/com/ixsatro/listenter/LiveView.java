/*
 * View callbacks for keyboard show and hide, each passing a height, plus releveManager by
 * position.
 */
package com.ixsatro.listenter;

public interface LiveView {

	void keyBoardShow(int height);

	void keyBoardHide(int height);

	void releveManager(int position);
}
