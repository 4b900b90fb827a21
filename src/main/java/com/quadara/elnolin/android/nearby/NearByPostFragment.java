/*
 * Narrows the nearby post list from its parent to add a layout and a side effect on page fetches.
 * When getPostList is asked for request 1, it clears the host screen's post red dot, records the
 * current time, and then defers to the parent for the actual request.
 */
package com.quadara.elnolin.android.nearby;

import android.os.Bundle;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.post.viewcontrol.PostListNearbyNewFragment;
import com.quadara.elnolin.android.request.PostNearbyGetRequest;

public class NearByPostFragment extends PostListNearbyNewFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void backToTop() {
        super.backToTop();
    }

    @Override
    protected PostNearbyGetRequest getPostList(int ts) {
        // The red dot can only be cleared when the fragment is attached to a MainScreenActivity,
        // and only for ts == 1.
        if (getActivity() != null && getActivity() instanceof MainScreenActivity) {
            if (ts == 1) {
                ((MainScreenActivity) getActivity()).
                        removePostRed();
            }
        }
        if(ts == 1){
            // The timestamp is written for ts == 1 whatever the host activity is, stored as the
            // epoch-millisecond value in string form under "red_dot_time".
            SharedPref.write("red_dot_time", String.valueOf(System.currentTimeMillis()),getContext());
        }
        // The request itself is always built by the parent, so the red-dot steps above only add
        // side effects.
        return super.getPostList(ts);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_nearby_post_list;
    }
}
