/*
 * Stub of the outside PullToRefresh library (com.lee.pullrefresh, not served by Maven): a small
 * working replacement with the members this app calls. The pull-down header; the library turns an
 * arrow while pulling, this one shows the state in text.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;

public class RotateLoadingLayout extends LoadingLayout {

    public RotateLoadingLayout(Context context) {
        super(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence getHint(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                return "Release to refresh";
            case REFRESHING:
                return "Loading...";
            default:
                return "Pull down to refresh";
        }
    }
}
