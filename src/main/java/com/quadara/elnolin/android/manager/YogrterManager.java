/*
 * Process-wide store for user data. Full profiles sit in a 50-entry in-memory LRU cache, small
 * user records go through MiniUserDbHelper, and the signed-in user's profile is kept in its own
 * field. putFullUser feeds all three and then posts UserEvents, so observers get code 1 with the
 * small record before code 0 with the full profile.
 */
package com.quadara.elnolin.android.manager;

import android.util.LruCache;

import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.bean.MiniUser;
import com.quadara.elnolin.android.database.helper.MiniUserDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.manager.event.UserEvent;
import com.quadara.elnolin.android.request.v2.GetProfileRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;

public class YogrterManager {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile YogrterManager mInstance = null;
    private Profile.Extend mProfile;
    private
    MiniUserDbHelper mHelper = MiniUserDbHelper.getInstance();
    private
    LruCache<String, Profile.Extend> mUserCache = new LruCache<>(50);

    private YogrterManager() {
    }

    public static YogrterManager getInstance() {
        if (mInstance == null) {
            synchronized (YogrterManager.class) {
                if (mInstance == null) {
                    mInstance = new YogrterManager();
                }
            }
        }
        return mInstance;
    }

    public MiniUser getMiniUser(String uid) {
        return mHelper.getUser(uid);
    }

    public void putMiniUser(MiniUser miniUser) {
        if (miniUser != null) {
            mHelper.setUser(miniUser);
            UserEvent.Build(miniUser.getUid()).post(1, miniUser);
        }
    }

    public Profile.Extend getMyProfile() {
        return mProfile;
    }

    /**
     * Same local lookup as getMiniUser; no request is issued.
     */
    public MiniUser requestMiniUser(String uid) {
        return mHelper.getUser(uid);
    }

    public Profile.Extend getFullUser(String uid) {
        return mUserCache.get(uid);
    }

    /**
     * Calls run() directly, then returns whatever the cache holds for uid at that moment, or null
     * if nothing is stored under it.
     */
    public Profile.Extend requestFullUser(String uid) {
        GetProfileRequest request = new GetProfileRequest();
        request.setUserId("" + uid);
        request.run();
        return getFullUser(uid);
    }

    public void putFullUser(Profile.Extend user) {
        if (user != null) {
            List<Media.Response> photos = user.getPhotos();
            if (photos != null && photos.size() > 0) {
                int size = photos.size();
                for (int i = 0; i < size; i++) {
                    Media.Response response = photos.get(i);
                    // The first photo whose path equals the avatar is moved to index 0 of the
                    // profile's own list, and the loop stops there.
                    if (response.getPath().equals(user.getAvatar())) {
                        //move that avatar to first place in re-order;
                        photos.remove(response);
                        photos.add(0, response);
                        break;
                    }

                }
            }
            // Keyed by the uid in string form, which is the form getFullUser expects.
            mUserCache.put("" + user.getUid(), user);
            if (UtilsFactory.accountUtils().isMySelf("" + user.getUid())) {
                mProfile = user;
                // Sets the nid-change flag once: the first time the own profile reports a positive
                // getNidTimes while the flag is still unset.
                if (mProfile != null && !SharedPref.isChangeNid(UtilsFactory.getApplication(), "" + mProfile.getUid()) && mProfile.getNidTimes() > 0) {
                    SharedPref.setChangeNid(UtilsFactory.getApplication(), "" + mProfile.getUid());
                }
            }
            MiniUser miniUser = new MiniUser();
            miniUser.setUid(String.valueOf(user.getUid()));
            miniUser.setAvatar(user.getAvatar());
            miniUser.setName(user.getName());
            putMiniUser(miniUser);
            UserEvent.Build("" + user.getUid()).post(0, user);
        }
    }
}
