/*
 * Tracks a selection of user ids and group ids, each list in insertion order without duplicates.
 * Registered callbacks are told of each actual add or remove. setMaxChoose sets the limit that
 * checkMax compares against, and addUid does not consult that limit. The getters return the live
 * lists. clear replaces both lists with new ones and fires no callbacks, so lists fetched before
 * clear no longer reflect the selection.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;

import com.quadara.elnolin.android.base.Base;

import java.util.ArrayList;
import java.util.List;

public class ChooseUtils extends Base{

    private List<Callback> mCallBacks;
    public List<String> mUid = new ArrayList<>();
    public List<String> mGroupId = new ArrayList<>();
    /**
     * Defaults to 0, so checkMax returns false until a positive limit is set.
     */
    private int mMaxChoose;
    public ChooseUtils(Context ctx) {
        super(ctx);
    }


    public void setMaxChoose(int max){
        mMaxChoose = max;
    }

    public void clear(){
        mUid = new ArrayList<>();
        mGroupId = new ArrayList<>();
    }

    /**
     * The list is created lazily. Registering the same callback twice makes it fire twice, and
     * unregister removes only the first occurrence.
     */
    public void registerCallBack(Callback callback){
        if (mCallBacks == null){
            mCallBacks = new ArrayList<>();
        }
        mCallBacks.add(callback);
    }
    public void unregisterCallBack(Callback callback){
        if (mCallBacks == null){
            return;
        }
        mCallBacks.remove(callback);
    }

    /**
     * isGroup selects the group list. A duplicate id is ignored and fires no callback.
     */
    public void addUid(String id , boolean isGroup){
        if (isGroup){
            if (mGroupId == null || mGroupId.contains(id)){
                return;
            }
            mGroupId.add(id);
            notifyAddChange(id ,isGroup);
        }
        else {
            if (mUid == null || mUid.contains(id)){
                return;
            }
            mUid.add(id);
            notifyAddChange(id ,isGroup);
        }
    }

    public void removeUid(String id , boolean isGroup){
        if (isGroup) {
            if (mGroupId == null || !mGroupId.contains(id)) {
                return;
            }
            // A String argument selects List.remove(Object), which removes by equality, not by
            // index.
            mGroupId.remove(id);
            notifyRemoveChange(id ,isGroup);
        } else {
            if (mUid == null || !mUid.contains(id)) {
                return;
            }
            mUid.remove(id);
            notifyRemoveChange(id ,isGroup);
        }
    }

    public void notifyAddChange(String id , boolean isGroup){
        if (mCallBacks != null && mCallBacks.size() > 0){
            for (Callback back : mCallBacks){
                back.onChoose(id , isGroup);
            }
        }
    }
    public void notifyRemoveChange(String id , boolean isGroup){
        if (mCallBacks != null && mCallBacks.size() > 0){
            for (Callback back : mCallBacks){
                back.onUnChoose(id , isGroup);
            }
        }
    }

    /**
     * Users and groups count against the same limit.
     */
    public int getCount(){
        return mUid.size() + mGroupId.size();
    }
    public boolean checkMax(){
        // Strictly below the limit: with a limit of 3, two selected gives true and three gives
        // false.
        return getCount() < mMaxChoose;
    }

    public boolean checkUid(String id){
        return mUid.contains(id);
    }
    public boolean checkGroupId(String id){
        return mGroupId.contains(id);
    }

    public List<String> getSelectUid(){
        return mUid;
    }
    public List<String> getSelectGroupId(){
        return mGroupId;
    }

    public interface Callback{
        void onChoose(String id , boolean isGroup);
        void onUnChoose(String id, boolean isGroup);
    }
}
