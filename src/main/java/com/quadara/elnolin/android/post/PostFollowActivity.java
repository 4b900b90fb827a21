/*
 * Hosts the list of posts the user follows and adds two controls over it. The first is a
 * back-to-top label that the fragment shows or hides through OnShowBackTop. The second is a
 * floating button that opens PostSendActivity, showing a one-time tutorial dialog first.
 */
package com.quadara.elnolin.android.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListFollowerNewFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListNewFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostFollowActivity extends BaseCoordinatorLayoutActivity implements
        PostListNewFragment.ShowBackTop {


    private PostListFollowerNewFragment fragment;


    @Override
    public int getHeadLayout() {
        return 0;
    }

    private View mBackToTopText;

    /**
     * Called by the list fragment; the label is hidden again as soon as it is tapped.
     */
    @Override
    public void OnShowBackTop(boolean show) {
        mBackToTopText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_post_follow);
        setTitle(R.string.follow_post_title);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Using replace means a fragment left in the container from a previous instance is swapped
        // out rather than stacked.
        fragment = new PostListFollowerNewFragment();
        // A new fragment is built on every onCreate. It always receives the launch extras
        // as arguments, which may be null.
        if (savedInstanceState != null) {
            fragment.setArguments(getIntent().getExtras());
        } else {
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
        }


        transaction.replace(R.id.fragment_post, fragment);
        // Allows committing even after state is saved, at the cost of losing this transaction if
        // it comes too late.
        transaction.commitAllowingStateLoss();

        mBackToTopText = findViewById(R.id.backtotop);

        mBackToTopText.setVisibility(View.GONE);
        mBackToTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.backToTop();
                mBackToTopText.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.floating_create_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_postyoufollow_post_click_num);

                // The tutorial flag is set right after the dialog is shown, not on OK, so it
                // appears at most once. Dismissing it without OK leaves the user on this screen,
                // and the next tap goes straight to PostSendActivity.
                if(!SharedPref.getCreatePostTutorial(PostFollowActivity.this)) {
                    DialogTools.showMessageDialog(PostFollowActivity.this, R.string.create_post_tutorial, 0, R.string.ok, new MessageDialogFragment.IListener() {
                        @Override
                        public void onClick(DialogFragment fragment, boolean isOk) {
                            // Only the OK path closes the dialog and opens the composer.
                            if (isOk) {
                                fragment.dismissAllowingStateLoss();
                                Intent intent = new Intent();
                                intent.setClass(PostFollowActivity.this, PostSendActivity.class);
                                PostFollowActivity.this.startActivity(intent);
                            }
                        }
                    }, R.mipmap.icon_group_warning);
                    SharedPref.setCreatePostTutorial(PostFollowActivity.this, true);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(PostFollowActivity.this, PostSendActivity.class);
                    PostFollowActivity.this.startActivity(intent);

                }

            }

        });


    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
