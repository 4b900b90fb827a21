/*
 * Keeps the signed-in account's identity and profile in SharedPref under fixed string keys, so
 * values survive restarts and every instance built on the same application context sees the same
 * data. The two-argument login stores the token and uid. The profile login reads that uid back
 * through getUid for its group request, so it sees the new uid only if the two-argument login ran
 * first. logout stops the live sessions and removes most of those keys. checkSendValidate and
 * checkBirthday keep per-key daily state in SharedPref, to limit sends and to post the birthday
 * notification at most once a day.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.live.presenter.LiveChatPresenter;
import com.quadara.elnolin.android.live.presenter.LivePresenter;
import com.quadara.elnolin.android.manager.ContactManager;
import com.quadara.elnolin.android.request.GetUserGroupRequest;
import com.quadara.elnolin.android.request.UpdateKuplayProfileRequest;
import com.quadara.elnolin.android.utils.AssertManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixsatro.Controller;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountUtils extends Base {
    /**
     * Milliseconds in a day: 1000 × 60 × 60 × 24 = 86,400,000. The L suffix makes the last
     * multiplication long.
     */
    public static final long ONE_DAY_TIME = 1000 * 60 * 60 * 24L;
    /**
     * Retries left for the group request started by the profile login. That login sets it to 3, so
     * a request that always fails runs four times in all.
     */
    private int refrenCount;
    private boolean showSplash;
    public PendingIntent mBirthIntent;
    public AccountUtils(Context ctx) {
        super(ctx);
    }

    /**
     * Allows at most five sends per key in a one-day window that starts at the first send after
     * the previous window ends. Trace: the first call stores a deadline of now plus one day with
     * count 1. The next four calls raise the count to 2, 3, 4 and 5 and return true. The sixth
     * sees 5, shows the warning dialog and returns false until the deadline passes. With duration
     * 0 the key is prefixed by the uid, so "42" with "sms" gives "42sms0". Otherwise the key
     * ignores the account, so "sms" with 60 gives "sms60".
     */
    public boolean checkSendValidate(FragmentActivity activity,String diffcolumn, int duration) {
        String key;
        if (duration == 0) {
            key = getUid()+diffcolumn+duration;
        } else {
            key = diffcolumn+duration;
        }
        long currentTime = UtilsFactory.timestampUtils().getTime();

        long resendTime = SharedPref.getResendTime(mApplicationContext, key);

        // A deadline that is not later than now starts a fresh window, so the count restarts at 1.
        if (resendTime <= currentTime) {
            SharedPref.setResendTime(mApplicationContext, key, currentTime + ONE_DAY_TIME);
            SharedPref.setResendCount(mApplicationContext, key, 1);
        } else {
            int max = SharedPref.getResendCount(mApplicationContext, key);
            if (max >= 5) {
                // The listener dismisses the dialog only when its create flag is true.
                DialogTools.showMessageDialog(activity, R.string.dialog_phone_max_content, 0, R.string.ok, new MessageDialogFragment.IListener() {
                    @Override
                    public void onClick(DialogFragment dialog, boolean create) {
                        if (create) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }, R.mipmap.icon_group_warning);
                return false;
            }
            SharedPref.setResendCount(mApplicationContext, key, ++max);
        }
        return true;
    }

    /**
     * Returns false when either id is empty. With no stored uid, getUid gives "", so nothing
     * matches, not even an empty argument.
     */
    public boolean isMySelf(String uid){
        String myUid = getUid();
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myUid)){
            return false;
        }
        return uid.equals(myUid);
    }

    /**
     * A missing or empty stored uid becomes "", so callers can build keys from it and compare it
     * without null checks.
     */
    public String getUid() {
        String read = SharedPref.read("uid", mApplicationContext);
        if (TextUtils.isEmpty(read)) {
            return "";
        }
        return read;
    }

    /**
     * Joins country code and number with a space and does not trim, unlike getProfilePhoneNumber.
     */
    public String getContactPhoneNumber() {
        return getCountryCode() + " " + SharedPref.read("phone_number", mApplicationContext);
    }

    /**
     * No separator: code "+65" and number "81234567" give "+6581234567".
     */
    public String getPhoneNumber() {
        return SharedPref.read("phone_country_code", mApplicationContext) +
                SharedPref.read("phone_number", mApplicationContext);
    }

    /**
     * trim removes the space left over when either part is empty.
     */
    public String getProfilePhoneNumber() {
        return (SharedPref.read("phone_country_code", mApplicationContext) + " " +
                SharedPref.read("phone_number", mApplicationContext)).trim();
    }
    public String getCountryCode() {
        return SharedPref.read("phone_country_code", mApplicationContext);
    }

    public String getPhoneNum() {
        return SharedPref.read("phone_number", mApplicationContext).trim();
    }

    public String getEmail() {
        return SharedPref.read("email", mApplicationContext);
    }

    public String getProfileImage() {
        return SharedPref.read("img_url", mApplicationContext);
    }

    /**
     * Besides storing the URL, this calls updateKuplayUrl, which sends the URL to the server
     * whenever it differs from the stored kuplay image.
     */
    public void setProfileImage(String image) {
        SharedPref.write("img_url", image, mApplicationContext);
        updateKuplayUrl(image);
    }

    public String getKuPlayId() {
        return SharedPref.read("phone_kuplay_id", mApplicationContext);
    }

    /**
     * Also signs the live module in as this account's live user: its details are loaded from the
     * live API and stored in the module as the module's own login stores them.
     */
    public void setKuPlayId(String kuplayId) {
        SharedPref.write("phone_kuplay_id", kuplayId, mApplicationContext);
        // The load is asynchronous. The id is written first, so getKuPlayId returns the new id
        // before the callback runs. A failed result leaves both user holders unchanged.
        Request.getRequest(mApplicationContext, "kuplay_login").loadDetailInfo(kuplayId, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                if (result.isSuccess()) {
                    SytaviaAPPManager.getInstance().setUser(result.getResult_data());
                    Controller.getInstance(mApplicationContext).setUser(result.getResult_data());
                }
            }
        });
    }

    /**
     * Writes the key that updateKuplayUrl compares against.
     */
    public void setKuplayPorfile(String profile) {
        SharedPref.write("phone_kuplay_img_url", profile, mApplicationContext);
    }

    public String getKuplayProfile() {
        return SharedPref.read("phone_kuplay_img_url", mApplicationContext);
    }

    public String getProfileBirthday() {
        return SharedPref.read("birthday", mApplicationContext);
    }

    public void setProfileBirthday(String birthday) {
        SharedPref.write("birthday", birthday, mApplicationContext);
    }

    public String getProfileGender() {
        return SharedPref.read("gender", mApplicationContext);
    }

    public void setProfileGender(String gender) {
        SharedPref.write("gender", gender, mApplicationContext);
    }

    public String getProfileName() {
        return SharedPref.read("display_name", mApplicationContext);
    }

    public void setProfileName(String name) {
        SharedPref.write("display_name", name, mApplicationContext);
    }

    public String getToken() {
        return SharedPref.read("token", mApplicationContext);
    }

    public String getPassword() {
        return SharedPref.read("password", mApplicationContext);
    }

    public boolean getAnchor() {
        // Stored as the text of a boolean. The default "false" makes an unset value read false,
        // and Boolean.valueOf is true only for "true", in any case.
        return Boolean.valueOf(SharedPref.read("anchor", mApplicationContext, "false"));
    }

    public void setAnchor(boolean anchor) {
        SharedPref.write("anchor", anchor + "", mApplicationContext);
    }

    public String getNid(){
        String res = SharedPref.read("nid", mApplicationContext);
        // A null stored value becomes "".
        return res == null ? "" : res;
    }
    public void setNid(String nid){
        SharedPref.write("nid",nid,mApplicationContext);
    }

    public void setPhoneNumber(String number, String country) {
        SharedPref.write("phone_number", number, mApplicationContext);
        SharedPref.write("phone_country_code", country, mApplicationContext);

    }

    public static final String FB_ACCOUNT_PWD = "password_openfire";


    /**
     * Sends an update request only when the stored kuplay image is empty or differs from profile.
     * It does not store profile itself; that comparison key is written only by setKuplayPorfile.
     */
    public void updateKuplayUrl(String profile) {
        String kuplayProfile = SharedPref.read("phone_kuplay_img_url", mApplicationContext);
        if (TextUtils.isEmpty(kuplayProfile) || !kuplayProfile.equals(profile)) {
            UpdateKuplayProfileRequest request = new UpdateKuplayProfileRequest();
            UpdateKuplayProfileRequest.Request req = new UpdateKuplayProfileRequest.Request();
            req.profileImageUrl = profile;
            request.setRequest(req);
            request.run();
        }
    }

    public void login(String token, String uid) {
        // Besides storing the token, this tags crash reports with the uid. It sets refrensh_push
        // to "false"; the profile login's failing group request later clears it to "".
        SharedPref.write("token", token, mApplicationContext);

        Log.i("HB", "login set refrensh true");

        SharedPref.write("refrensh_push", "false",
            mApplicationContext);
        SharedPref.write("uid", uid, mApplicationContext);
        FirebaseCrashlytics.getInstance().setCustomKey("uid", uid);
    }

    /**
     * Stores the profile fields and seeds defaults, then initialises per-user managers with the
     * uid parameter. Last it fetches the user's groups with retries. That fetch uses getUid(), the
     * stored uid, not the parameter.
     */
    public void login(String uid,
                      String img_url,
                      String display_name,
                      Gender gender,
                      String birthday,
                      String nid

    ) {
        setProfileImage(img_url);
        setProfileName(display_name);
        // A null gender leaves any previously stored gender in place.
        if (gender != null){
            SharedPref.write("gender", gender.toString(), mApplicationContext);
        }
        setProfileBirthday(birthday);
        setNid(nid);

        SharedPref.write("hide_profile", "false", mApplicationContext);
        if (!TextUtils.isEmpty(birthday)) {
            int birth_year = UtilsFactory.timestampUtils()
                .birthdateToAge(birthday);
            if (gender != null) {
                gender.toString();
            }
        }

        updateKuplayUrl(img_url);

        // MALE maps to FEMALE. Any other value, null included, maps to UNKNOWN.
        if (gender == Gender.MALE) {
            SharedPref.write("yogrters_gender", Gender.FEMALE.toString(),
                mApplicationContext);
        } else if (gender == Gender.FEMALE){
            SharedPref.write("yogrters_gender", Gender.UNKNOWN.toString(), mApplicationContext);
        }
        else {
            SharedPref.write("yogrters_gender", Gender.UNKNOWN.toString(), mApplicationContext);
        }

        // Seeded to "0" only when empty, so an existing value survives a later login.
        if (TextUtils.isEmpty(SharedPref.read("last_game_version", mApplicationContext))){
            SharedPref.write("last_game_version", "0", mApplicationContext);
        }

        AssertManager.initUser(mApplicationContext);
        ContactManager.checkManager(mApplicationContext ,uid);

        LevelBenefitUtils.getInstance(mApplicationContext ,uid).uidChange();

        // Reset on each login so every login gets a fresh set of three retries.
        refrenCount = 3;
        final GetUserGroupRequest request = new GetUserGroupRequest(getUid());
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {
                // retry until the attempts run out, then reset the push refresh flag
                if (refrenCount > 0) {
                    refrenCount --;
                    // The same request object is re-run from inside its own failure callback.
                    request.run();
                } else {
                    Log.i("HB", "onFail set refrensh false");
                    SharedPref.write("refrensh_push", "",
                        mApplicationContext);
                }
            }
        });
        // First attempt. Retries happen only in onFail.
        request.run();
    }

    public void clearFacebookSession(){
        UtilsFactory.tools().clearFacebookSession();
    }

    /**
     * Live and live-chat sessions are logged out before the keys are removed. Phone number,
     * country code, birthday, anchor and the kuplay keys are not removed, so their getters still
     * return them afterwards.
     */
    public void logout() {
        LivePresenter.getInstance().logout();
        LiveChatPresenter.getInstance().logout();

        SharedPref.remove("token", mApplicationContext);
        SharedPref.remove("uid", mApplicationContext);
        SharedPref.remove("email", mApplicationContext);
        SharedPref.remove("img_url", mApplicationContext);
        SharedPref.remove("display_name", mApplicationContext);
        SharedPref.remove("hide_profile", mApplicationContext);
        SharedPref.remove("gcm_id", mApplicationContext);
        SharedPref.remove("fb_id", mApplicationContext);
        SharedPref.remove("gender", mApplicationContext);
        SharedPref.remove("nid", mApplicationContext);
        SharedPref.setIsShowTutorial(mApplicationContext, false);

        clearFacebookSession();
        ((NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        UtilsFactory.locationUtils().stopGetLocation();
    }

    /**
     * Returns true, posts the birthday notification and records today under "birthday"+uid when
     * the stored birthday's first two "/"-parts equal today's day and month and the user's level
     * is at least 3. After that, every call on the same day returns false at the stored-date
     * check. The match is textual, so the birthday's day and month must be two-digit, zero-padded,
     * to equal the formatter's output.
     */
    public boolean checkBirthday() {
        final String birthDay = getProfileBirthday();
        if (!TextUtils.isEmpty(birthDay)) {
            String[] split = birthDay.split("/");
            if (split == null) {
                return false;
            }
            Date date = new Date();
            // Uses the device's default time zone and locale to decide what "today" is.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String stored = SharedPref.read("birthday" + getUid(), mApplicationContext);
            String curr = df.format(date);
            if (!TextUtils.isEmpty(stored) && !TextUtils.isEmpty(curr) && stored.equals(curr)) {
                return false;
            }
            // Below level 3 nothing is stored, so the check runs again on the next call.
            if (LevelBenefitUtils.getInstance(mApplicationContext,getUid()).getLevel() < 3) {
                return false;
            }
            String[] currSplit = curr.split("/");
            if (currSplit != null && split[0].equals(currSplit[0]) && split[1].equals(currSplit[1])) {
                UtilsFactory.notificationTools().notifyBirthday();
                SharedPref.write("birthday" + getUid(), curr, mApplicationContext);
                return true;
            }
        }
        return false;
    }
}
