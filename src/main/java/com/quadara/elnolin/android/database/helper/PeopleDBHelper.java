/*
 * Caches user profiles in a local people table reached through a ContentResolver at
 * TablePeople.CONTENT_URI, and keeps that cache in step with profile downloads and follow events.
 * The insertOrUpdateItem overloads pack fields or a whole Profile.Extend into ContentValues keyed
 * by uid and pass them to the inherited insert-or-update. The query methods read rows back into
 * Profile.Extend objects, counts, scores and flags. The follow and match handlers read a counter,
 * write it back plus or minus one, then notify observers of the people URI, and notifyOther also
 * alerts related tables. Follow flags are stored as "true"/"false" text, and most writes stamp
 * insert_time, which deleteExpirePeople and getDeletePeople later compare against a cutoff.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.group.MiniGroupInfoBean;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TabContracts;
import com.quadara.elnolin.android.database.table.TableFollowHistory;
import com.quadara.elnolin.android.database.table.TableGroupMember;
import com.quadara.elnolin.android.database.table.TableMatchesList;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.database.table.TablePhotos;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePostCoolUser;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.database.table.TableSearchUser;
import com.quadara.elnolin.android.database.table.TableVisitor;
import com.quadara.elnolin.android.database.table.TableYogrters;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;
import com.quadara.elnolin.commons.http.entity.profile.TopFans;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for the people table, built on BaseDbHelper, which supplies the resolver,
 * mApplicationContext and the uid selection pair (getColumnSelect and getSelect) used by nearly
 * every query and update below.
 */
@SuppressWarnings("ALL")
public class PeopleDBHelper extends BaseDbHelper {
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process
     * together with the context it was built from.
     */
    private static PeopleDBHelper mInstance;

    public PeopleDBHelper(Context context) {
        super(context);
    }

    /**
     * The first call builds the helper from the given context; every later call returns that same
     * instance and ignores its argument.
     */
    public static PeopleDBHelper getInstance(Context mApplicationContext) {
        if (mInstance == null) {
            mInstance = new PeopleDBHelper(mApplicationContext);
        }
        return mInstance;
    }

    /**
     * Alerts observers of the people URI only; notifyOther covers the related tables.
     */
    public void notifyChange() {
        resolver.notifyChange(getURL(), null);
    }

    @Override
    public Uri getURL() {
        return TablePeople.CONTENT_URI;
    }

    @Override
    protected boolean isExistId(String uid) {
        Profile.Extend item = queryByUid(uid, false);
        return item != null && !TextUtils.isEmpty(item.getUid() + "") && uid.equals(item.getUid() + "");
    }

    @Override
    protected boolean isNotExistId(String uid) {
        return false;
    }

