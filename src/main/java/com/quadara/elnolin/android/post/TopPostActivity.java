/*
 * Hosts the top-posts list: the activity sets its title from the top-post string resource and
 * supplies a new PostListTopNewFragment as the fragment its base class shows.
 */
package com.quadara.elnolin.android.post;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragmentActivity;
import com.quadara.elnolin.android.post.viewcontrol.PostListTopNewFragment;

public class TopPostActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.top_post_title);
    }


    @Override
    protected Fragment getFragment() {
        // A fresh fragment is created on each call; the base activity decides when and how often
        // to ask.
        return new PostListTopNewFragment();
    }


}
