/*
 * Contract for loading live, video and ad lists, the last by type and paging values.
 */
package com.ixsatro.presenter;

public interface HotPresenterPml {
    void loadLiveList();
    void getVideoList();
    void getAdList(String type, int pageIndex, int last_id);
}
