/*
 * Fragment base that tracks two ids. uid is the user being viewed, taken from saved state or
 * arguments and kept across recreation. mUid is the signed-in account. With no signed-in account,
 * the fragment opens login and finishes its host activity.
 */
package com.quadara.elnolin.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.search.BaseSearchLazyFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;

public abstract class BaseUserFragment extends BaseSearchLazyFragment {
    protected View mLikeAnimationView;
    protected String mUid;
    protected String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a recreated fragment keeps the uid that was current
        // at save time, even if setUid changed it later.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
        }else if(getArguments() != null){
            uid = getArguments().getString("uid");
        }
        String userId = UtilsFactory.accountUtils().getUid();
        mUid = userId;
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("uid", uid);
        super.onSaveInstanceState(outState);
    }

    /**
     * Before the fragment has arguments, the value only goes into new arguments for onCreate to
     * read; uid and uidChange are left alone. Afterwards, uid changes and uidChange fires only
     * when the value differs, with nulls compared safely.
     */
    public void setUid(String u) {
        if(getArguments() == null){
            Bundle bundle = new Bundle();
            bundle.putString("uid",u);
            setArguments(bundle);
        }else if (!TextUtils.equals(uid, u)) {
            uid = u;
            uidChange();
        }
    }

    public void setLikeAnimationView(View v) {
        mLikeAnimationView = v;
    }

    /**
     * Empty hook for subclasses to reload when the viewed uid changes.
     */
    protected void uidChange() {
    }
}
