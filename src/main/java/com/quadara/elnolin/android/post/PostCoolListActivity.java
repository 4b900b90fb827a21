/*
 * Hosts a PostCoolFragment for one post id, read from the "post_id" extra or from saved state
 * after recreation, and passes it to the fragment as a string. A new intent while the activity is
 * alive replaces the id and points the existing fragment at it. The static starter only shows a
 * toast and does not open this screen.
 */
package com.quadara.elnolin.android.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostCoolListActivity extends BaseCoordinatorLayoutActivity {

    private long mPostID;
    private PostCoolFragment mPostCoolFragment;

    public static void startPostLikeListScreen(Context context, long postID) {
        UtilsFactory.tools().showToast("Function is maintaining");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_cool_list);
        if (savedInstanceState != null) {
            mPostID = savedInstanceState.getLong("post_id");
        } else {
            // A missing extra gives 0, which setParam still accepts as "0" because the string is
            // not empty.
            mPostID = getIntent().getLongExtra("post_id", 0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.post_like_list_title);
        // A new fragment is built on every onCreate, including after recreation, and replace swaps
        // out whatever the container held.
        mPostCoolFragment = new PostCoolFragment();
        mPostCoolFragment.setParam(String.valueOf(mPostID));
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, mPostCoolFragment);
        // Commits even if state was already saved, accepting that the transaction may be lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("post_id", mPostID);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPostID = intent.getLongExtra("post_id", 0);
        // setParam ignores an unchanged id, so a repeat of the same post id reloads nothing.
        mPostCoolFragment.setParam(String.valueOf(mPostID));
    }
}
