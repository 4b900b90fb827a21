/*
 * Stub of the outside PullToRefresh library (com.lee.pullrefresh, not served by Maven): a small
 * working replacement with the members this app calls. The load-more footer.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;

public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context);
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence getHint(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                return "Release to load more";
            case REFRESHING:
                return "Loading...";
            case NO_MORE_DATA:
                return "No more data";
            default:
                return "Pull up to load more";
        }
    }
}
