/*
 * View callbacks receiving a live pass string, a cover URL and pass-live start outcomes.
 */
package com.ixsatro.listenter;

public interface LiveInfoView {

	void setLivePass(String live_pass);

	void startPassLive();

	void startPassLiveError();

	void setCoverUrl(String cover_url);
}
