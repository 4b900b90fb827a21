/*
 * Prunes locally cached data when the date changes. onReceive reacts only to ACTION_DATE_CHANGED
 * and calls clear. clear needs a logged-in uid and does all its work on a new thread through the
 * app's ContentResolver. It empties the search, comment, cool and follow-task tables outright. It
 * then deletes people rows older than the expiry window unless matches, chats, group chats, the
 * message list or posts still reference them. Finally it deletes stale groups found in the user's
 * group cache and stale posts. deletePost removes one post id from every post table.
 */
package com.quadara.elnolin.android.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.database.helper.PhotosDBHelper;
import com.quadara.elnolin.android.database.helper.PostDBHelper;
import com.quadara.elnolin.android.database.table.TableChat;
import com.quadara.elnolin.android.database.table.TableFollowHistory;
import com.quadara.elnolin.android.database.table.TableFollowTask;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.database.table.TableGroupChat;
import com.quadara.elnolin.android.database.table.TableGroupMember;
import com.quadara.elnolin.android.database.table.TableGroupNearBy;
import com.quadara.elnolin.android.database.table.TableGroupSearch;
import com.quadara.elnolin.android.database.table.TableMatchesList;
import com.quadara.elnolin.android.database.table.TableMessageList;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePostComment;
import com.quadara.elnolin.android.database.table.TablePostCool;
import com.quadara.elnolin.android.database.table.TablePostCoolUser;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.database.table.TableSearchUser;
import com.quadara.elnolin.android.database.table.TableVisitor;
import com.quadara.elnolin.android.database.table.TableYogrters;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class DeleteExpireDataReceiver extends BroadcastReceiver {
    /**
     * Removes the post id from the nearby, follow, saved and top lists and from the post table.
     * The id is bound as a selection argument rather than built into the SQL text.
     */
    private static void deletePost(ContentResolver cr,String postId){
        cr.delete(TablePosts.CONTENT_NEARBY_URI, "post_id = ? ", new String[]{postId});
        cr.delete(TablePosts.CONTENT_FOLLOW_URI, "post_id = ? ", new String[]{postId});
        cr.delete(TablePosts.CONTENT_SAVE_URI, "post_id = ? ", new String[]{postId});
        cr.delete(TablePosts.CONTENT_TOP_URI, "post_id = ? ", new String[]{postId});
        cr.delete(TablePost.CONTENT_URI, "post_id = ? ", new String[]{postId});
    }
    public static void clear(Context context){
        // The application context is used inside the thread, which keeps running after onReceive
        // returns.
        final Context appContext = context.getApplicationContext();
        final String uid = UtilsFactory.accountUtils().getUid();
        // Without a uid nothing is deleted, because the group cache and the post query are per
        // user.
        if (TextUtils.isEmpty(uid))return;
        new Thread(){
            @Override
            public void run() {
                super.run();
                ContentResolver cr = appContext.getContentResolver();

                // These tables are emptied completely, whatever the age of their rows.
                cr.delete(TableSearchUser.CONTENT_URI, null, null);
                cr.delete(TableGroupSearch.CONTENT_URI, null, null);
                cr.delete(TablePosts.CONTENT_SEARCH_DB_URI, null, null);
                cr.delete(TablePostComment.CONTENT_URI,null,null);
                cr.delete(TablePostCool.CONTENT_URI,null,null);
                cr.delete(TableFollowTask.CONTENT_URI,null,null);
                Log.e("tubing","onReceive: 2");

                // The expiry is 24 hours (86,400,000 ms), or 2 hours (7,200,000 ms) on debuggable
                // builds. Example: now = 100,000,000 with the 24-hour window gives a cutoff of
                // 13,600,000; rows inserted before it count as stale.
                long EXPIRE = 1000 * 60 * 60 * 24;
                if (UtilsFactory.build().isDebuggable()) {
                    EXPIRE = 1000 * 60 * 60 * 2;
                }
                long time = System.currentTimeMillis() - EXPIRE;

                //delete yogrter
                try {
                    // Rows whose key column is null are removed first. A failure here is swallowed
                    // so the rest of the cleanup still runs.
                    cr.delete(TablePeople.CONTENT_URI, "uid is null ", null);
                    cr.delete(TableMessageList.CONTENT_URI, "id is null ", null);
                    cr.delete(TableMatchesList.CONTENT_URI, "profile_uid is null ", null);
                    cr.delete(TableGroup.CONTENT_URI, "id is null ", null);
                }catch (Exception e){}
                Cursor cursor = cr.query(TablePeople.CONTENT_URI, new String[]{"uid"}, "insert_time < ? ", new String[]{"" + time}, null);
                if (cursor != null) {
                    List<String> deleteList = new ArrayList<String>();
                    if (cursor.moveToFirst()) {
                        do {
                            String peopleUid = cursor.getString(0);
                            //delete people photos
                            PhotosDBHelper.getInstance(appContext).deleteByUid(peopleUid);
                            // delete stays true only if none of the five lookups finds a row. Each
                            // lookup runs only while delete is still true, so the first hit skips
                            // the rest.
                            boolean delete = true;
                            {
                                Cursor cMatch = cr.query(TableMatchesList.CONTENT_URI, new String[]{"_id"}, "profile_uid =  ? ", new String[]{peopleUid}, null);
                                if (cMatch != null) {
                                    if (cMatch.getCount() > 0) delete = false;
                                    cMatch.close();
                                }
                            }
                            if (delete) {
                                Cursor c = cr.query(TableChat.CONTENT_URI, new String[]{"_id"}, "uid =  ? ", new String[]{peopleUid}, null);
                                if (c != null) {
                                    if (c.getCount() > 0) delete = false;
                                    c.close();
                                }
                            }

                            if (delete) {
                                Cursor c = cr.query(TableGroupChat.CONTENT_URI, new String[]{"_id"}, "uid =  ? ", new String[]{peopleUid}, null);
                                if (c != null) {
                                    if (c.getCount() > 0) delete = false;
                                    c.close();
                                }
                            }

                            if (delete) {
                                Cursor c = cr.query(TableMessageList.CONTENT_URI, new String[]{"_id"}, "id =  ? ", new String[]{peopleUid}, null);
                                if (c != null) {
                                    if (c.getCount() > 0) delete = false;
                                    c.close();
                                }
                            }

                            if (delete) {
                                Cursor c = cr.query(TablePost.CONTENT_URI, new String[]{"_id"}, "uid =  ? ", new String[]{peopleUid}, null);
                                if (c != null) {
                                    if (c.getCount() > 0) delete = false;
                                    c.close();
                                }
                            }

                            if (delete) {
                                deleteList.add(peopleUid);
                            }
                        } while (cursor.moveToNext());
                    }
                    // Uids are collected first and deleted only after the cursor is closed, so the
                    // people table is not changed while it is being read.
                    cursor.close();

                    for (String peopleUid : deleteList) {
                        cr.delete(TableYogrters.CONTENT_URI, "uid = ? ", new String[]{peopleUid});
                        cr.delete(TableFollowHistory.CONTENT_URI, "uid = ? ", new String[]{peopleUid});
                        cr.delete(TablePostCoolUser.CONTENT_URI, "uid = ? ", new String[]{peopleUid});
                        cr.delete(TableVisitor.CONTENT_URI, "uid = ? ", new String[]{peopleUid});


                        // Only group-member rows with is_apply = 0 are removed, so this uid's
                        // application rows stay.
                        cr.delete(TableGroupMember.CONTENT_URI, "uid = ? and is_apply = 0 ", new String[]{peopleUid});
                        cr.delete(TablePeople.CONTENT_URI, "uid = ? ", new String[]{peopleUid});
                    }
                }

                //delete group
                List<String> needDeleteGroup = GroupDbHelper.getInstance(appContext).getDeleteGroup(time);
                MyGroupCache cache = MyGroupCache.getCache(appContext,uid);
                // A candidate group from getDeleteGroup(time) is deleted only if its id is
                // non-empty and this user's MyGroupCache holds a non-empty value for it; a group
                // with an empty cache entry is kept.
                if (needDeleteGroup != null && needDeleteGroup.size() > 0) {
                    for (String id : needDeleteGroup) {
                        if (TextUtils.isEmpty(id)){
                            continue;
                        }
                        if (TextUtils.isEmpty(cache.get(id)))continue;
                        cr.delete(TableGroupNearBy.CONTENT_URI, "id = ? ", new String[]{id});
                        cr.delete(TableGroup.CONTENT_URI, "id = ? ", new String[]{id});
                    }
                }
                //delete posts
                List<String> needDeletePost =  PostDBHelper.getInstance(UtilsFactory.getApplication()).getDeletePost(time, uid);
                // Each non-empty post id returned for this cutoff and uid is removed from every
                // post table through deletePost.
                if (needDeletePost != null && needDeletePost.size() > 0){
                    for (String postId : needDeletePost){
                        if (TextUtils.isEmpty(postId))continue;
                        deletePost(cr,postId);
                    }
                }
            }
        }.start();
    }
    /**
     * Intents with any other action are only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tubing","onReceive: 1");
        if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())){
            clear(context);
        }
    }
}
