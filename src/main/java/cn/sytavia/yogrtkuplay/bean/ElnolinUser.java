package cn.sytavia.yogrtkuplay.bean;

import android.os.Handler;
import android.os.Looper;

import com.ixsatro.ElnolinCallback;
import com.ixsatro.SytaviaAPPManager;

/**
 * The main app's profile of a user, as the host app hands it over through
 * ElnolinCallback.getElnolinUser. liked: I like this user; likedYou: this user likes me.
 */
public class ElnolinUser {

    private String uid;
    private String kid;
    private String nid;
    private String name;
    private String gender;
    private String birthDate;
    private String profileImageURL;
    private String distance;
    private int followerNum;
    private int followingNum;
    private int anchor;
    private int level;
    private long lastActiveTime;
    private boolean liked;
    private boolean likedYou;

    public interface onGetElnolinProfile {
        void onGetProfile(boolean isSuccess, ElnolinUser user);
    }

    /**
     * Loads the profile of y_uid from the host app off the main thread (getElnolinUser blocks on
     * the network) and answers on the main thread: success with the user, or false with null
     * when the host app has none. tag names the caller in the worker thread's name.
     */
    public static void getElnolinProfile(String tag, final String y_uid, final onGetElnolinProfile callback) {
        final ElnolinCallback elnolinCallback = SytaviaAPPManager.getInstance().getCallback();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ElnolinUser user = elnolinCallback == null ? null : elnolinCallback.getElnolinUser(y_uid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetProfile(user != null, user);
                        }
                    }
                });
            }
        }, "ElnolinProfile-" + tag).start();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    public void setFollowingNum(int followingNum) {
        this.followingNum = followingNum;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isLikedYou() {
        return likedYou;
    }

    public void setLikedYou(boolean likedYou) {
        this.likedYou = likedYou;
    }
}
