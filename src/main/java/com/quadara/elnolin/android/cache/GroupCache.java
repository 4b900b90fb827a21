/*
 * Keeps GroupFullBean objects keyed by group id as a process-wide singleton, and supplies its base
 * cache with a placeholder bean, a GetShortGroupRequest for the network and read and write access
 * through GroupDbHelper. Each public mutator gets the bean from getFromDBCache(key, false),
 * changes it in place and posts a task to the UI thread that calls every OnChange listener
 * registered in mCallbacks under that key. addManager, rejectJoinGroup and requestJoinGroup also
 * post saveToDb to a background thread. Listeners therefore get the same bean instance that later
 * calls go on mutating. compare merges a freshly received bean with the one already held.
 */
package com.quadara.elnolin.android.cache;

import android.content.Context;

import co.elnolin.commons.http.group.GroupOperationBean;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.request.GetShortGroupRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupCache extends BaseCache<GroupFullBean> {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed cache.
     */
    private static volatile GroupCache mInstance;
    /**
     * The application context is kept rather than the one passed in, so the singleton never holds
     * on to an Activity.
     */
    private Context mApplicationContext;

    private GroupCache(Context context) {
        mApplicationContext = context.getApplicationContext();
    }

    /**
     * Double-checked locking builds one instance at most. The context matters only on the first
     * call, and later calls ignore their argument.
     */
    public static GroupCache getInstance(Context context) {
        if (mInstance == null) {
            synchronized (GroupCache.class) {
                if (mInstance == null)
                mInstance = new GroupCache(context);
            }
        }
        return mInstance;
    }

    @Override
    protected GroupFullBean newInstance(String group_uid) {
        GroupFullBean groupFullBean = new GroupFullBean();
        groupFullBean.setGroup_id(group_uid);
        groupFullBean.setName("");
        return groupFullBean;
    }

    @Override
    protected BaseRequest createRequest(String group_uid) {
        GetShortGroupRequest request = new GetShortGroupRequest();
        GroupOperationBean operationBean = new GroupOperationBean();
        operationBean.setGroup_id(group_uid);
        request.setRequest(operationBean);
        return request;
    }

    @Override
    protected GroupFullBean readFromDb(String group_uid) {
        return GroupDbHelper.getInstance(mApplicationContext).getGroupBean(group_uid);
    }

    @Override
    protected void saveToDb(GroupFullBean obj) {
        GroupDbHelper.getInstance(mApplicationContext).insertOrUpdateItem(obj, true);
    }

    /**
     * Does nothing if the bean or its admins list is null, because no list is created here, or if
     * uid is already an admin, which prevents duplicates. Otherwise it adds the uid in place,
     * saves off the UI thread and notifies listeners.
     */
    public void addManager(final String key, String uid) {
        final GroupFullBean group = getFromDBCache(key, false);
        if (group != null && group.getAdmins() != null && !group.getAdmins().contains(uid)) {
            group.getAdmins().add(uid);
            postThread(new Runnable() {
                @Override
                public void run() {
                    saveToDb(group);
                }
            });
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    // mCallbacks and the listener list are read when the task runs on the UI
                    // thread, not when it was posted.
                    if (mCallbacks != null) {
                        List<OnChange<GroupFullBean>> list = mCallbacks.get(key);
                        if (list != null && list.size() > 0) {
                            for (OnChange<GroupFullBean> change : list) {
                                change.onChange(key, group);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Listeners are told only when uid was really in the admins list. Nothing is written to the
     * database here.
     */
    public void removeManager(final String key, String uid) {
        final GroupFullBean group = getFromDBCache(key, false);
        if (group != null && group.getAdmins() != null) {
            if (group.getAdmins().remove(uid)) {
                postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbacks != null) {
                            List<OnChange<GroupFullBean>> list = mCallbacks.get(key);
                            if (list != null && list.size() > 0) {
                                for (OnChange<GroupFullBean> change : list) {
                                    change.onChange(key, group);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A missing members list is created first so the add cannot throw. totalMember rises only when
     * uid was absent, so repeating the call for the same uid keeps a count of 5 at 6, not 7.
     */
    public void addMember(final String key, String uid) {
        final GroupFullBean group = getFromDBCache(key, false);
        if (group != null) {
            if (group.getMembers() == null) {
                group.setMembers(new ArrayList<String>());
            }
            if (!group.getMembers().contains(uid)) {
                group.getMembers().add(uid);
                group.setTotalMember(group.getTotalMember() + 1);
                postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbacks != null) {
                            List<OnChange<GroupFullBean>> list = mCallbacks.get(key);
                            if (list != null && list.size() > 0) {
                                for (OnChange<GroupFullBean> change : list) {
                                    change.onChange(key, group);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true only if uid was found in members. A user removed as a member also loses any
     * admin entry. The empty list made for a null members field makes remove return false, so the
     * count is not lowered for an unknown uid.
     */
    public boolean removeMember(final String key, String uid) {
        boolean have = false;
        final GroupFullBean group = getFromDBCache(key, false);
        if (group != null) {
            if (group.getMembers() == null) {
                group.setMembers(new ArrayList<String>());
            }
            if (group.getMembers().remove(uid)) {
                if (group.getAdmins() != null) {
                    group.getAdmins().remove(uid);
                }
                // Each successful removal lowers the count by exactly one, for example from 6 to
                // 5, matching the increment in addMember.
                group.setTotalMember(group.getTotalMember() - 1);
                have = true;
                postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbacks != null) {
                            List<OnChange<GroupFullBean>> list = mCallbacks.get(key);
                            if (list != null && list.size() > 0) {
                                for (OnChange<GroupFullBean> change : list) {
                                    change.onChange(key, group);
                                }
                            }
                        }
                    }
                });
            }
        }
        return have;
    }

    /**
     * Sets the dismissed flag on the held bean and notifies listeners. No database write follows.
     */
    public void dismissGroup(final String group_uid) {
        final GroupFullBean group = getFromDBCache(group_uid,false);
        if (group != null) {
            group.setHasDismiss(true);
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks != null) {
                        List<OnChange<GroupFullBean>> list = mCallbacks.get(group_uid);
                        if (list != null && list.size() > 0) {
                            for (OnChange<GroupFullBean> change : list) {
                                change.onChange(group_uid, group);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as dismissGroup, but it sets the flag for dismissal by the system.
     */
    public void dismissGroupBySystem(final String group_uid) {
        final GroupFullBean group = getFromDBCache(group_uid, false);
        if (group != null) {
            group.setHasDismissBySystem(true);
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks != null) {
                        List<OnChange<GroupFullBean>> list = mCallbacks.get(group_uid);
                        if (list != null && list.size() > 0) {
                            for (OnChange<GroupFullBean> change : list) {
                                change.onChange(group_uid, group);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Raises totalMember by one without touching the members list, so repeated calls raise it each
     * time.
     */
    public void joinGroup(final String group_uid, String uid) {
        final GroupFullBean group = getFromDBCache(group_uid, false);
        if (group != null) {
            group.setTotalMember(group.getTotalMember() + 1);
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks != null) {
                        List<OnChange<GroupFullBean>> list = mCallbacks.get(group_uid);
                        if (list != null && list.size() > 0) {
                            for (OnChange<GroupFullBean> change : list) {
                                change.onChange(group_uid, group);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the current account's request as cleared by storing "<uid>_0". An account uid "u1"
     * gives "u1_0". Listeners are notified first, then the bean is saved in the background.
     */
    public void rejectJoinGroup(final String group_uid) {
        final GroupFullBean group = getFromDBCache(group_uid,false);
        if (group != null) {
            group.setLastRequestTime(UtilsFactory.accountUtils().getUid() + "_0");
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks != null) {
                        List<OnChange<GroupFullBean>> list = mCallbacks.get(group_uid);
                        if (list != null && list.size() > 0) {
                            for (OnChange<GroupFullBean> change : list) {
                                change.onChange(group_uid, group);
                            }
                        }
                    }
                }
            });

            postThread(new Runnable() {

                @Override
                public void run() {
                    saveToDb(group);
                }
            });
        }
    }

    /**
     * Stores "<uid>_<now in ms>", so account "u1" at 12345 ms gives "u1_12345". This records which
     * account made the join request and when.
     */
    public void requestJoinGroup(final String group_uid) {
        final GroupFullBean group = getFromDBCache(group_uid,false);
        if (group != null) {
            group.setLastRequestTime(UtilsFactory.accountUtils().getUid() + "_" +System.currentTimeMillis());
            postUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallbacks != null) {
                        List<OnChange<GroupFullBean>> list = mCallbacks.get(group_uid);
                        if (list != null && list.size() > 0) {
                            for (OnChange<GroupFullBean> change : list) {
                                change.onChange(group_uid, group);
                            }
                        }
                    }
                }
            });

            postThread(new Runnable() {

                @Override
                public void run() {
                    saveToDb(group);
                }
            });
        }
    }

    /**
     * Returns true only when current has a zero timestamp and the same name and image URL as old.
     * Every other path returns false after copying fields from old into current.
     */
    @Override
    protected boolean compare(GroupFullBean old, GroupFullBean current) {
        // Only a zero timestamp on current leads to the name and image check. A nonzero timestamp
        // skips straight to copying the three fields below.
        if (current.getTimeStamp() == 0) {
            // The current bean's name and image URL must be non-null here. The old bean's may be
            // null, which simply counts as a mismatch.
            if (current.getName().equals(old.getName()) && current.getImageurl().equals(old.getImageurl())) {
                return true;
            } else {
                // Name and image URL are not copied, so after a mismatch current keeps its new
                // name and image and takes the rest from old. For example, a name changed from "B"
                // to "A" keeps "A" with old's members and admins.
                current.setGroup_id(old.getGroup_id());
                current.setAdmin_limit(old.getAdmin_limit());
                current.setAdmins(old.getAdmins());
                current.setBkgImgid(old.getBkgImgid());
                current.setBkgUrl(old.getBkgUrl());
                current.setContent(old.getContent());
                current.setDistance(old.getDistance());
                current.setExtend(old.getExtend());
                current.setGroup_nid(old.getGroup_nid());
                current.setLatitudeE6(old.getLatitudeE6());
                current.setLongitudeE6(old.getLongitudeE6());
                current.setMember_limit(old.getMember_limit());
                current.setMembers(old.getMembers());
                current.setPOI(old.getPOI());
                current.setTag(old.getTag());
                current.setTimeStamp(old.getTimeStamp());
                current.setTypeId(old.getTypeId());
                current.setTypeName(old.getTypeName());
                current.setGroup_uid(old.getGroup_uid());
                current.setHasDismiss(old.isHasDismiss());
                current.setHasDismissBySystem(old.isHasDismissBySystem());
                current.setLastRequestTime(old.getLastRequestTime());
                current.setTotalMember(old.getTotalMember());
            }
        }
        // These three fields are taken from the old bean on every path except the early true
        // return.
        current.setHasDismiss(old.isHasDismiss());
        current.setHasDismissBySystem(old.isHasDismissBySystem());
        current.setLastRequestTime(old.getLastRequestTime());
        // False is returned for both a mismatch and a nonzero timestamp.
        return false;
    }
}
