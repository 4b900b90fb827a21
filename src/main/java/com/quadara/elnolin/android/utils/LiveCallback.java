/*
 * Adapts the live module's callback calls to this app's account, cache, server, image, dialog and
 * screen helpers. Most calls are fire-and-forget requests or screen launches. getElnolinUser and
 * receiveDayCoins call the server service directly and return its result, so they block until it
 * answers. getDayCoins and receiveDayCoins share the per-user "take gift time" preference: the
 * second writes it and the first reads it to decide whether a claim is still open. Asynchronous
 * results go back through ValueCallback, and dialogs are attached to the top FragmentActivity
 * reported by ActivityManager.
 */
package com.quadara.elnolin.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.sytavia.yogrtkuplay.bean.ElnolinUser;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.dialog.ShareCoinsDialogFramgnet;
import com.quadara.elnolin.android.dialog.ShareLiveDialog;
import com.quadara.elnolin.android.game.HtmlActivity;
import com.quadara.elnolin.android.mainscreen.LiveVersionErrorActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.profile.ProfileScreenActivity;
import com.quadara.elnolin.android.recharge.GoogleRecharge;
import com.quadara.elnolin.android.request.GetPointUserRequest;
import com.quadara.elnolin.android.request.LikeRequest;
import com.quadara.elnolin.android.request.OpenLiveRequest;
import com.quadara.elnolin.android.request.PostSendRequest;
import com.quadara.elnolin.android.request.UpdateCoinsRequest;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.withdraw.WithdrawMainActivity;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.People2;
import com.facebook.CallbackManager;
import com.ixsatro.ValueCallback;
import com.ixsatro.ElnolinCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bridge the live module calls back into. Each method maps a ElnolinCallback request onto this app's
 * account, cache, request and screen helpers, using the Context passed to the constructor.
 */
public class LiveCallback implements ElnolinCallback {

    /**
     * Context given at construction; it supplies string resources, shared preferences, caches and
     * the image builder for every method that needs one.
     */
    private Context mApplication;

    public LiveCallback(Context mApplication) {
        this.mApplication = mApplication;
    }

    @Override
    public void shareToTimeLine(boolean isHost, String live_kuplay_id, String url, String image, String text) {
        Logger.error("dai", "start share live to TL kuplayId = " + live_kuplay_id + " , videoUrl = " + url);
        PostSendRequest req = new PostSendRequest();
        PostSendRequest.Request request = new PostSendRequest.Request();
        String content = mApplication.getString(R.string.share_live_share_group_hint, UtilsFactory.accountUtils().getProfileName());
        // An empty or null cover image falls back to the current profile image, so "" becomes
        // getProfileImage().
        String share_image = TextUtils.isEmpty(image) ? UtilsFactory.accountUtils().getProfileImage() : image;

        req.setTimestamp(UtilsFactory.timestampUtils().getTime());
        HashMap<String, String> shareMap = new HashMap<>();
        // Keys as stored: the cover image goes under ShareUrl, the url argument under liveId, the
        // live id under kuplayId and the generated hint text under content.
        shareMap.put("ShareUrl", share_image);
        shareMap.put("liveId", url);
        shareMap.put("kuplayId", live_kuplay_id);
        shareMap.put("content", content);
        request.shareMap = shareMap;
        request.shareTo = PostSendRequest.ShareType.NEARBY;
        request.type = 7;
        req.setRequest(request);
        // run() dispatches the request.
        req.run();

    }

