/*
 * Hosts a two-tab pager inside a user screen: the first tab lists the user's own posts, the second
 * their saved posts. The pager adapter creates each child fragment once, keeps it in a field and
 * hands it the current uid. uidChange later pushes a new uid into whichever children already
 * exist. The tab strip takes its tabs and titles from the same adapter once that adapter is set.
 */
package com.quadara.elnolin.android.post.newpost;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseUserFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListSaveNewFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListUserNewFragment;
import com.google.android.material.tabs.TabLayout;

public class PostListUserFragment extends BaseUserFragment {


    private TabLayout mTabLayout;
    private ViewPager mPager;
    private PostListUserNewFragment mPostFragment;
    private PostListSaveNewFragment mSaveFragment;
    @Override
    protected void init(View view) {
        mPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tab_user_post_host);
        // The child fragment manager makes the tab fragments children of this fragment.
        // FragmentPagerAdapter calls getItem only when that manager has no fragment for the
        // position yet.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position){
                switch (position){

                    case 0:
                        // Created lazily and cached so uidChange reaches the same instance; the
                        // like animation view is passed only when the fragment is created.
                        if (mPostFragment == null) {
                            mPostFragment = new PostListUserNewFragment();
                            mPostFragment.setLikeAnimationView(mLikeAnimationView);
                        }
                        // An empty uid is not pushed, so the child keeps whatever uid it already
                        // had.
                        if (!TextUtils.isEmpty(uid)) {
                            mPostFragment.setUid(uid);
                        }
                        return mPostFragment;
                    case 1:
                        if (mSaveFragment == null) {
                            mSaveFragment = new PostListSaveNewFragment();
                        }
                        if (!TextUtils.isEmpty(uid)) {
                            mSaveFragment.setUid(uid);
                        }
                        return mSaveFragment;
                    default:
                        break;
                }
                return null;
            }



            @Override
            public int getCount()
            {
                // Must match the two cases in getItem and getPageTitle; getItem returns null for
                // any other position.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                // With no attached activity there are no resources to read, so the default title
                // from the base adapter is used.
                if (getActivity() == null) {
                    return super.getPageTitle(position);
                }
                switch (position)
                {
                    case 0:
                        return getActivity().getResources().getString(R.string.my_posts).toUpperCase();
                    case 1:
                        return getActivity().getResources().getString(R.string.saved_post).toUpperCase();
                }
                return super.getPageTitle(position);
            }


        });
        // Runs after setAdapter so the tabs are built from this adapter's count and page titles.
        mTabLayout.setupWithViewPager(mPager);

    }

    @Override
    protected void uidChange() {
        // Only children that have already been created are updated, and unlike getItem an empty
        // uid is passed on as is.
        if(mPostFragment != null){
            mPostFragment.setUid(uid);
        }
        if (mSaveFragment != null) {
            mSaveFragment.setUid(uid);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_my_postpager_container_save;
    }


    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }


}
