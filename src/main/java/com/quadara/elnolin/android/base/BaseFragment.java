/*
 * Base fragment that keeps the current account id, the hosting BaseActivity and an EventBus
 * registration for its created lifetime. It registers in onCreate and unregisters in onDestroy.
 * getActivityCallback lets subclasses reach the host through an interface only when the host
 * implements it.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.utils.UtilsFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    protected BaseActivity mActivity;

    private String mUserId;


    public String getMyUserId() {
        return mUserId;
    }

    public String getMyUserIdNotNull(){
        return mUserId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id falls back to an empty string, so after onCreate getMyUserId does not return
        // null.
        if (mUserId == null) {
            mUserId = UtilsFactory.accountUtils().getUid();
        }
        if (mUserId == null) {
            mUserId = "";
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity makes this cast throw.
        mActivity = (BaseActivity) getActivity();

    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Only a non-empty account id overwrites the stored one, picking up an id that became
        // available after onCreate.
        if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
            mUserId = UtilsFactory.accountUtils().getUid();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public <T> T getActivityCallback(final Class<T> callback) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (callback.isInstance(activity)) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * Empty main-thread handler that gives every subclass a subscriber method, which EventBus
     * register requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BaseEvent event) {

    }
}
