/*
 * View holder base that binds a row to one user id and one group id held in PeopleCache and
 * GroupCache, and forwards their cached values and later changes to onPeopleChange and
 * onGroupChange. Each setter unregisters its listener from the previous id before registering it
 * for the new one, so a recycled holder is notified only for its current ids. The attach and
 * detach hooks add and remove the same listeners so that detached rows are not notified.
 */
package com.quadara.elnolin.android.base;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;

public abstract class BaseHolder extends RecyclerView.ViewHolder implements IViewHoderInterface {
    /**
     * Listeners are created once per holder and reused, so removeCallback receives the same
     * instance that was registered.
     */
    private BaseCache.OnChange<Profile.Extend> mCallback;
    private PeopleCache mPeopleCache;
    private BaseCache.OnChange<GroupFullBean> mGroupCallback;
    private GroupCache mGroupCache;
    protected String mGroupID;
    protected String uid;

    public BaseHolder(final View itemView) {
        super(itemView);
    }

    public void setGroup(final String groupID) {
        if (mGroupCache == null) {
            mGroupCache = GroupCache.getInstance(itemView.getContext());
        }

        if (mGroupCallback == null) {
            mGroupCallback = new BaseCache.OnChange<GroupFullBean>() {
                @Override
                public void onChange(final String id, final GroupFullBean groupFullBean) {
                    // Null values from the cache are dropped rather than passed to the subclass.
                    if (groupFullBean != null) {
                        onGroupChange(groupFullBean);
                    }
                }

                @Override
                public void onAciton(final String id, final int action, final Object data) {

                }
            };
        }


        if (this.mGroupID != null) {
            this.mGroupCache.removeCallback(this.mGroupID, mGroupCallback);
        }
        this.mGroupID = groupID;


        this.mGroupCache.registerCallback(mGroupID, mGroupCallback);
        // The value returned now, if any, is applied immediately so the row need not wait for a
        // change callback.
        GroupFullBean cache = this.mGroupCache.getInMainThread(mGroupID, true);
        if (cache != null) {
            onGroupChange(cache);
        }
    }

    public void setUser(final String uid) {
        if (mPeopleCache == null) {
            mPeopleCache = PeopleCache.getInstance(itemView.getContext());
        }

        if (mCallback == null) {
            mCallback = new BaseCache.OnChange<Profile.Extend>() {
                @Override
                public void onChange(final String id, final Profile.Extend profile ) {
                    if (profile != null) {
                        onPeopleChange(profile);
                    }
                }

                @Override
                public void onAciton(final String id, final int action, final Object data) {

                }
            };
        }


        if (this.uid != null) {
            this.mPeopleCache.removeCallback(this.uid, mCallback);
        }
        this.uid = uid;
        // Unlike setGroup, an empty or null user id only removes the old registration, without
        // registering or reading anything.
        if (!TextUtils.isEmpty(this.uid)) {
            this.mPeopleCache.registerCallback(uid, mCallback);

            Profile.Extend cache = this.mPeopleCache.getInMainThread(uid, true);
            if (cache != null) {
                onPeopleChange(cache);
            }
        }

    }

    public abstract void onPeopleChange(final Profile.Extend people);
    public abstract void onGroupChange(final GroupFullBean people);

    /**
     * Re-registers for the ids last set; the null checks cover holders whose setters were never
     * called.
     */
    public void onViewAttachedToWindow(final Object data) {
        if (uid != null) {
            if (mPeopleCache != null) {
                mPeopleCache.registerCallback(uid, mCallback);
            }
        }

        if (mGroupID != null) {
            if (mGroupCache != null) {
                mGroupCache.registerCallback(mGroupID, mGroupCallback);
            }
        }
    }

    /**
     * The ids are kept, so a later attach restores the same registrations.
     */
    public void onViewDetachedFromWindow(final Object data) {
        if (uid != null){
            if (mPeopleCache != null) {
                mPeopleCache.removeCallback(uid, mCallback);
            }
        }
        if (mGroupID != null){
            if (mGroupCache != null) {
                mGroupCache.removeCallback(mGroupID, mGroupCallback);
            }
        }
    }
}
