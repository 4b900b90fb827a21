/*
 * Lists the people who liked a post, using the list creator that createCreate builds from the
 * current post id for BasePeopleFragment. The id comes from setParam, which can be called before
 * onCreate, and is kept across recreation under "post_id".
 */
package com.quadara.elnolin.android.post;

import android.os.Bundle;
import android.text.TextUtils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.RefreshListCreater;
import com.quadara.elnolin.android.holder.PostCoolPeopleRefreshCreater;
import com.quadara.elnolin.android.people.BasePeopleFragment;

public class PostCoolFragment extends BasePeopleFragment {
    private String mPostID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the id before super.onCreate runs, and only when setParam has not already
        // supplied one.
        if (mPostID == null && savedInstanceState != null) {
            mPostID = savedInstanceState.getString("post_id");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected RefreshListCreater createCreate() {
        return new PostCoolPeopleRefreshCreater(getContext(), mPostID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("post_id", mPostID);
        super.onSaveInstanceState(outState);
    }

    public void setParam(String postId) {

        // A null or empty id is ignored, and repeating the current id does nothing; a new id swaps
        // the adapter's creator when the adapter exists and otherwise only updates the field.
        if (!TextUtils.isEmpty(postId)) {
            if (postId.equals(mPostID)) {
                return;
            }
            mPostID = postId;
            if (mAdapter != null) {
                mAdapter.changeRefreshListCreater(createCreate());
            }
        }
    }

    @Override
    public int getWarning() {
        return R.string.no_post_likes_yet;
    }
}
