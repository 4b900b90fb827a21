/*
 * Stub of the outside PullToRefresh library (com.lee.pullrefresh, not served by Maven): a small
 * working replacement with the members this app calls. The state a loading header or footer shows.
 */
package com.lee.pullrefresh.ui;

public interface ILoadingLayout {

    enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        NO_MORE_DATA,
    }

    void setState(State state);

    State getState();

    /**
     * Height of the header or footer content; pulling past it arms the refresh.
     */
    int getContentSize();

    void setLastUpdatedLabel(CharSequence label);
}