    /**
     * Writes identity, avatar and both follow flags as "true"/"false" text plus a fresh
     * insert_time, and uses the base overload that takes no notify flag.
     */
    public void insertOrUpdateItem(String username, String profileUrl, String uid, boolean followed, boolean followedMe) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("profile_img_url", profileUrl);
        cv.put("name", username);
        cv.put("liked", Boolean.toString(followed));
        cv.put("liked_you", Boolean.toString(followedMe));
        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, uid);
    }

    /**
     * Same as the overload above but puts no liked_you value, so only the caller's own follow flag
     * is sent.
     */
    public void insertOrUpdateItem(boolean isNotify, String username, String profileUrl, String uid, boolean followed) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("profile_img_url", profileUrl);
        cv.put("name", username);
        cv.put("liked", Boolean.toString(followed));
        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, uid, isNotify);
    }

    /**
     * Same columns as the first overload, but the caller decides whether observers are notified.
     */
    public void insertOrUpdateItem(boolean isNotify, String username, String profileUrl, String uid, boolean followed, boolean followedMe) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("profile_img_url", profileUrl);
        cv.put("name", username);
        cv.put("liked", Boolean.toString(followed));
        cv.put("liked_you", Boolean.toString(followedMe));

        cv.put("insert_time", System.currentTimeMillis());

        insertOrUpdateItem(cv, uid, isNotify);
    }


    /**
     * Stores a profile from the server. Cached photos for the uid are deleted first, so the photo
     * table holds no stale images for this user after the write.
     */
    public void insertOrUpdateItem(Profile.Extend item, boolean isNotify) {
        PhotosDBHelper.getInstance(mApplicationContext).deleteByUid(item.getUid() + "");

        ContentValues cv = new ContentValues();

        cv.put("uid", item.getUid());
        cv.put("name", item.getName());

        cv.put("profile_img_url", item.getAvatar());


        // The detailed columns are only written when lastActiveTime is positive. A profile with
        // lastActiveTime 0 therefore sends just uid, name, avatar and insert_time.
        if (item.getLastActiveTime() > 0) {
            cv.put("birthdate", item.getBirthday());
            cv.put("distance", item.getDistance());
            cv.put("uid", item.getUid());
            cv.put("nid", item.getNid());
            cv.put("about_me", item.getBio());
            cv.put("liked", Boolean.toString(item.isFollowed()));
            cv.put("liked_you", Boolean.toString(item.isFollowedMe()));
            cv.put("last_active", item.getLastActiveTime());

            // A null gender puts no gender value, so the write carries no gender for this uid.
            if (item.getGender() != null) {
                cv.put("gender", item.getGender().toString());
            }


            cv.put("follow_number", item.getFollowerAmount());
            cv.put("followed_number", item.getFollowingAmount());
            cv.put("post_count", item.getPostAmount());

            cv.put("last_active", item.getLastActiveTime());

            // The level is derived from exp by LevelBenefitUtils.praseScore, and my_score keeps
            // the raw exp. setMyLevel, by contrast, writes both values as given.
            cv.put("my_level", LevelBenefitUtils.praseScore(item.getExp()));
            cv.put("my_score", item.getExp());

            cv.put("quiz_profile", item.getPopularity());


            // When this profile belongs to the signed-in account and exp is above 0, the score is
            // also pushed into LevelBenefitUtils for that uid. An exp of 0 leaves the stored level
            // score untouched.
            String uid = UtilsFactory.accountUtils().getUid();
            if (!TextUtils.isEmpty(item.getUid() + "") && (item.getUid() + "").equals(uid) && item.getExp() > 0) {
                LevelBenefitUtils.getInstance(mApplicationContext, uid).setScore(item.getExp());
                Log.i("level", "update DB score : " + item.getExp());
            }
        }
        // Stamped after all other columns so that the expiry methods treat this row as fresh.
        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, item.getUid() + "", isNotify);
    }

    /**
     * Updates only the signed-in user's row and does nothing when no account uid is set. The
     * notification fires after the update even if no row matched.
     */
    public void changeProfileImg(String profileUri) {
        String myUid = UtilsFactory.accountUtils().getUid();
        if (!TextUtils.isEmpty(myUid)) {
            ContentValues cv = new ContentValues();
            cv.put("profile_img_url", profileUri);
            cv.put("insert_time", System.currentTimeMillis());

            resolver.update(getURL(), cv, getColumnSelect(), getSelect(myUid));

            resolver.notifyChange(getURL(), null);
        }
    }

    /**
     * Moves the first photo whose path equals pic to index 0 and keeps the others in order,
     * changing the passed list itself. For example, paths [a, b, c] with pic "c" become [c, a, b].
     * An empty pic or a null list is returned as is.
     */
    private List<Media.Response> changePosition(String pic, List<Media.Response> photoItems) {
        if (TextUtils.isEmpty(pic)) {
            return photoItems;
        }
        if (photoItems != null) {
            for (int i = 0; i < photoItems.size(); i++) {
                if (photoItems.get(i).getPath().equals(pic)) {
                    Media.Response tempItem = photoItems.remove(i);
                    photoItems.add(0, tempItem);

                    break;
                }
            }
        }
        return photoItems;
    }

    /**
     * With an existing row, both follow flags are cleared and unlike_time is set to now only when
     * isUnlike is true, otherwise to 0. Observers are told only if isNotify is set and a row
     * actually changed.
     */
    public void clearLike(boolean isNotify, final String uid, boolean isUnlike) {
        if (isExistId(uid)) {
            ContentValues cv = new ContentValues();
            cv.put("liked", Boolean.toString(false));
            cv.put("liked_you", Boolean.toString(false));
            cv.put("unlike_time", isUnlike ? System.currentTimeMillis() : 0);
            cv.put("insert_time", System.currentTimeMillis());

            int issuc = resolver.update(getURL(), cv, getColumnSelect(), getSelect(uid));
            if (issuc > 0) {
                if (isNotify) {
                    resolver.notifyChange(getURL(), null);
                    notifyOther();
                }
            }
        } else {
            // With no row, a stub is inserted holding only the uid, false flags, unlike_time 0 and
            // insert_time, whatever isUnlike says. When isNotify is set, notification follows
            // without checking the insert result.
            ContentValues cv = new ContentValues();
            cv.put("liked", Boolean.toString(false));
            cv.put("liked_you", Boolean.toString(false));
            cv.put("unlike_time", 0);
            cv.put("uid", uid);
            cv.put("insert_time", System.currentTimeMillis());
            resolver.insert(getURL(), cv);
            if (isNotify) {
                resolver.notifyChange(getURL(), null);
                notifyOther();
            }
        }
    }

    /**
     * The null selection resets unlike_time on every row and restamps insert_time on all of them,
     * which restarts the expiry clock for the whole table. No observers are notified.
     */
    public void clearLikeTime() {
        ContentValues cv = new ContentValues();
        cv.put("unlike_time", 0);
        cv.put("insert_time", System.currentTimeMillis());
        resolver.update(getURL(), cv, null, null);
    }

    /**
     * Only an unfollow records unlike_time, taken from timestampUtils rather than
     * System.currentTimeMillis. A follow leaves any earlier unlike_time as it was. Observers are
     * notified only when a row changed.
     */
    public void changeLikeByUid(String uid, boolean followed) {
        ContentValues cv = new ContentValues();
        cv.put("liked", Boolean.toString(followed));
        if (!followed) {
            cv.put("unlike_time", UtilsFactory.timestampUtils().getTime());
        }
        cv.put("insert_time", System.currentTimeMillis());
        int issuc = resolver.update(getURL(), cv, getColumnSelect(), getSelect(uid));
        if (issuc > 0) {
            resolver.notifyChange(getURL(), null);
        }
    }

    /**
     * Returns null when the cursor is null or has no row. The cursor is closed on both paths
     * before any photo lookup runs.
     */
    public Profile.Extend queryByUid(String uid, boolean getphotos) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(uid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                Profile.Extend item = cursorToDetailPeople(cursor);
                cursor.close();
                if (item != null && getphotos) {
                    List<Media.Response> photoItems = PhotosDBHelper.getInstance(mApplicationContext).queryAllBasedUid(uid);
                    // The avatar's photo is moved to the front so the profile image comes first in
                    // the list set on the item.
                    photoItems = changePosition(item.getAvatar(), photoItems);
                    if (photoItems != null && photoItems.size() > 0) {
                        item.setPhotos(photoItems);
                    } else {
                        if (!TextUtils.isEmpty(item.getAvatar())) {
                            Media.Response photoItem = new Media.Response();
                            // With no photo rows but a non-empty avatar, photos becomes an empty
                            // list instead of staying unset.
                            item.setPhotos(new ArrayList<Media.Response>());
                        }
                    }
                }
                return item;
            } else {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Defaults to loading photos as well.
     */
    public Profile.Extend queryByUid(String uid) {
        return queryByUid(uid, true);
    }

    /**
     * Reads followed_number from the uid's row, or returns 0 when there is no row or no cursor.
     */
    public long getFollowingCount(String uid) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(uid), null);
        long count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getLong(cursor.getColumnIndex("followed_number"));

            }
            cursor.close();
        }
        return count;
    }

    public long getUnlikeTime(String uid) {
        int column_num = 0;
        // The projection holds only unlike_time, which is why column index 0 is read. A missing
        // row gives 0.
        Cursor cursor = resolver.query(getURL(), new String[]{"unlike_time"}, getColumnSelect(), getSelect(uid), null);
        long now = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                now = cursor.getLong(column_num);

            }
            cursor.close();
        }
        return now;
    }


    /**
     * Parses the topFansArray of the row under the cursor into the list of top fans.
     */
    public List<TopFans> getProfileTopfans(Cursor cursor) {

        // The anonymous TypeToken subclass keeps the generic List<TopFans> type at runtime, which
        // plain List.class would lose, so fromJson can build typed elements.
        Type listType = new TypeToken<List<TopFans>>() {
        }.getType();

        return UtilsFactory.elnolinMapsUtils().fromJson(
                cursor.getString(cursor.getColumnIndex("topFansArray")), listType
        );

    }

    /**
     * Parses group_list_json of the row the caller has positioned the cursor on into group info
     * beans, using the same TypeToken approach as the top fans.
     */
    public List<MiniGroupInfoBean> getProfileGroup(Cursor cursor) {

        Type listType = new TypeToken<List<MiniGroupInfoBean>>() {
        }.getType();

        return UtilsFactory.elnolinMapsUtils().fromJson(
                cursor.getString(cursor.getColumnIndex("group_list_json")), listType
        );

    }

    @Override
    public String getKeyColumn() {
        return "uid";
    }

    /**
     * Maps the current cursor row into a Profile.Extend. The caller positions the cursor and
     * closes it afterwards.
     */
    public Profile.Extend cursorToDetailPeople(Cursor cursor) {
        Profile.Extend people = new Profile.Extend();
        people.setBirthday(cursor.getString(cursor.getColumnIndex("birthdate")));
        people.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));

        String gen = cursor.getString(cursor.getColumnIndex("gender"));
        // Gender is set only when the stored text equals the toString of FEMALE or MALE; any other
        // text or null leaves it unset.
        if (Gender.FEMALE.toString().equals(gen)) {
            people.setGender(Gender.FEMALE);
        } else if (Gender.MALE.toString().equals(gen)) {
            people.setGender(Gender.MALE);
        }
        // Boolean.parseBoolean turns null or any text other than a case-insensitive "true" into
        // false, matching the "true"/"false" text the writers store.
        people.setFollowed(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("liked"))));
        people.setName(cursor.getString(cursor.getColumnIndex("name")));
        people.setAvatar(cursor.getString(cursor.getColumnIndex("profile_img_url")));

        // uid is read as text and parsed with Long.valueOf, which throws NumberFormatException if
        // the stored text is not a number.
        people.setUid(Long.valueOf(cursor.getString(cursor.getColumnIndex("uid"))));
        people.setBio(cursor.getString(cursor.getColumnIndex("about_me")));
        people.setFollowedMe(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("liked_you"))));
        people.setFollowerAmount(cursor.getInt(cursor.getColumnIndex("follow_number")));
        people.setFollowingAmount(cursor.getInt(cursor.getColumnIndex("followed_number")));
        people.setPostAmount(cursor.getInt(cursor.getColumnIndex("post_count")));
        people.setExp(cursor.getInt(cursor.getColumnIndex("my_score")));
        // Any exception while reading quiz_profile is swallowed and popularity keeps its default;
        // the other columns have no such guard.
        try {
            people.setPopularity(cursor.getInt(cursor.getColumnIndex("quiz_profile")));
        } catch (Exception e) {
        }
        long activeTime = cursor.getLong(cursor.getColumnIndex("last_active"));
        String nid = cursor.getString(cursor.getColumnIndex("nid"));


        people.setNid(nid);
        people.setLastActiveTime(activeTime);
        // The stored tags text is turned into a map by elnolinMapsUtils.toMap.
        people.setTags(UtilsFactory.elnolinMapsUtils().toMap(cursor.getString(cursor.getColumnIndex("tags"))));
        people.setBkgImgid(cursor.getInt(cursor.getColumnIndex("bkgImgid")));
        people.setBkgUrl(cursor.getString(cursor.getColumnIndex("bkgUrl")));
        return people;
    }

    /**
     * Changes the signed-in user's portrait. The account image is set first, and the old photo row
     * is deleted when deletePhotoId is given, both even when uid is empty.
     */
    public void updatePortRait(final String uid, final String profileImage, final String photoId, String deletePhotoId) {
        UtilsFactory.accountUtils().setProfileImage(profileImage);
        if (deletePhotoId != null) {
            resolver.delete(TablePhotos.CONTENT_URI, "photo_id = ?", new String[]{deletePhotoId});
        }
        // An empty uid ends the method here, so no photo row is inserted and no table is updated
        // or notified.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // The new photo row is marked as the profile image (is_profile 1) with photo_state 0;
        // getCompletionPercentage counts only rows with is_profile 0.
        ContentValues cv = new ContentValues();
        cv.put("photo_url", profileImage);
        cv.put("uid", uid);
        cv.put("photo_state", 0);

        cv.put("is_profile", 1);
        cv.put("photo_id", photoId);
        resolver.insert(TablePhotos.CONTENT_URI, cv);

        // Cleared so that the photo columns are not written into the people row.
        cv.clear();
        cv.put("profile_img_url", profileImage);

        cv.put("insert_time", System.currentTimeMillis());
        resolver.update(getURL(), cv, "uid = ? ", new String[]{uid});
        // Cleared again so that only profile_url reaches the post rows of this uid.
        cv.clear();
        cv.put("profile_url", profileImage);
        resolver.update(TablePost.CONTENT_URI, cv, getColumnSelect(), getSelect(uid));
        // Five URIs are notified, covering the photo, people, follow-feed, post and nearby-feed
        // views that show this avatar.
        resolver.notifyChange(TablePhotos.CONTENT_URI, null);
        resolver.notifyChange(getURL(), null);
        resolver.notifyChange(TablePosts.CONTENT_FOLLOW_URI, null);
        resolver.notifyChange(TablePost.CONTENT_URI, null);
        resolver.notifyChange(TablePosts.CONTENT_NEARBY_URI, null);

    }


    /**
     * When the cursor is null, a new row is inserted for myUid. When the cursor exists but is
     * empty, nothing is written for myUid. Otherwise followed_number is read and written back plus
     * one, for example 4 becomes 5.
     */
    public void addMatchStateForPush(String myUid, String username, String mainVisitProfileImgUrl, String ateMeUid) {
        boolean issucess = false;
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(myUid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("profile_img_url", mainVisitProfileImgUrl);
                cv.put("name", username);
                cv.put("liked", Boolean.toString(true));
                cv.put("liked_you", Boolean.toString(true));
                cv.put("followed_number", cursor.getInt(cursor.getColumnIndex("followed_number")) + 1);
                cv.put("insert_time", System.currentTimeMillis());

                int iseffective = resolver.update(getURL(), cv, getColumnSelect(), getSelect(myUid));
                issucess = iseffective > 0;
            }
            cursor.close();
        } else {
            ContentValues cv = new ContentValues();
            cv.put("uid", myUid);
            cv.put("profile_img_url", mainVisitProfileImgUrl);
            cv.put("name", username);
            cv.put("liked", Boolean.toString(true));
            cv.put("liked_you", Boolean.toString(true));
            cv.put("insert_time", System.currentTimeMillis());
            resolver.insert(getURL(), cv);
            issucess = true;
        }
        // ateMeUid's follow_number is raised by one. The success flag is overwritten here whenever
        // that row exists, so it reflects the last update attempted.
        cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(ateMeUid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("follow_number", cursor.getInt(cursor.getColumnIndex("follow_number")) + 1);
                cv.put("insert_time", System.currentTimeMillis());
                int eff_row = resolver.update(getURL(), cv, getColumnSelect(), getSelect(ateMeUid));
                issucess = eff_row > 0;
            }
            cursor.close();
        }

        // Observers are notified only when the last update attempted changed a row, or the insert
        // path ran and no later row update reset the flag.
        if (issucess) {
            resolver.notifyChange(getURL(), null);
        }
    }

    /**
     * Same pattern as addMatchStateForPush, but only liked_you is set and a missing myUid row is
     * skipped rather than inserted.
     */
    public void addFollowStateForPush(String myUid, String likeMeUid, String username, String visitProfileImgUrl) {
        boolean issucess = false;
        // 被關注的人(myUid)加一數字 顯示有跟我互關
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(myUid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("liked_you", Boolean.toString(true));
                cv.put("name", username);
                cv.put("profile_img_url", visitProfileImgUrl);
                cv.put("followed_number", cursor.getInt(cursor.getColumnIndex("followed_number")) + 1);
                cv.put("insert_time", System.currentTimeMillis());
                int eff_i = resolver.update(getURL(), cv, getColumnSelect(), getSelect(myUid));
                issucess = eff_i > 0;
            }
            cursor.close();
        }

        // likeMeUid's follow_number goes up by one, and this result decides the notification
        // whenever that row exists.
        cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(likeMeUid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("follow_number", cursor.getInt(cursor.getColumnIndex("follow_number")) + 1);
                cv.put("insert_time", System.currentTimeMillis());
                int eff_i = resolver.update(getURL(), cv, getColumnSelect(), getSelect(likeMeUid));
                issucess = eff_i > 0;
            }
            cursor.close();
        }
        if (issucess) {
            resolver.notifyChange(getURL(), null);
        }
    }

    /**
     * Reverses addFollowStateForPush. Counts are written back minus one without a floor, so a
     * stored 0 becomes -1.
     */
    public void delFollowStateForPush(String myUid, String unLikeMeUid) {
        boolean issucess = false;

        // 被取消關注的人數字 數字
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(myUid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("liked_you", Boolean.toString(false));
                cv.put("followed_number", cursor.getInt(cursor.getColumnIndex("followed_number")) - 1);
                cv.put("insert_time", System.currentTimeMillis());
                int effrow = resolver.update(getURL(), cv, getColumnSelect(), getSelect(myUid));

                issucess = effrow > 0;
            }
            cursor.close();
        }

        // 取消關注人的人數字
        cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(unLikeMeUid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();
                cv.put("follow_number", cursor.getInt(cursor.getColumnIndex("follow_number")) - 1);
                cv.put("insert_time", System.currentTimeMillis());
                int eff_i = resolver.update(getURL(), cv, getColumnSelect(), getSelect(unLikeMeUid));
                issucess = eff_i > 0;
            }
            cursor.close();
        }

        if (issucess) {
            resolver.notifyChange(getURL(), null);
        }
    }

    /**
     * Raises followed_number for uid by one only when its row exists. No observers are notified.
     */
    public void addMyFollowStateForAPP(String uid) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(uid), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues cv = new ContentValues();

                cv.put("followed_number", cursor.getInt(cursor.getColumnIndex("followed_number")) + 1);
                cv.put("insert_time", System.currentTimeMillis());
                resolver.update(getURL(), cv, getColumnSelect(), getSelect(uid));

            }
            cursor.close();
        }
    }

    /**
     * The liked false flag travels in the same values as myUid's follow_number decrement, so both
     * are written only when myUid's row exists.
     */
    public void delMyFollowStateFoAPP(String myUid, String uid) {
        //取消關注的人數字
        Cursor pcursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(myUid), null);
        ContentValues cv = new ContentValues();
        cv.put("liked", Boolean.toString(false));
        if (pcursor != null) {
            if (pcursor.moveToFirst()) {
                cv.put("follow_number", pcursor.getInt(pcursor.getColumnIndex("follow_number")) - 1);
                cv.put("insert_time", System.currentTimeMillis());
                resolver.update(getURL(), cv, getColumnSelect(), getSelect(myUid));
            }
            pcursor.close();
        }

        // uid's followed_number is lowered by one without a floor, for example 0 becomes -1.
        pcursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(uid), null);
        if (pcursor != null) {
            if (pcursor.moveToFirst()) {
                ContentValues pcv = new ContentValues();
                pcv.put("followed_number", pcursor.getInt(pcursor.getColumnIndex("followed_number")) - 1);
                pcv.put("insert_time", System.currentTimeMillis());
                resolver.update(getURL(), pcv, getColumnSelect(), getSelect(uid));

            }
            pcursor.close();
        }
        // Notification runs unconditionally, even when neither row existed.
        resolver.notifyChange(getURL(), null);
    }

    /**
     * Scores how complete the profile under the cursor is. The weights add up to 100: 33 for
     * photos, 5 each for name, birthdate, avatar, gender, country, city and job, 12 for about_me,
     * and 10 each for school and interests. For example, 4 photos plus a name and an avatar give
     * 12 + 5 + 5 = 22.
     */
    public int getCompletionPercentage(Cursor cursor, String uid) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String birthdate = cursor.getString(cursor.getColumnIndex("birthdate"));
        String profileUri = cursor.getString(cursor.getColumnIndex("profile_img_url"));

        String gender = cursor.getString(cursor.getColumnIndex("gender"));
        String about = cursor.getString(cursor.getColumnIndex("about_me"));
        String tags = cursor.getString(cursor.getColumnIndex("tags"));
        //find country city school job interest
        HashMap<String, String> tagMap = UtilsFactory.elnolinMapsUtils().toMap(tags);
        ElnolinMapsUtils elnolinMapsUtils = UtilsFactory.elnolinMapsUtils();
        elnolinMapsUtils.initUitils(tagMap);
        String country = elnolinMapsUtils.get("country");
        String city = elnolinMapsUtils.get("city");
        String job = elnolinMapsUtils.get("job");
        String school = elnolinMapsUtils.get("school");
        String[] interest = elnolinMapsUtils.getItems("interest");
        int sum = 0;
        // a null uid matches no photos
        Cursor photoCursor = uid == null ? null : resolver.query(TablePhotos.CONTENT_URI, null,
                "uid = ? AND is_profile = 0", new String[]{uid}, null);
        // Only non-profile photos are counted, 3 points each, with the count capped at 11. For
        // example, 15 photos give 33.
        if (photoCursor != null) {
            int count = photoCursor.getCount();
            if (count > 11) {
                count = 11;
            }
            sum += count * 3;
            photoCursor.close();
        }
        sum += TextUtils.isEmpty(name) ? 0 : 5;
        sum += TextUtils.isEmpty(birthdate) ? 0 : 5;
        sum += TextUtils.isEmpty(profileUri) ? 0 : 5;
        sum += TextUtils.isEmpty(gender) ? 0 : 5;
        sum += TextUtils.isEmpty(about) ? 0 : 12;
        sum += TextUtils.isEmpty(country) ? 0 : 5;
        sum += TextUtils.isEmpty(city) ? 0 : 5;
        sum += TextUtils.isEmpty(school) ? 0 : 10;
        sum += TextUtils.isEmpty(job) ? 0 : 5;
        // Interests score only when getItems returns a non-empty array.
        sum += interest != null && interest.length > 0 ? 10 : 0;
        return sum;
    }

    /**
     * gender is stored exactly as passed. cursorToDetailPeople recognises only the toString form
     * of FEMALE or MALE.
     */
    public void insertOrUpdateItem(boolean isNotify, String uid, String name, String birthdate, double distance,
                                   String gender, String profile_uri) {
        ContentValues cv = new ContentValues();
        cv.put("birthdate", birthdate);
        cv.put("distance", distance);
        cv.put("gender", gender);
        cv.put("name", name);
        cv.put("profile_img_url", profile_uri);
        cv.put("uid", uid);
        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, uid, isNotify);
    }

    /**
     * Caches a list entry with distance and the caller's follow flag but no liked_you.
     */
    public void insertOrUpdateItem(boolean isNotify, String uid, String name, String profileUrl,
                                   double distance, boolean followed) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("profile_img_url", profileUrl);
        cv.put("name", name);
        cv.put("distance", distance);
        cv.put("liked", Boolean.toString(followed));

        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, uid, isNotify);
    }

    /**
     * Writes the basic profile columns and both follow flags in one call.
     */
    public void insertOrUpdateItem(boolean isNotify, String uid, String name, String birthdate, double distance,
                                   String gender, String profile_uri, boolean followed, boolean like_me) {
        ContentValues cv = new ContentValues();
        cv.put("birthdate", birthdate);
        cv.put("distance", distance);
        cv.put("gender", gender);
        cv.put("name", name);
        cv.put("profile_img_url", profile_uri);
        cv.put("liked", Boolean.toString(followed));
        cv.put("liked_you", Boolean.toString(like_me));
        cv.put("uid", uid);
        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, uid, isNotify);
    }

    /**
     * Sends only uid, name, avatar and insert_time to the base insert-or-update.
     */
    public void insertOrUpdateItem(boolean isNotify, String uid, String username, String profileUrl) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("profile_img_url", profileUrl);
        cv.put("name", username);
        cv.put("insert_time", System.currentTimeMillis());
        insertOrUpdateItem(cv, uid, isNotify);
    }

    /**
     * Update only, with no insert when the row is missing. Both the people URI and the related
     * tables are notified, but only when isNotify is set and a row changed.
     */
    public void updatePeopleListState(String uid, boolean isfollow, boolean isNotify) {
        ContentValues cv = new ContentValues();
        cv.put("liked", Boolean.toString(isfollow));
        cv.put("insert_time", System.currentTimeMillis());
        int eff = resolver.update(getURL(), cv, getColumnSelect(), getSelect(uid));
        if (eff > 0) {
            if (isNotify) {
                resolver.notifyChange(getURL(), null);
                notifyOther();
            }
        }
    }

    /**
     * Each of these eight URIs is notified so that the screens showing follow state for people
     * refresh. The people URI itself is not notified here.
     */
    public void notifyOther() {
        resolver.notifyChange(TableVisitor.CONTENT_URI, null);
        resolver.notifyChange(TablePostCoolUser.CONTENT_URI, null);
        resolver.notifyChange(TableFollowHistory.CONTENT_URI, null);
        resolver.notifyChange(TableSearchUser.CONTENT_URI, null);
        resolver.notifyChange(TableYogrters.CONTENT_URI, null);
        resolver.notifyChange(TabContracts.CONTENT_URI, null);
        resolver.notifyChange(TableGroupMember.CONTENT_URI, null);
        resolver.notifyChange(TableMatchesList.CONTENT_URI, null);
    }

    /**
     * Stores score and level for the signed-in account exactly as given, and does nothing without
     * a uid. notifyChange runs even if no row matched.
     */
    public void setMyLevel(int score, int level) {
        String uid = UtilsFactory.accountUtils().getUid();
        if (!TextUtils.isEmpty(uid)) {
            ContentValues cv = new ContentValues();
            cv.put("my_level", level);
            cv.put("my_score", score);
            cv.put("insert_time", System.currentTimeMillis());
            resolver.update(getURL(), cv, getColumnSelect(), getSelect(uid));
            notifyChange();
        }
    }

    /**
     * Returns 0 when no account uid is set, the cursor is null or the row is missing.
     */
    public int getMyScore() {
        String uid = UtilsFactory.accountUtils().getUid();
        if (!TextUtils.isEmpty(uid)) {
            Cursor cursor = resolver.query(TablePeople.CONTENT_URI, null, getColumnSelect(), getSelect(uid), null);
            int score = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    score = cursor.getInt(cursor.getColumnIndex("my_score"));
                }
                cursor.close();
            }
            return score;
        }

        return 0;
    }

    /**
     * A missing avatar, or one whose URL contains the default image path, is replaced by the
     * avatar of the row with uid "1"; any other URL is returned unchanged.
     */
    public String getSystemProfile(String headUrl) {
        if (TextUtils.isEmpty(headUrl) || headUrl.contains("resource/default.png")) {
            return getSystemProfile();
        } else {
            return headUrl;
        }
    }

    /**
     * Applies the same test as the overload above but returns the bundled asset path directly,
     * without querying the table.
     */
    public String getSystemProfile(String headUrl, boolean isShow) {
        if (TextUtils.isEmpty(headUrl) || headUrl.contains("resource/default.png")) {
            return "assets://image/ava_elnolin.png";
        } else {
            return headUrl;
        }
    }

    /**
     * Reads the avatar of the row with uid "1" and falls back to the bundled asset when that row
     * is missing, its URL is empty or it contains the default image path.
     */
    public String getSystemProfile() {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect("1"), null);
        String url = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                url = cursor.getString(cursor.getColumnIndex("profile_img_url"));
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(url) && url.contains("resource/default.png"))) {
            return "assets://image/ava_elnolin.png";
        }
        return url;
    }

    /**
     * Compares the decimal text of uid with "1", so only 1L matches.
     */
    public boolean checkIsSystem(long uid) {
        return "1".equals(String.valueOf(uid));
    }

    /**
     * Exact text match: "01" or " 1" do not count.
     */
    public boolean checkIsSystem(String uid) {
        return "1".equals(uid);
    }

    /**
     * check I like you by uid and return the result
     */

    public boolean checkLikedYou(final String uid) {
        // Only the liked column is fetched. Boolean.valueOf makes any text other than a
        // case-insensitive "true" false, and a missing row or null cursor also gives false.
        Cursor likecur = resolver.query(TablePeople.CONTENT_URI, new String[]{"liked"}, getColumnSelect(), getSelect(uid), null);
        boolean likeyou = false;
        if (likecur != null) {
            if (likecur.moveToFirst()) {
                final String liked = likecur.getString(0);
                if (!TextUtils.isEmpty(liked)) {
                    likeyou = Boolean.valueOf(liked);
                }
            }
            likecur.close();
        }
        return likeyou;
    }

    /**
     * Deletes rows stamped before time but keeps rows whose insert_time is 0 or less. For a cutoff
     * of 1000, a row stamped 999 is removed, while rows stamped 0 or 1000 stay. The deleted count
     * is logged.
     */
    public void deleteExpirePeople(long time) {
        int deleted = resolver.delete(getURL(),
                "insert_time < ? AND insert_time > 0 ",
                new String[]{(time + "")});
        Log.e("peopledb", "deleteExpirePeople: ==" + deleted);
    }

    /**
     * Collects the uids stamped before time, including rows stamped 0, which deleteExpirePeople
     * keeps. Empty uids are skipped, no match gives an empty list, and a null cursor gives null.
     */
    public List<String> getDeletePeople(long time) {
        Cursor cursor = resolver.query(getURL(), new String[]{"uid"},
                "insert_time < ? ",
                new String[]{time + ""}, null);
        if (cursor != null) {
            List<String> list = new ArrayList<String>();
            if (cursor.moveToFirst()) {
                do {
                    String uid = cursor.getString(0);
                    if (!TextUtils.isEmpty(uid)) {
                        list.add(uid);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            return list;
        }
        return null;
    }

    private void putValueNotNull(ContentValues cv, String coloum, Object value) {

    }
}
