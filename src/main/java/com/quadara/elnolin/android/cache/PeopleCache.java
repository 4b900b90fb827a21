/*
 * Caches user profiles keyed by uid string on top of BaseCache, with PeopleDBHelper as the
 * database store. Changes reach per-uid OnChange listeners on the UI thread and are written to the
 * database on a background thread. Missing profiles are fetched in batches: createRequest hands
 * each uid to a main-looper Handler, which gathers ids in mIds and requests up to 20 mini profiles
 * at a time. A batch goes out at once when 20 are queued, or after a one-second pause otherwise.
 * getFromNetwork does a blocking single-uid lookup, and the setters change one field and notify
 * only when the value really differs.
 */
package com.quadara.elnolin.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.account.Profile.Extend;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.event.ListEvent;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.request.v2.GetProfileMiniRequest;
import com.quadara.elnolin.android.request.v2.GetProfileRequest;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class PeopleCache extends BaseCache<Profile.Extend> {

    private static volatile PeopleCache        mPeopleManager;
    /**
     * The last refresh time in milliseconds for each uid, created on first use; refreshPeople uses
     * it to throttle.
     */
    private HashMap<String, Long>     mLoadingIDs;

    /**
     * For uid "1", a missing row or an empty avatar is filled with a bundled asset avatar and a
     * fixed name. Any other uid is returned as stored, which may be null.
     */
    @Override
    protected Profile.Extend readFromDb(String key) {
        Profile.Extend bean = PeopleDBHelper.getInstance(mApplicationContext).queryByUid(key,
                false);
        if (key.equals("1")) {
            if (bean == null) {
                bean = new Extend();
                bean.setUid(Long.valueOf(key));
                bean.setAvatar("file:///android_asset/image/ava_elnolin.png");
                bean.setName("Yobby");
            } else if (TextUtils.isEmpty(bean.getAvatar())) {
                bean.setAvatar("file:///android_asset/image/ava_elnolin.png");
                bean.setName("Yobby");
            }
        }
        return bean;
    }

    @Override
    protected void saveToDb(Profile.Extend item) {
        PeopleDBHelper.getInstance(mApplicationContext).insertOrUpdateItem(item, false);
    }

    public static PeopleCache getInstance(Context context) {
        if (mPeopleManager == null) {
            synchronized (PeopleCache.class) {
                if (mPeopleManager == null) {
                    mPeopleManager = new PeopleCache(context.getApplicationContext());
                }
            }
        }
        return mPeopleManager;
    }

    /**
     * The batch-finished callback is registered once here, so every batch the handler sends
     * reports back through miniCallback.
     */
    private PeopleCache(Context context) {
        mApplicationContext = context;
        getMinProfileRequest.register(miniCallback);
    }

    /**
     * Answers the new listener at once with the current bean, so it has a value without waiting
     * for the next change.
     */
    @Override
    public void registerCallback(final String uid, OnChange<Profile.Extend> callback) {
        super.registerCallback(uid, callback);

        if (callback != null) {
            Extend bean = getInMainThread(uid, true);
            callback.onChange(uid, bean);
        }

    }

    /**
     * Compares by reference only, so two distinct beans with the same contents count as different.
     */
    @Override
    protected boolean compare(Profile.Extend a, Profile.Extend b) {
        if (a == b) {
            return true;
        }
        return false;
    }

    /**
     * Builds a placeholder with only the uid and an empty name. Long.valueOf throws
     * NumberFormatException for a non-numeric key.
     */
    @Override
    protected Profile.Extend newInstance(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Extend bean = new Extend();
        bean.setUid(Long.valueOf(key));
        bean.setName("");
        return bean;
    }

    /**
     * Never returns a request. Instead it queues the uid, through an MSG_ADD message, into the
     * batched mini-profile loader on the main-thread handler.
     */
    @Override
    protected BaseRequest createRequest(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Message message = new Message();
            message.what = MSG_ADD;
            message.obj = uid;
            mHandler.sendMessage(message);
        }
        return null;
    }

    /**
     * Looks in memory first, then the database, accepting a stored bean only if it has an avatar,
     * then makes a synchronous mini-profile call. execute() blocks, so this has to run off the
     * main thread. ListEvent add and remove events bracket the fetch. A failed call leaves the
     * database bean, which may lack an avatar, or a placeholder if there is none.
     */
    public Profile.Extend getFromNetwork(String uid) {
        Extend bean = null;
        synchronized (readFromDbObject) {
            if (mMaps != null) {
                bean = mMaps.get(uid);
                if (bean != null) {
                    return bean;
                }
            }
            bean = readFromDb(uid);
            if (bean != null && !TextUtils.isEmpty(bean.getAvatar())) {
                return bean;
            }
            // The add event is posted only for a uid not already in mRequestString, but the remove
            // event further down is always posted.
            if (!mRequestString.contains(uid)) {
                ListEvent.Build().post(ListEvent.TYPE_ADD, uid);
            }

        }

        // A one-element batch request that carries just this uid.
        Profile.BatchMiniReq req = new Profile.BatchMiniReq();
        List<Long> list = new ArrayList<>();
        list.add(NumberUtils.getLong(uid));
        req.setUidList(list);

        Extend otherBean = bean;
        try {
            Response<DataResponse<Profile.BatchMiniRsp>> responst = ServerManager.getService().getProfileMini(req).execute();
            // Only an HTTP 200 reply with a non-empty mini list replaces the bean, and only its
            // first entry is used.
            if (responst != null && responst.code() == 200) {
                if (responst.body().getData() != null && responst.body().getData().getMiniList() != null) {
                    List<Profile.Mini> miniList = responst.body().getData().getMiniList();
                    if (miniList.size() > 0) {
                        Profile.Mini mini = miniList.get(0);
                        otherBean = new Extend();
                        try {
                            otherBean.setName(mini.getName());
                            otherBean.setUid(mini.getUid());
                            otherBean.setAvatar(mini.getAvatar());
                            // If a setter or put throws, the error is ignored and otherBean
                            // remains the partly filled new bean.
                            put(uid, otherBean);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }

        synchronized (readFromDbObject) {
            ListEvent.Build().post(ListEvent.TYPE_REMOVE, uid);
        }
        // Falls back to a placeholder, so a non-null bean comes back whenever the uid is
        // non-empty.
        return otherBean != null ? otherBean : newInstance(uid);
    }

    /**
     * The equality skip applies only to a non-null name, so a null name is always written and
     * notified when a bean exists.
     */
    public void setName(String uid, String name) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }
        if (name != null) {
            if (name.equals(oldBean.getName())) {
                return;
            }
        }

        oldBean.setName(name);
        changeNotify(uid, oldBean);
    }

    /**
     * Passes action 0 with null data to every listener registered for the uid, without changing
     * any bean. It loops by index up to the count taken at the start.
     */
    public void onBlock(String uid) {
        List<OnChange<Extend>> callbacks = mCallbacks.get(uid);

        if (callbacks != null) {
            int count = callbacks.size();
            for (int i = 0; i < count; ++i) {
                OnChange<Extend> callback = callbacks.get(i);
                callback.onAciton(uid, 0, null);
            }
        }
    }

    /**
     * Compares against the enum's string form. Gender.valueOf throws IllegalArgumentException for
     * any name that is not a constant of Gender.
     */
    public void setGender(String uid, String gender) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }
        if (oldBean.getGender().toString().equals(gender)) {
            return;
        }

        oldBean.setGender(Gender.valueOf(gender));
        changeNotify(uid, oldBean);
    }

    /**
     * Unlike setProfileImage, this updates only the profile_img_url column, through a
     * content-resolver update on the calling thread, instead of saving the whole bean in the
     * background.
     */
    public void changeProfileImage(final String uid, String url) {
        final Extend peopleBean = getFromDBCache(uid, false);
        if (peopleBean == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.equals(peopleBean.getAvatar())) {
            return;
        }

        peopleBean.setAvatar(url);
        getMaps().put(uid, peopleBean);
        postUiThread(new Runnable() {

            @Override
            public void run() {
                if (mCallbacks != null) {
                    List<OnChange<Extend>> callbacks = mCallbacks.get(uid);
                    if (callbacks != null) {
                        for (OnChange<Extend> call : callbacks) {
                            call.onChange(uid, peopleBean);
                        }
                    }
                }
            }
        });

        ContentValues values = new ContentValues();
        values.put("profile_img_url", url);
        mApplicationContext.getContentResolver().update(TablePeople.CONTENT_URI, values,
                "uid = ?", new String[] {
                        uid
                });
    }

    /**
     * Ignores empty or unchanged urls; otherwise the new avatar goes through changeNotify for
     * listeners and storage.
     */
    public void setProfileImage(String uid, String url) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.equals(oldBean.getAvatar())) {
            return;
        }

        oldBean.setAvatar(url);
        changeNotify(uid, oldBean);
    }

    public void setBrithData(String uid, String brith) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }
        if (TextUtils.isEmpty(brith)) {
            return;
        }

        if (brith.equals(oldBean.getBirthday())) {
            return;
        }

        oldBean.setBirthday(brith);
        changeNotify(uid, oldBean);
    }

    public void setMyLevel(String uid, int level, int exp) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }

        oldBean.setExp(level);
        changeNotify(uid, oldBean);
    }

    /**
     * Uses exact double equality to skip unchanged values, and stores through put rather than
     * changeNotify.
     */
    public void setDistance(String uid, double distance) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }

        if (oldBean.getDistance() == distance) {
            return;
        }

        oldBean.setDistance(distance);

        put(uid, oldBean);
    }

    public void setLiked(String uid, boolean isLiked) {
        setLiked(uid, isLiked, -1);
    }

    /**
     * Returns early when the follow state is unchanged, so a repeated call cannot adjust the count
     * twice.
     */
    public void setLiked(String uid, boolean isLiked, int followerAmount) {
        Extend oldBean = getFromDBCache(uid, false);
        if (oldBean == null) {
            return;
        }

        if (oldBean.isFollowed() == isLiked) {
            return;
        }

        oldBean.setFollowed(isLiked);
        // -1 means "take the stored count plus one on a follow, minus one on an unfollow", for
        // example 10 followers becomes 11 or 9.
        if (followerAmount == -1) {
            followerAmount = oldBean.getFollowerAmount();
            followerAmount += isLiked ? 1 : -1;
        }

        oldBean.setFollowerAmount(followerAmount);

        changeNotify(uid, oldBean);
    }

    /**
     * The in-memory map is updated at once, listeners are called on the UI thread, and the
     * database write runs on a background thread. Listeners can therefore see a value before it is
     * saved.
     */
    public void changeNotify(final String uid, final Extend extend) {
        getMaps().put(uid, extend);

        postUiThread(new Runnable() {

            @Override
            public void run() {
                if (mCallbacks != null) {
                    List<OnChange<Extend>> callbacks = mCallbacks.get(uid);
                    if (callbacks != null) {
                        for (OnChange<Extend> call : callbacks) {
                            call.onChange(uid, extend);
                        }
                    }
                }
            }
        });

        postThread(new Runnable() {

            @Override
            public void run() {
                saveToDb(extend);
            }
        });
    }

    /**
     * Empty strings leave their fields untouched and a distance of -1 leaves the distance alone,
     * but gender is always overwritten, even with null. Boolean.parseBoolean turns any text other
     * than "true", ignoring case, into false.
     */
    public void savePeopleList(String uid, String name, String birthday, double distance,
            Gender gender, String imgurl, String isLike, String isLikeMe, String bio) {
        Extend userBean = getFromDBCache(uid, false);

        if (!TextUtils.isEmpty(name)) {
            userBean.setName(name);
        }
        if (!TextUtils.isEmpty(birthday)) {
            userBean.setBirthday(birthday);
        }

        if (distance != -1) {
            userBean.setDistance(distance);
        }
        userBean.setGender(gender);
        if (!TextUtils.isEmpty(imgurl)) {
            userBean.setAvatar(imgurl);
        }
        if (!TextUtils.isEmpty(isLike)) {
            userBean.setFollowed(Boolean.parseBoolean(isLike));
        }
        if (!TextUtils.isEmpty(isLikeMe)) {
            userBean.setFollowedMe(Boolean.parseBoolean(isLikeMe));
        }
        if (!TextUtils.isEmpty(bio)) {
            userBean.setBio(bio);
        }

        changeNotify(uid, userBean);
    }

    /**
     * Passes null for both like flags, so the stored follow states are kept.
     */
    public void savePeopleList(String uid, String name, String birthday, double distance,
            Gender gender, String imgurl, String bio) {
        savePeopleList(uid, name, birthday, distance, gender, imgurl, null, null, bio);
    }

    /**
     * The booleans become the strings "true" or "false", so both flags are always written.
     */
    public void savePeopleList(String uid, String name, String birthday, double distance,
            Gender gender, String imgurl, boolean isLike, boolean isLikeMe, String bio) {
        savePeopleList(uid, name, birthday, distance, gender, imgurl, isLike + "", isLikeMe + "",
                bio);
    }

    // 头像

    private final int                 MSG_ADD          = 0;

    /**
     * The handler's message codes: MSG_ADD queues a uid, MSG_REQUEST sends one batch, and
     * MSG_REMOVE drops the ids of a finished batch.
     */
    private final int                 MSG_REQUEST      = 1;
    private final int                 MSG_REMOVE       = 2;
    private int                       index            = 0;

    /**
     * Uids waiting for a mini-profile fetch, without duplicates; changed only inside handleMessage
     * on the main looper.
     */
    private ArrayList<Long>           mIds             = new ArrayList<Long>();
    /**
     * True while a batch is in flight; while it is set, MSG_ADD only queues the uid and does not
     * schedule a request.
     */
    private boolean                   isLoading        = false;

    /**
     * One request object reused for every batch; its uid list tells onSuccess which ids the
     * finished batch covered.
     */
    private GetProfileMiniRequest     getMinProfileRequest = new GetProfileMiniRequest(); ;
    private BaseRequest.Callback      miniCallback         = new BaseRequest.Callback() {

                                                               @Override
                                                               public void onSuccess() {
                                                                   // Sends the finished batch's uid list to the
                                                                   // handler, so the ids are removed on the main
                                                                   // thread.
                                                                   Message message = new Message();
                                                                   message.what = MSG_REMOVE;
                                                                   message.obj = getMinProfileRequest.getRequest().getUidList();
                                                                   mHandler.sendMessage(message);
                                                               }

                                                               @Override
                                                               public void onFail() {
                                                                   // The failed ids stay queued and are sent again the
                                                                   // next time an MSG_ADD schedules a request.
                                                                   isLoading = false;
                                                               }
                                                           };
    private Context                   mApplicationContext;
    private Handler                   mHandler         = new Handler(Looper.getMainLooper()) {

                                                           @Override
                                                           public void handleMessage(Message msg) {
                                                               super.handleMessage(msg);
                                                               switch (msg.what) {
                                                               case MSG_ADD:
                                                                   long uid = NumberUtils.getLong(msg.obj.toString());
                                                                   if (!mIds.contains(uid)) {
                                                                       mIds.add(uid);
                                                                   }
                                                                   if (!isLoading) {
                                                                       // Removing the pending request before scheduling a
                                                                       // new one makes a debounce. Uids arriving 300 ms
                                                                       // apart produce one request a second after the last
                                                                       // arrival, unless 20 pile up first, which sends
                                                                       // immediately.
                                                                       mHandler.removeMessages(MSG_REQUEST);
                                                                       if (mIds.size() >= 20) {
                                                                           isLoading = true;
                                                                           mHandler.sendEmptyMessage(MSG_REQUEST);
                                                                       } else {
                                                                           mHandler.sendEmptyMessageDelayed(
                                                                                   MSG_REQUEST, 1000);
                                                                       }
                                                                   }

                                                                   break;

                                                               case MSG_REQUEST:
                                                                   isLoading = true;
                                                                   // At most 20 ids per batch. With 45 queued, the
                                                                   // first 20 go out; after the success removal 25
                                                                   // remain, then 5, then the queue is empty and
                                                                   // isLoading clears.
                                                                   int max = mIds.size() > 20 ? 20 : mIds.size();
                                                                   List<Long> list = new ArrayList<Long>();
                                                                   for (int i = 0; i < max; ++i) {
                                                                       list.add(mIds.get(i));
                                                                   }

                                                                   getMinProfileRequest.setData(list);
                                                                   getMinProfileRequest.run();
                                                                   break;
                                                               case MSG_REMOVE:

                                                                   if (msg.obj != null) {
                                                                       List<Long> removelist = (List<Long>) msg.obj;
                                                                       // removeAll matches by Long equality, so every uid
                                                                       // covered by the batch leaves the queue.
                                                                       mIds.removeAll(removelist);
                                                                       if (mIds.size() > 0) {
                                                                           mHandler.sendEmptyMessage(MSG_REQUEST);
                                                                       } else {
                                                                           isLoading = false;
                                                                       }
                                                                   }
                                                                   break;

                                                               }
                                                           }
                                                       };

    /**
     * Allows at most one full profile request per uid every 60 seconds. A failure deletes the
     * timestamp so the next call can retry at once; success keeps it, so the window holds.
     */
    public void refreshPeople(final String uid) {
        if (mLoadingIDs == null) {
            mLoadingIDs = new HashMap<String, Long>();
        }
        Long lastTime = mLoadingIDs.get(uid);
        long now = System.currentTimeMillis();
        if (lastTime != null && (now - lastTime) < 60 * 1000) {
            return;
        }
        mLoadingIDs.put(uid, now);

        GetProfileRequest request = new GetProfileRequest();
        request.setUserId(uid);
        request.register(new BaseRequest.Callback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
                mLoadingIDs.remove(uid);
            }
        });
        request.run();
    }
}
