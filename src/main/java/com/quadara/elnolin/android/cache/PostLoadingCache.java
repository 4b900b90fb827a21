/*
 * Keeps, per list name, an ordered list of post ids in one static map shared by the whole process.
 * Ids can be added, removed by value, or swapped in place, and getList returns the stored list
 * object itself.
 */
package com.quadara.elnolin.android.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostLoadingCache {
    private static HashMap<String, List<Long>> mMaps;

    public static List<Long> getList(String name) {
        if (TextUtils.isEmpty(name) || mMaps == null || mMaps.get(name) == null) {
            return null;
        }
        return mMaps.get(name);
    }

    /**
     * Empty names and ids of zero or less are ignored. The map and each list are created on first
     * use, and duplicate ids are kept.
     */
    public static synchronized void addPost(String name, long postId) {
        if (TextUtils.isEmpty(name) || postId <= 0) {
            return;
        }
        if (mMaps == null) {
            mMaps = new HashMap<>();
        }
        List<Long> list = mMaps.get(name);
        if (list == null) {
            list = new ArrayList<>();
            mMaps.put(name, list);
        }
        list.add(postId);
    }

    public static synchronized void removePost(String name, String postId) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(postId)) {
            return;
        }
        if (mMaps == null || mMaps.get(name) == null) {
            return;
        }
        // Long.valueOf makes this call remove(Object), so it drops the first equal value rather
        // than an index; a non-numeric postId throws NumberFormatException.
        mMaps.get(name).remove(Long.valueOf(postId));
    }
    public static synchronized void changePostId(String name, long oldPostId, long newPostId) {
        if (TextUtils.isEmpty(name) || oldPostId == 0 || newPostId == 0) {
            return;
        }
        if (mMaps == null || mMaps.get(name) == null) {
            return;
        }
        List<Long> list = mMaps.get(name);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == oldPostId) {
                // Inserting at the old id's index pushes the old id one place right, and the next
                // remove takes it out. For example, [5,7,9] with 7→8 becomes [5,8,7,9] and then
                // [5,8,9]. Only the first match changes.
                list.add(list.indexOf(oldPostId), newPostId);
                list.remove(Long.valueOf(oldPostId));
                return;
            }
        }
    }
}
