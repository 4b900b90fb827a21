/*
 * Shows a post search list titled with the "searchkey" intent extra, keeping the key across
 * recreation through saved state. An analytics event is sent each time the fragment is built.
 */
package com.quadara.elnolin.android.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragmentActivity;
import com.quadara.elnolin.android.post.viewcontrol.PostListSearchNewFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class NotificationSearchActivity extends BaseFragmentActivity {
    String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A recreated activity reads the key from saved state, not from the launch intent.
            key = savedInstanceState.getString("searchkey");
        } else {
            key = getIntent().getStringExtra("searchkey");
        }
        setTitle(key);
    }

    @Override
    protected Fragment getFragment() {
        PostListSearchNewFragment notificationfragment = new PostListSearchNewFragment();
        UtilsFactory.analyticsUtils()
                .sendAnalytics(R.string.g_analytics_notifycation_hashtag);
        return notificationfragment;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key is stored as a Serializable String, which getString reads back in onCreate.
        outState.putSerializable("searchkey", key);
        super.onSaveInstanceState(outState);
    }
}
