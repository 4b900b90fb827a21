/*
 * Tracks the experience score of one user id as a process-wide single instance, turns it into a
 * level from 1 to 50, and answers level-based questions such as daily coins, icon resources and
 * score-gated features. The starting score is read through PeopleCache when the instance is built.
 * A later setScore call with a higher score raises the stored score, and raises the level when the
 * new score maps to a higher one. Level rises go to a notification helper and to registered
 * Callback listeners, the listeners always on the main thread. uidChange reloads the score from
 * PeopleDBHelper without notifying anyone.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class LevelBenefitUtils extends Base {

    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile LevelBenefitUtils mInstance;

    private int mCurrentScore;
    /**
     * Starts at 1, but the constructor always replaces it with praseScore of the loaded score.
     */
    private int mCurrentLevel = 1;

    /**
     * Created lazily by registCallBack; callback() and unregistCallBack both accept it still being
     * null. Listeners belong to this instance, so they are dropped when getInstance builds a new
     * instance for another uid.
     */
    private List<Callback> mCallBacks;
    /**
     * Key that decides whether getInstance can reuse this instance; set once in the constructor.
     */
    private String uid;

    private LevelBenefitUtils(Context ctx, String thisUid) {
        super(ctx);
        // The starting score is the exp of the PeopleCache entry for this uid.
        mCurrentScore = PeopleCache.getInstance(ctx).getFromDBCache(thisUid, false).getExp();
        Log.i("level", "init Score : " + mCurrentScore);
        mCurrentLevel = praseScore(mCurrentScore);
        this.uid = thisUid;
    }

    /**
     * Lowest scores for levels 2 to 5 in praseScore; the first three also gate the feature checks
     * further down.
     */
    public static final int LEVEL_SCORE_1 = 70;
    public static final int LEVEL_SCORE_2 = 300;
    public static final int LEVEL_SCORE_3 = 900;
    public static final int LEVEL_SCORE_4 = 2340;
    /**
     * Computed thresholds: 27*160 = 4320, 512*160 = 81920, 1296*120 = 155520 and 45^4*120 =
     * 492075000, which still fits in an int.
     */
    public static final int LEVEL_SCORE_5 = (int) (Math.pow(3, 3) * 160);
    public static final int LEVEL_SCORE_10 = (int) (Math.pow(8, 3) * 160);
    public static final int LEVEL_SCORE_11 = (int) (Math.pow(6, 4) * 120);
    public static final int LEVEL_SCORE_50 = (int) (Math.pow(45, 4) * 120);


    /**
     * Returns the shared instance for uid, building a new one when none exists or the current one
     * belongs to another uid. The second check inside the lock stops two racing threads from both
     * building one. The application context is kept instead of ctx, so an Activity passed in is
     * not retained. Switching uid replaces the whole object, so listeners and scores set on the
     * old instance stay with it.
     */
    public static LevelBenefitUtils getInstance(Context ctx, String uid) {
        if (mInstance == null || !mInstance.uid.equals(uid)) {
            Context context = ctx.getApplicationContext();
            synchronized (LevelBenefitUtils.class) {
                if (mInstance == null || !mInstance.uid.equals(uid)) {
                    mInstance = new LevelBenefitUtils(context, uid);
                }
            }
        }
        return mInstance;
    }

    // Levels 6-10 follow a cubic curve, levels 12 and up a quartic one.
    public static int praseScore(int score) {
        if (score >= LEVEL_SCORE_50) return 50;
        if (score >= LEVEL_SCORE_11 && score < LEVEL_SCORE_50) {
            // score / 120 is integer division before the fourth root. Example: 200000 / 120 =
            // 1666, root about 6.39, plus 5 is 11.39, truncated to 11, plus 1 gives level 12.
            return (int) (Math.pow(score / 120, 1.0 / 4) + 5) + 1;
        }
        // Scores from 81920 up to 155519 all map to 11, between the two curves.
        if (score >= LEVEL_SCORE_10 && score < LEVEL_SCORE_11) return 11;
        if (score >= LEVEL_SCORE_5 && score < LEVEL_SCORE_10) {
            // Example: 10000 / 160 = 62, cube root about 3.96, plus 2 is 5.96, truncated to 5,
            // plus 1 gives 6; at 81919, 511 gives about 9.99, so level 10.
            return (int) (Math.pow(score / 160, 1.0 / 3) + 2) + 1;
        }
        // Below 4320 fixed thresholds apply; zero and negative scores land in level 1.
        if (score < LEVEL_SCORE_1) return 1;
        if (score < LEVEL_SCORE_2) return 2;
        if (score < LEVEL_SCORE_3) return 3;
        if (score < LEVEL_SCORE_4) return 4;
        if (score < LEVEL_SCORE_5) return 5;
        return 1;
    }

    /**
     * Reloads score and level for the current user from PeopleDBHelper.getMyScore(). uid keeps its
     * value, and no listener or notification fires, even when the level changes or drops.
     */
    public void uidChange() {
        final PeopleDBHelper helper = PeopleDBHelper.getInstance(mApplicationContext);
        mCurrentScore = helper.getMyScore();
        mCurrentLevel = praseScore(mCurrentScore);
    }

    /**
     * Duplicates are allowed, and a listener added twice is then called twice per level change.
     */
    public void registCallBack(Callback callBack) {
        if (mCallBacks == null) mCallBacks = new ArrayList<>();
        mCallBacks.add(callBack);
    }

    /**
     * List.remove drops only the first matching entry, so a listener registered twice stays
     * registered once.
     */
    public void unregistCallBack(Callback callBack) {
        if (mCallBacks != null) mCallBacks.remove(callBack);
    }

    /**
     * Returns false and changes nothing unless score is strictly above the stored score. Through
     * this method the score only moves up, and true means the new value was stored.
     */
    public boolean setScore(int score) {
        if (mCurrentScore >= score) {
            return false;
        }
        int newLevel = praseScore(score);
        // The level and both notifications change only when the new score reaches a higher
        // level. The stored score takes every higher score, below.
        if (newLevel > mCurrentLevel) {

            // oldScore keeps the previous value for the zero test below. The score is stored
            // before any notification so that listeners read the new value.
            int oldScore = mCurrentScore;
            mCurrentScore = score;

            // A previous score of 0 or less skips the notification helper, and only the Callback
            // listeners hear of the rise. Example: 250 to 320 moves level 2 to 3 and fires both.
            if (oldScore > 0) {
                UtilsFactory.notificationTools()
                        .notifyLevelChange(mCurrentScore, newLevel);
            }
            // Set before notifyLevelChange because callback() reads mCurrentScore and
            // mCurrentLevel from the fields rather than taking arguments.
            mCurrentLevel = newLevel;
            notifyLevelChange();
        }
        mCurrentScore = score;

        return true;
    }

    public int getScore() {
        return mCurrentScore;
    }

    public int getLevel() {
        return mCurrentLevel;
    }

    /**
     * 1 coin at level 1, 2 at levels 2 and 3, and 3 at any other level.
     */
    public int getDayCoins() {
        switch (mCurrentLevel) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Passes the field values at the moment it runs; a run posted to the main thread may therefore
     * already see later setScore changes.
     */
    private void callback() {
        if (mCallBacks != null && mCallBacks.size() > 0) {
            for (Callback callback : mCallBacks) {
                callback.onLevelChange(mCurrentScore, mCurrentLevel);
            }
        }
    }

    /**
     * Listeners always run on the main thread: directly when already there, otherwise posted to a
     * Handler on the main Looper and run later.
     */
    protected void notifyLevelChange() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> callback());
        }
    }

    /**
     * Only levels 1 to 3 get their own icon, and every higher level shares the fourth. The static
     * getLevelRes(int) below has one icon for each level up to 50.
     */
    public int getLevelRes() {
        switch (mCurrentLevel) {
            case 1:
                return R.mipmap.ic_level_profile_01;
            case 2:
                return R.mipmap.ic_level_profile_02;
            case 3:
                return R.mipmap.ic_level_profile_03;
            default:
                return R.mipmap.ic_level_profile_04;

        }
    }
    /**
     * One resource for each level from 1 to 50; any other value falls back to the level 1 image.
     */
    public int getOptLevelRes() {
        switch (mCurrentLevel) {
            case 1:
                return R.mipmap.level_1_nbig;
            case 2:
                return R.mipmap.level_2_nbig;
            case 3:
                return R.mipmap.level_3_nbig;
            case 4:
                return R.mipmap.level_4_nbig;
            case 5:
                return R.mipmap.level_5_nbig;
            case 6:
                return R.mipmap.level_6_nbig;
            case 7:
                return R.mipmap.level_7_nbig;
            case 8:
                return R.mipmap.level_8_nbig;
            case 9:
                return R.mipmap.level_9_nbig;
            case 10:
                return R.mipmap.level_10_nbig;
            case 11:
                return R.mipmap.level_11_nbig;
            case 12:
                return R.mipmap.level_12_nbig;
            case 13:
                return R.mipmap.level_13_nbig;
            case 14:
                return R.mipmap.level_14_nbig;
            case 15:
                return R.mipmap.level_15_nbig;
            case 16:
                return R.mipmap.level_16_nbig;
            case 17:
                return R.mipmap.level_17_nbig;
            case 18:
                return R.mipmap.level_18_nbig;
            case 19:
                return R.mipmap.level_19_nbig;
            case 20:
                return R.mipmap.level_20_nbig;
            case 21:
                return R.mipmap.level_21_nbig;
            case 22:
                return R.mipmap.level_22_nbig;
            case 23:
                return R.mipmap.level_23_nbig;
            case 24:
                return R.mipmap.level_24_nbig;
            case 25:
                return R.mipmap.level_25_nbig;
            case 26:
                return R.mipmap.level_26_nbig;
            case 27:
                return R.mipmap.level_27_nbig;
            case 28:
                return R.mipmap.level_28_nbig;
            case 29:
                return R.mipmap.level_29_nbig;
            case 30:
                return R.mipmap.level_30_nbig;
            case 31:
                return R.mipmap.level_31_nbig;
            case 32:
                return R.mipmap.level_32_nbig;
            case 33:
                return R.mipmap.level_33_nbig;
            case 34:
                return R.mipmap.level_34_nbig;
            case 35:
                return R.mipmap.level_35_nbig;
            case 36:
                return R.mipmap.level_36_nbig;
            case 37:
                return R.mipmap.level_37_nbig;
            case 38:
                return R.mipmap.level_38_nbig;
            case 39:
                return R.mipmap.level_39_nbig;
            case 40:
                return R.mipmap.level_40_nbig;
            case 41:
                return R.mipmap.level_41_nbig;
            case 42:
                return R.mipmap.level_42_nbig;
            case 43:
                return R.mipmap.level_43_nbig;
            case 44:
                return R.mipmap.level_44_nbig;
            case 45:
                return R.mipmap.level_45_nbig;
            case 46:
                return R.mipmap.level_46_nbig;
            case 47:
                return R.mipmap.level_47_nbig;
            case 48:
                return R.mipmap.level_48_nbig;
            case 49:
                return R.mipmap.level_49_nbig;
            case 50:
                return R.mipmap.level_50_nbig;
            default:
                return R.mipmap.level_1_nbig;

        }
    }

    /**
     * Compares against the raw score, not the level, so each gate below opens at its exact
     * threshold however praseScore rounds.
     */
    private boolean checkScore(int score) {
        return mCurrentScore >= score;
    }

    /**
     * Open from a score of 70, like the chat, group and isRecorded checks.
     */
    public boolean isProfileBackgroundChange() {
        return checkScore(LEVEL_SCORE_1);
    }

    public boolean isChatBackgroundChange() {
        return checkScore(LEVEL_SCORE_1);
    }

    public boolean isGroupBackgroundChange() {
        return checkScore(LEVEL_SCORE_1);
    }

    /**
     * Open from a score of 300, like supportBirthdayNotify and isActiveTime.
     */
    public boolean isVisited() {
        return checkScore(LEVEL_SCORE_2);
    }

    public boolean supportBirthdayNotify() {
        return checkScore(LEVEL_SCORE_2);
    }

    /**
     * Open only from a score of 900.
     */
    public boolean supportReadState() {
        return checkScore(LEVEL_SCORE_3);
    }

    public boolean isRecorded() {
        return checkScore(LEVEL_SCORE_1);
    }

    public boolean isActiveTime() {
        return checkScore(LEVEL_SCORE_2);
    }

    /**
     * Works on any given level rather than the stored one. 0 shares the level 1 icon, and values
     * outside 0 to 50 fall back to it as well.
     */
    public static int getLevelRes(int level){
        switch (level){
            case 0:
            case 1:
                return R.mipmap.ic_level_profile_01;
            case 2:
                return R.mipmap.ic_level_profile_02;
            case 3:
                return R.mipmap.ic_level_profile_03;
            case 4:
                return R.mipmap.ic_level_profile_04;
            case 5:
                return R.mipmap.ic_level_profile_05;
            case 6:
                return R.mipmap.ic_level_profile_06;
            case 7:
                return R.mipmap.ic_level_profile_07;
            case 8:
                return R.mipmap.ic_level_profile_08;
            case 9:
                return R.mipmap.ic_level_profile_09;
            case 10:
                return R.mipmap.ic_level_profile_10;
            case 11:
                return R.mipmap.ic_level_profile_11;
            case 12:
                return R.mipmap.ic_level_profile_12;
            case 13:
                return R.mipmap.ic_level_profile_13;
            case 14:
                return R.mipmap.ic_level_profile_14;
            case 15:
                return R.mipmap.ic_level_profile_15;
            case 16:
                return R.mipmap.ic_level_profile_16;
            case 17:
                return R.mipmap.ic_level_profile_17;
            case 18:
                return R.mipmap.ic_level_profile_18;
            case 19:
                return R.mipmap.ic_level_profile_19;
            case 20:
                return R.mipmap.ic_level_profile_20;
            case 21:
                return R.mipmap.ic_level_profile_21;
            case 22:
                return R.mipmap.ic_level_profile_22;
            case 23:
                return R.mipmap.ic_level_profile_23;
            case 24:
                return R.mipmap.ic_level_profile_24;
            case 25:
                return R.mipmap.ic_level_profile_25;
            case 26:
                return R.mipmap.ic_level_profile_26;
            case 27:
                return R.mipmap.ic_level_profile_27;
            case 28:
                return R.mipmap.ic_level_profile_28;
            case 29:
                return R.mipmap.ic_level_profile_29;
            case 30:
                return R.mipmap.ic_level_profile_30;
            case 31:
                return R.mipmap.ic_level_profile_31;
            case 32:
                return R.mipmap.ic_level_profile_32;
            case 33:
                return R.mipmap.ic_level_profile_33;
            case 34:
                return R.mipmap.ic_level_profile_34;
            case 35:
                return R.mipmap.ic_level_profile_35;
            case 36:
                return R.mipmap.ic_level_profile_36;
            case 37:
                return R.mipmap.ic_level_profile_37;
            case 38:
                return R.mipmap.ic_level_profile_38;
            case 39:
                return R.mipmap.ic_level_profile_39;
            case 40:
                return R.mipmap.ic_level_profile_40;
            case 41:
                return R.mipmap.ic_level_profile_41;
            case 42:
                return R.mipmap.ic_level_profile_42;
            case 43:
                return R.mipmap.ic_level_profile_43;
            case 44:
                return R.mipmap.ic_level_profile_44;
            case 45:
                return R.mipmap.ic_level_profile_45;
            case 46:
                return R.mipmap.ic_level_profile_46;
            case 47:
                return R.mipmap.ic_level_profile_47;
            case 48:
                return R.mipmap.ic_level_profile_48;
            case 49:
                return R.mipmap.ic_level_profile_49;
            case 50:
                return R.mipmap.ic_level_profile_50;

        }
        return R.mipmap.ic_level_profile_01;
    }

    /**
     * Called with the stored score and level after setScore raises the level, always on the main
     * thread. Loading in the constructor and uidChange never call it.
     */
    public interface Callback {
        void onLevelChange(int newScore, int newLevel);
    }

}