    @Override
    public ElnolinUser getElnolinUser(String uid) {
        Log.i("dai", "Callback getElnolinUser  uid = " + uid);
        if (!TextUtils.isEmpty(uid)) {
            try {
                DataResponse<People2> response = ServerManager.getService(mApplication).getProfile(uid);
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    People2 data = response.getData();
                    ElnolinUser elnolinUser = new ElnolinUser();
                    // The count is turned into a string and parsed back, e.g. 12 becomes "12" and
                    // then 12; a value that parseInt cannot read as an int throws and ends in
                    // null.
                    String followerNumStr = "" + data.getFollowerNum();
                    Log.i("dai", "followerNum =" + followerNumStr);
                    elnolinUser.setFollowerNum(Integer.parseInt(followerNumStr));
                    double distance = data.getDistance();
                    elnolinUser.setDistance(UtilsFactory.tools().toDistanceDecimal(distance));
                    elnolinUser.setProfileImageURL(data.getProfileImageURL());
                    elnolinUser.setAnchor(data.getAnchor());
                    elnolinUser.setBirthDate(data.getBirthDate());
                    String followingNumStr = "" + data.getFollowingNum();
                    elnolinUser.setFollowingNum(Integer.parseInt(followingNumStr));
                    // A null gender throws NullPointerException here, which the catch turns into a
                    // null result.
                    elnolinUser.setGender(data.getGender().toString());
                    elnolinUser.setKid("" + data.getKuplayId());
                    elnolinUser.setLastActiveTime(data.getLastActiveTime());
                    elnolinUser.setLiked(data.isLiked());
                    elnolinUser.setLikedYou(data.isLikedYou());
                    elnolinUser.setName(data.getName());
                    elnolinUser.setNid(data.getNid());
                    elnolinUser.setUid(data.getUid());
                    // The level is not sent by the server; it is computed locally from the score.
                    int level = LevelBenefitUtils.praseScore(data.getScore());
                    elnolinUser.setLevel(level);
                    return elnolinUser;
                }
                // Reached only when the response was unusable; control falls through to return
                // null.
                Log.i("dai", "Retrofit response Null");
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public void setFollow(boolean follow, String liker) {
        LikeRequest req = new LikeRequest();
        req.setUid(liker, UtilsFactory.accountUtils().getUid());
        req.run();
    }

    @Override
    public int getDayCoins(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            if (pid.equals(UtilsFactory.accountUtils().getUid())) {
                long takeTime = SharedPref.getTakeGiftTime(mApplication, pid);
                if (UtilsFactory.timestampUtils().checkIsOneDay(takeTime)) {
                    return -1;
                } else {
                    return LevelBenefitUtils.getInstance(mApplication, pid).getDayCoins();
                }
            }
        }
        return -1;
    }

    @Override
    public int receiveDayCoins(String pid) {
        if (!TextUtils.isEmpty(pid) && pid.equals(UtilsFactory.accountUtils().getUid())) {
            try {
                // The amount is read before the request so the local credit and the dialog use the
                // benefit in force when the claim was made.
                int dayCoins = LevelBenefitUtils.getInstance(mApplication, pid).getDayCoins();
                DataResponse<UpdateCoinsRequest.Response> res =
                        ServerManager.getService(mApplication).updateCoin(new UpdateCoinsRequest.Request());
                int code = res != null ? res.getCode() : -1;
                if (res != null) {
                    if (code == 0) {
                        // On success the coins are added locally and the claim time is stored,
                        // which makes getDayCoins return -1 while checkIsOneDay holds for that
                        // time.
                        CharmDbHelper.getInstance(mApplication).addCoins(dayCoins);
                        SharedPref.setTakeGiftTime(mApplication, UtilsFactory.accountUtils().getUid(),
                                UtilsFactory.timestampUtils().getTime());
                        // The dialog cannot be cancelled and receives the amount as a string, e.g.
                        // 30 becomes "30".
                        ShareCoinsDialogFramgnet shareCoinsDialog = new ShareCoinsDialogFramgnet();
                        shareCoinsDialog.setCancelable(false);
                        Bundle args = new Bundle();
                        args.putString("coins", dayCoins + "");
                        shareCoinsDialog.setArguments(args);
                        try {
                            // If there is no top FragmentActivity or showing fails, the exception
                            // is swallowed; the coins and claim time are already saved and
                            // analytics are still sent.
                            FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
                            shareCoinsDialog.show(activity.getSupportFragmentManager()
                                    , null);
                        } catch (Exception e) {
                        }
                        UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_get_coins);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_get_coins);
                    } else if (code == 58) {
                        // The day gift was already taken: remember the time anyway
                        SharedPref.setTakeGiftTime(mApplication, UtilsFactory.accountUtils().getUid(),
                                UtilsFactory.timestampUtils().getTime());
                    } else {
                        // Any other code is handed to the shared response handler together with
                        // the current token.
                        UtilsFactory.responseUtils().responseCode(code, false, UtilsFactory.accountUtils().getToken());
                    }
                    // The caller gets the raw code: 0, 58 or whatever else the server returned.
                    return res.getCode();
                }
            } catch (Exception e) {
            }

        }
        return -1;
    }

    @Override
    public void updateCoins(String uid, int coins) {
        if (!TextUtils.isEmpty(uid)) {
            if (uid.equals(UtilsFactory.accountUtils().getUid())) {
                CharmDbHelper.getInstance(mApplication).updateCoins(coins);
            }
        }
    }

    @Override
    public void startProfile(Context context, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            ProfileScreenActivity.startProfileScreen(context, uid);
        }
    }

    @Override
    public void sendLog(String tag, String log) {
        Logger.error(tag, log);
    }

    @Override
    public void displayImage(ImageView imageView, String url, int defaultImageResId, int type) {
        ImageCreater imageBuilder = ImageCreater.getImageBuilder(mApplication, defaultImageResId);
        switch (type) {
            case 0:
                imageBuilder.displayImage(imageView, url);
                break;

            case 1:
                imageBuilder.displayRoundedImage(imageView, url);
                break;

            case 2:
                imageBuilder.displayCircleImage(imageView, url);
                break;

            case 3:
                imageBuilder.displayCircleImage(imageView, url, R.drawable.user_default);
                break;
        }
    }

    @Override
    public void displayImage(ImageView imageView, int url, int defaultImageResId, int type) {
        ImageCreater imageBuilder = ImageCreater.getImageBuilder(mApplication, defaultImageResId);
        switch (type) {
            case 0:
                imageBuilder.displayImage(imageView, url);
                break;

            case 1:
                imageBuilder.displayRoundedImage(imageView, url);
                break;

            case 2:
                imageBuilder.displayCircleImage(imageView, url);
                break;
        }
    }

    @Override
    public File loadImageFromUrl(String url) {
        ImageCreater.getImageBuilder(mApplication, ImageCreater.SIZE_NORMAL);
        return ImageCreater.downloadImage(mApplication, url);
    }

    @Override
    public void shareToFacebook(boolean isLive, String live_kuplay_id, String url, String image, String text) {
        if (TextUtils.isEmpty(text)) {
            // An empty text becomes the same hint string used for timeline shares.
            text = mApplication.getString(R.string.share_live_share_group_hint,
                    UtilsFactory.accountUtils().getProfileName());
        }
        Log.e("dai", "Live Share To Facebook\n" +
                "kuplayID = " + live_kuplay_id + "\n" +
                "coverImageUrl = " + image + "\n" +
                "htmlUri = " + url + "\n" +
                "content = " + text);

        // Copies into final locals so the anonymous callback and Runnable can capture them.
        final String finalText = text;
        final String coverImageUrl = image;
        final String htmlUri = url;
        ImageCreater imageBuilder = ImageCreater.getImageBuilder(mApplication, ImageCreater.SIZE_NORMAL);
        imageBuilder.getImageResize(image, new ImageCreater.OnImageResizeWithWHComplete() {
            @Override
            public void onImageResizeComplete(byte[] bytes, int width, int height) {
                // The download and share run on a separate thread, not on the thread that
                // delivered the resize result.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("tubing", "run: download iamge ");
                        ImageCreater.getImageBuilder(mApplication, ImageCreater.SIZE_NORMAL);
                        File imgFile = ImageCreater.downloadImage(mApplication, coverImageUrl);
                        // When the download yields no file, nothing is shared and the caller is
                        // not told.
                        if (imgFile != null) {
                            String imagePathFile = imgFile.toURI().toString();
                            Log.i("dai","fileStr : "+imagePathFile);
                            Location mLocation = UtilsFactory.locationUtils().getLocation();
                            // Without a known location, latitude and longitude are sent as 0, 0.
                            double lon = 0, lat = 0;
                            if (mLocation != null) {
                                lat = mLocation.getLatitude();
                                lon = mLocation.getLongitude();
                            }
                            List<String> imgFiles = null;
                            if (!TextUtils.isEmpty(imagePathFile)) {
                                imgFiles = new ArrayList<>();
                                imgFiles.add(imagePathFile);
                            }
                            ShareTools.shareToFacebook(finalText, imgFiles, htmlUri, null, lat, lon);
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public void requestFacebookPublish(Activity activity, CallbackManager callbackManager, final ValueCallback callback) {
        if (activity != null && callbackManager != null) {
            ShareTools.requestFacebookPublish(activity, callbackManager, new ShareTools.OnGetPublish() {
                @Override
                public void onGetPublish(final boolean success) {
                    Logger.error("Live", "--set--live share to facebook " + success);
                    // The result is posted to the main looper so the live module's callback always
                    // runs on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.getValue(success);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void updateKuplayProfile() {
        String kuplayUrl = UtilsFactory.accountUtils().getProfileImage();
        if (TextUtils.isEmpty(kuplayUrl)) {
            return;
        }
        UtilsFactory.accountUtils().updateKuplayUrl(kuplayUrl);
    }

    @Override
    public boolean canLive() {
        String developerLive = SharedPref.getDeveloperLive(mApplication);
        // Anchors are allowed to go live.
        boolean canLive = UtilsFactory.accountUtils().getAnchor();
        if (TextUtils.isEmpty(developerLive) || !Boolean.parseBoolean(developerLive)) {
            return canLive;
        }
        return true;
    }

    @Override
    public int getLevel() {
        return LevelBenefitUtils.getInstance(mApplication, UtilsFactory.accountUtils().getUid()).getLevel();
    }

    @Override
    public void showReportDialog(String uid) {
        ReportDialogFragment dialogFragment = new ReportDialogFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putBoolean("is_person", true);
        dialogFragment.setArguments(args);
        try {
            FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
            dialogFragment.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
        }
    }

    @Override
    public Location getLocation() {
        Location location = UtilsFactory.locationUtils().getLocation();
        if (location == null) {
            location = UtilsFactory.locationUtils().fakeLocation();
        }
        return location;
    }

    @Override
    public int getEnvironment() {
        return (UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE)
                ? 0 : 1;
    }

    @Override
    public void sendAnalytics(String data) {
        UtilsFactory.analyticsUtils().sendAnalytics(data);
    }

    @Override
    public String getDeveloperLiveUrl() {
        return SharedPref.getDeveloperLive(mApplication);
    }

    @Override
    public void addGooglePayOrder(String orderNum, String payType) {
        Logger.i("googlePay", "addGooglePayOrder");
        Logger.i("googlePay", "orderNo : " + orderNum);
        Logger.i("googlePay", "sku : " + payType);
        GoogleRecharge.getInstall().creatOrder(orderNum, payType);
    }

    @Override
    public void checkOrder() {
        GoogleRecharge.getInstall().init(UtilsFactory.getApplication());
    }

    @Override
    public void openLiveRequest() {
        String uid = UtilsFactory.accountUtils().getUid();
        if (!TextUtils.isEmpty(uid)) {
            OpenLiveRequest openLiveRequest = new OpenLiveRequest();
            openLiveRequest.setRequest(uid);
            openLiveRequest.run();
        }

    }

    /**
     * 判断是否是正式版本
     */
    @Override
    public boolean isRelease() {
        return UtilsFactory.build().getAppMode() == AppMode.APP_PROD_RELEASE_MODE;
    }

    @Override
    public void onShareLiveToGroup(FragmentActivity act, boolean isLiving, String id, String coverUri, String liveUrl
            , String live_nick, final ValueCallback callback) {
        MyGroupCache myGroupCache = MyGroupCache.getCache(mApplication, UtilsFactory.accountUtils().getUid());
        List<String> list = myGroupCache.getList();
        if (list == null || list.size() <= 0) {
            final MessageDialogFragment fragment = new MessageDialogFragment();
            // The pressed state must be added before the empty state set, because
            // StateListDrawable uses the first match and the empty set matches every state.
            StateListDrawable btnDrawable = new StateListDrawable();
            Drawable pressedDrawable =
                    DrawableColorUtil.getHalfCircleDrawable(act, R.color.red_pressed);
            btnDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            btnDrawable.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(act, R.color.red));
            fragment.setNextColor(btnDrawable);
            fragment.show(act.getSupportFragmentManager()
                    , R.string.share_Live_fail_content, 0,
                    R.string.cancel, new MessageDialogFragment.IDismissListener() {
                        @Override
                        public void onDismiss() {
                            if (callback != null) {
                                callback.getValue();
                            }
                        }

                        @Override
                        public void onClick(DialogFragment dialogFragment, boolean positive) {
                            if (positive) {
                                // Only the positive button dismisses here; state loss is allowed
                                // so the call works after the activity has saved its state.
                                fragment.dismissAllowingStateLoss();
                            }
                        }
                    }, 0);
        } else {
            if (TextUtils.isEmpty(live_nick)) {
                // An empty nickname falls back to the current profile name.
                live_nick = UtilsFactory.accountUtils().getProfileName();
            }
            ShareLiveDialog dialog = new ShareLiveDialog();
            Bundle args = new Bundle();
            args.putBoolean("isHost", isLiving);
            args.putString("liveUrl", liveUrl);
            args.putString("liveNick", live_nick);
            args.putString("liveKid", id);
            args.putSerializable("callback", callback);
            dialog.setArguments(args);
            // This dialog uses the platform fragment manager, while the message dialog above uses
            // the support manager.
            dialog.show(act.getFragmentManager(), null);
        }
    }

    @Override
    public String getCurrentUserName() {
        return UtilsFactory.accountUtils().getProfileName();
    }

    @Override
    public void onSendAppsFlyer(String link) {
        if (!TextUtils.isEmpty(link)) {
            if (link.equals("live_room_gift_clap_activity"))
                UtilsFactory.analyticsUtils().sendAdjustEvent(R.string.adjust_token_live_room_gift_clap_activity);
        }
    }

    @Override
    public boolean isFollow(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            PeopleCache peopleCache = PeopleCache.getInstance(mApplication);
            co.elnolin.commons.http.account.Profile.Extend cache = peopleCache.getFromDBCache(uid, false);
            if (cache != null) {
                return cache.isFollowed();
            }
        }
        return false;
    }

    @Override
    public boolean initface() {
        String facePath = UtilsFactory.fileUtils().FACE_PATH;
        File facePachFile = new File(facePath);
        if (!facePachFile.exists()) {
            UtilsFactory.fileUtils().copyAssetsToSD("faceeff", "faceeff");
            return false;
        }
        return false;
    }

    @Override
    public void onShareLiveToSystem(Context activity,String content) {
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content + " " + activity.getString(R.string.share_elnolin_url));
            activity.startActivity(Intent.createChooser(intent, "choose"));
        }
    }

    @Override
    public boolean isShowLiveHit() {
        boolean liveHit = SharedPref.getLiveHit(mApplication);
        if (liveHit) {

            return true;

        } else {

            SharedPref.setLiveHit(mApplication, true);

            return false;

        }
    }

    @Override
    public void startWithDraw(Activity activity, int totalIncome, int totalCost) {
        if (activity != null) {
            Intent intent = new Intent(activity, WithdrawMainActivity.class);
            intent.putExtra("candy", totalIncome);
            intent.putExtra("spent", totalCost);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean checkLiveVersion(Activity activity) {
        return SysSetting.checkLiveVersion(activity);
    }

    @Override
    public void LiveVersionError(Activity activity) {
        Intent intent=new Intent();
        intent.setClass(activity, LiveVersionErrorActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void OpenWebScreen(Activity activity,int code,String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent=new Intent(activity, HtmlActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("hide_title",true);
        intent.putExtra("full_screen",true);
        activity.startActivityForResult(intent,code);
    }

    @Override
    public void watchingLive(boolean state) {
        if (state) {
            UtilsFactory.PointUtils().startWatchLive();
        } else {
            UtilsFactory.PointUtils().stopWatchLive();
        }
    }

    @Override
    public void getPoint(final ValueCallback callback) {
        final WeakReference weakReference = new WeakReference(callback);
        final GetPointUserRequest request = new GetPointUserRequest();
        request.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                if (weakReference != null && weakReference.get() != null) {
                    ((ValueCallback) weakReference.get()).getValue(request.getData().getCoin());
                }
            }

            @Override
            public void onFail() {

            }
        });
        request.run();
    }

}
