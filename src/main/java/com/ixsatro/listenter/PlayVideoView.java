/*
 * Single callback, getData, taking a live id as a long.
 */
package com.ixsatro.listenter;

public interface PlayVideoView {

	void getData(long liveId ) ;
}
