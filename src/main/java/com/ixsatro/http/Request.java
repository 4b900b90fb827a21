/*
 * Builds the app's API calls and puts them on Volley queues. Each public method packs its
 * arguments into a map of string form fields. It hands that map, an endpoint path and a Result
 * subclass to a private helper, which wraps them in a DamitvRequest aimed at Constants.API_HOST
 * plus the path, with a ResponseListener built from the result class and the caller's
 * ResultCallback. Instances are cached by request tag in a static map through getRequest and share
 * one main queue, which SytaviaAPPManager owns. Login responses pass through LoginResultCallback,
 * which stores the returned user and queues three follow-up requests before it hands the result to
 * the caller.
 */
package com.ixsatro.http;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.util.LocalManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.config.Constants;
import com.ixsatro.http.rs.ActiveInfoResultList;
import com.ixsatro.http.rs.AdCateResultList;
import com.ixsatro.http.rs.AdResultList;
import com.ixsatro.http.rs.AddUpResult;
import com.ixsatro.http.rs.AlbumListResult;
import com.ixsatro.http.rs.AlbumResult;
import com.ixsatro.http.rs.AnchorInfoResult;
import com.ixsatro.http.rs.AnchorResultList;
import com.ixsatro.http.rs.AuthTypeResultList;
import com.ixsatro.http.rs.BankInfoResult;
import com.ixsatro.http.rs.BgImageResult;
import com.ixsatro.http.rs.CheckVideoResult;
import com.ixsatro.http.rs.CheckinResult;
import com.ixsatro.http.rs.CloudVideoResultList;
import com.ixsatro.http.rs.CommentResult;
import com.ixsatro.http.rs.CommentResultList;
import com.ixsatro.http.rs.EndLiveAfterInfoResult;
import com.ixsatro.http.rs.ExchangeInfoResult;
import com.ixsatro.http.rs.ExchangeRecordInfoResult;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.http.rs.FousLiveListResult;
import com.ixsatro.http.rs.GetNoticeResult;
import com.ixsatro.http.rs.GiftResultList;
import com.ixsatro.http.rs.GiveGiftResult;
import com.ixsatro.http.rs.GoddessIndexResultList;
import com.ixsatro.http.rs.GoddessNewsResultList;
import com.ixsatro.http.rs.GoddessStoryDetailResult;
import com.ixsatro.http.rs.GuessYouLikeResultList;
import com.ixsatro.http.rs.HotActivityResult;
import com.ixsatro.http.rs.LiveInfoResult;
import com.ixsatro.http.rs.LiveRecommendVideoResultList;
import com.ixsatro.http.rs.LiveVideoResult;
import com.ixsatro.http.rs.LiveVideoResultList;
import com.ixsatro.http.rs.MessageResultList;
import com.ixsatro.http.rs.MessageTypeResult;
import com.ixsatro.http.rs.NearFriendResultList;
import com.ixsatro.http.rs.OrderDetailResult;
import com.ixsatro.http.rs.OrderRecordResultList;
import com.ixsatro.http.rs.OrderResult;
import com.ixsatro.http.rs.PaperDetailResult;
import com.ixsatro.http.rs.PaperListResult;
import com.ixsatro.http.rs.PushTokenResult;
import com.ixsatro.http.rs.QiNiuResult;
import com.ixsatro.http.rs.RankResultList;
import com.ixsatro.http.rs.RechargeTypeResultList;
import com.ixsatro.http.rs.RecommentTagResultList;
import com.ixsatro.http.rs.Result;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.http.rs.TagResultList;
import com.ixsatro.http.rs.UpdateVersionResult;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.http.rs.UserResultList;
import com.ixsatro.http.rs.VerifiedAnchorResult;
import com.ixsatro.http.rs.VideoResultList;
import com.ixsatro.http.rs.WxPayInfoResult;
import com.ixsatro.http.rs.XmppConfigResult;
import com.ixsatro.model.Gift;
import com.ixsatro.model.PushToken;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.SpUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance exists per request tag. The constructor is private, so callers obtain instances
 * through getRequest, which creates one on first use and reuses it afterwards.
 */
public class Request {

    /**
     * Tag used for the URL log written by postRequest and testRequest.
     */
    private static final String TAG = "Request";
    /**
     * Form-field names shared by many endpoints. The package-private ones (ORDER to SHOW_TYPE) can
     * also be read from elsewhere in the package.
     */
    private static final String UID = "uid";
    private static final String PID = "pid";
    private static final String TYPE = "type";
    private static final String ID = "id";
    private static final String OID = "oid";
    private static final String CID = "cid";
    static final String ORDER = "order";
    static final String LIMIT = "limit";
    static final String OFFSET = "offset";
    static final String SHOW_TYPE = "show_type";
    private static final String CATE_ID = "cate_id";
    private static final String CONTENT = "content";
    private static final String AID = "aid";
    /**
     * Set to true by cancel. From then on, postRequest and testRequest return before queuing
     * anything. cancel also removes this instance from the cache, so the next getRequest for the
     * same tag builds a new instance whose flag starts false.
     */
    boolean hasStop = false;

    /**
     * mContext keeps the caller's context for toasts and Controller. Every request instead gets
     * the application context from SytaviaAPPManager, so a queued request does not hold the
     * caller's context.
     */
    private Request(Context context, String mRequestTag) {
        mContext = context;
        mApplicationContext = SytaviaAPPManager.getInstance().getContext();
        // The file queue is static and is built only by the first constructor call, with
        // MultiPartStack as its HTTP stack. Later instances reuse it.
        if (mFileRequestQueue == null) {
            mFileRequestQueue = Volley.newRequestQueue(context, new MultiPartStack(), 1);
        }
        // The main queue is the one SytaviaAPPManager owns, so it is shared by every Request
        // instance.
        mRequestQueue = SytaviaAPPManager.getInstance().mRequestQueue;
        this.mRequestTag = mRequestTag;
    }

    /**
     * Maps each request tag to its live instance. Because the map is static, an instance outlives
     * the screen that created it until cancel removes it.
     */
    private static HashMap<String, Request> mHashRequest = new HashMap<String, Request>();

    private static Request sRequest;

    /**
     * A null context falls back to the application context. The context matters only when a new
     * instance is made. For example, getRequest(screenA, "home") followed by getRequest(screenB,
     * "home") returns the first instance, and its toasts still use screenA.
     */
    public static Request getRequest(Context context, String requestTag) {
        if (context == null) {
            context = SytaviaAPPManager.getInstance().getContext();
        }
        Request request = mHashRequest.get(requestTag);
        if (request == null) {
            request = new Request(context, requestTag);
            mHashRequest.put(requestTag, request);
        }
        return request;
    }

    /**
     * Used for toasts and for Controller.getInstance in the login path. It may be the application
     * context when getRequest was passed null.
     */
    private Context mContext;
    private Context mApplicationContext;

    /**
     * Same object as SytaviaAPPManager's queue, so adding to it or stopping it affects every
     * instance.
     */
    private RequestQueue mRequestQueue;
    private static RequestQueue mFileRequestQueue;
    private String mRequestTag;

    /**
     * Removes every request on either queue whose tag equals this instance's tag, then sets
     * hasStop and drops this instance from the cache. Callbacks of the cancelled requests are not
     * delivered through the queue, and later postRequest calls on this instance do nothing.
     */
    public void cancel() {
        mRequestQueue.cancelAll(mRequestTag);
        mFileRequestQueue.cancelAll(mRequestTag);
        hasStop = true;
        mHashRequest.remove(mRequestTag);
    }

    /**
     * Stops the dispatchers of both queues. Both queues are shared, so this halts requests for
     * every tag, not only this one.
     */
    public void terminate() {
        mRequestQueue.stop();
        mFileRequestQueue.stop();
    }

    /**
     * Builds the same DamitvRequest as postRequest but passes a null callback to the
     * ResponseListener. It sets no tag, does not check hasStop and writes no log.
     */
    private <T, V extends Result<T>> void postRequest2(String path, Map<String, String> body, Class<V> retType) {
        DamitvRequest<T, V> request = new DamitvRequest<T, V>(mApplicationContext, Constants.API_HOST + path, body, new ResponseListener<T, V>(retType, null));
        mRequestQueue.add(request);
    }

    /**
     * Main path for form requests. The result class picks the response type V, and the callback
     * receives that type.
     */
    private <T, V extends Result<T>> void postRequest(String path, Map<String, String> body, Class<V> retType, ResultCallback<V> callback) {
        // After cancel, the method returns here, so the caller's callback is never called for this
        // request.
        if (hasStop) {
            return;
        }
        LogUtils.e(TAG, Constants.API_HOST + path);
        // Only the field names reach the log sender, not their values. body must not be null,
        // because keySet is read here.
        SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "Url : " + Constants.API_HOST + path + "\n requestKeys = " + body.keySet().toString());
        DamitvRequest<T, V> request = new DamitvRequest<T, V>(mApplicationContext, Constants.API_HOST + path, body, new ResponseListener<T, V>(retType, callback));
        // The tag is what lets cancel find this request on the queue.
        request.setTag(mRequestTag);
        mRequestQueue.add(request);
    }

    /**
     * Uses the same hasStop guard, logging, tagging and queuing as postRequest.
     * loadRecommendLiveList is its caller in this class.
     */
    private <T, V extends Result<T>> void testRequest(String path, Map<String, String> body, Class<V> retType, ResultCallback<V> callback) {
        if (hasStop) {
            return;
        }
        LogUtils.e(TAG, Constants.API_HOST + path);
        SytaviaAPPManager.getInstance().getCallback().sendLog("Live", "Url : " + Constants.API_HOST + path + "\n requestKeys = " + body.keySet().toString());
        DamitvRequest<T, V> request = new DamitvRequest<T, V>(mApplicationContext, Constants.API_HOST + path, body, new ResponseListener<T, V>(retType, callback));
        request.setTag(mRequestTag);
        mRequestQueue.add(request);
    }

    /**
     * Multipart variant: the form fields go into a MultiPartRequest, the file is attached under
     * fileParamName, and the request is added to the main queue. It sets no tag and does not check
     * hasStop.
     */
    private <T, V extends Result<T>> void postRequest(String path, Map<String, String> body, String fileParamName,
                                                      File file, Class<V> retType, ResultCallback<V> callback) {
        MultiPartRequest<T, V> request = new MultiPartRequest<T, V>(mApplicationContext, Constants.API_HOST + path, body, new ResponseListener<T, V>(retType, callback));
        request.addFile(fileParamName, file);
        mRequestQueue.add(request);
    }

    /**
     * 检测手机号是否可以注册
     * 
     * @param mobile
     *            手机号码
     */
    public void checkMobileAndPwd(String mobile, String pwd, ResultCallback<SimpleResult> callback) {
        // userpwd is sent only when pwd is not empty. For example, checkMobileAndPwd("138...", "",
        // cb) sends just the mobile field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        if (!StringUtils.isEmpty(pwd)) {
            params.put("userpwd", String.valueOf(pwd));
        }
        postRequest("/user/check_mob_register", params, SimpleResult.class, callback);
    }

    public void messageIgnore(ResultCallback<SimpleResult> callback) {
        // An empty map is still needed because postRequest reads body.keySet() for logging.
        Map<String, String> params = new HashMap<String, String>();
        postRequest("/user/message_ignore", params, SimpleResult.class, callback);
    }

    /**
     * 发送验证码
     */
    public void sendSMSToMobile(String mobile, int type, ResultCallback<SimpleResult> callback) {
        // The numeric type is sent as its decimal text, so 2 becomes "2".
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        postRequest("/send_sms/send", params, SimpleResult.class, callback);
    }

    public void checkCodeAndSave(String mobile, String type, String code, String userpwd, String conUserpwd,
            ResultCallback<SimpleResult> callback) {
        // All five fields are put as given, with no check for empty values. The password and its
        // confirmation are sent side by side under separate keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("code", code);
        params.put("userpwd", userpwd);
        params.put("con_userpwd", conUserpwd);
        postRequest("/send_sms/check_code_and_save", params, SimpleResult.class, callback);
    }

    public void checkSMSCode(String mobile, String code, ResultCallback<SimpleResult> callback) {
        // Sends the mobile number and code to the check endpoint. The result arrives through
        // callback as a SimpleResult.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        postRequest("/send_sms/check_code", params, SimpleResult.class, callback);
    }

    public void login(User user, ResultCallback<UserResult> callback) {
        // Fields are copied from the User as they are, even when null. The caller fills username,
        // password or openid depending on the login type.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", user.getUsername());
        params.put("userpwd", user.getUserpwd());
        params.put("type", user.getType());
        params.put("openid", user.getOpenid());
        params.put("sso_type", user.getSso_type());
        params.put("nick", user.getNick());
        params.put("sex", user.getSex());
        params.put("head_image_url", user.getHead_image_url());
        params.put("umeng_app_key", AndroidUtils.getUmengAppKey(mApplicationContext));
        String device_token = "test";
        LogUtils.d("xx", "device_token = " + device_token);
        params.put("umeng_device_token", device_token);
        // mi_uid is the only login field left out when null.
        if (user.getMi_uid() != null) {
            params.put("mi_uid", user.getMi_uid());
        }
        // The wrapper keeps the submitted user, so credentials the server does not return can be
        // copied onto the returned user.
        postRequest("/user/login", params, UserResult.class, new LoginResultCallback(callback, user));
    }
    
    public void authLogin(User user, ResultCallback<UserResult> callback) {
        // The SMS code travels in the User's userpwd field and is sent as "code". The caller must
        // put the code there before calling.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", user.getUsername());
        params.put("code", user.getUserpwd());
        params.put("umeng_app_key", AndroidUtils.getUmengAppKey(mApplicationContext));
        String device_token = "test";
        params.put("umeng_device_token", device_token);
        // The same wrapper as login is used. Because LoginResultCallback copies getUserpwd into
        // the stored user, the stored userpwd becomes the SMS code after this login.
        postRequest("/send_sms/check_code_sms_login", params, UserResult.class, new LoginResultCallback(callback, user));
    }

    /**
     * Inner class, not static, so it can call Request.this methods and use mContext. The follow-up
     * requests it starts therefore run on the same instance and tag as the login.
     */
    class LoginResultCallback implements ResultCallback<UserResult> {
        /**
         * The caller's callback. It may be null, and onCallback checks it before use.
         */
        ResultCallback<UserResult> callback;
        private User mUser;
        private UserResult userResult;

        public LoginResultCallback(ResultCallback<UserResult> callback, User user) {
            this.callback = callback;
            this.mUser = user;
        }

        /**
         * Called with the parsed login response. instance is dereferenced without a null check.
         */
        @Override
        public void onCallback(UserResult instance) {
            userResult = instance;
            if (instance.isSuccess()) {
                // On success, the server's user object becomes the stored user.
                User user = instance.getResult_data();
                // username, userpwd, openid and type come from the submitted user. All other
                // fields keep the server's values.
                user.setUsername(mUser.getUsername());
                user.setUserpwd(mUser.getUserpwd());
                user.setOpenid(mUser.getOpenid());
                user.setType(mUser.getType());
                // mUser must be replaced before getAnchorHouseForLogin runs, because that method
                // reads mUser.getUid(). Without this line it would use the submitted user's uid,
                // which the login methods never set.
                this.mUser = user;
                // The user is stored in both holders so that code reading either one sees the same
                // logged-in user.
                SytaviaAPPManager.getInstance().setUser(user);
                Controller.getInstance(mContext).setUser(user);
                // All three follow-ups are queued through postRequest and are not awaited. The
                // caller's callback below runs before any of their responses, and a cancel on this
                // tag drops the ones still pending.
                loadPushTokenForLogin(user);
                getGiftForLogin();
                getAnchorHouseForLogin();

            }
            // The caller is told about failures too. Only success triggers the storing and the
            // follow-ups above.
            if (callback != null) {
                callback.onCallback(userResult);
            }
        }

        /**
         * Saves the publish URL and CDN from the push-token response into SpUtils. A network error
         * shows a short toast built from a string resource. Any other failure shows the server's
         * message in a long toast.
         */
        public void loadPushTokenForLogin(User user) {
            Request.this.loadPushToken(user.getUid(), new ResultCallback<PushTokenResult>() {

                @Override
                public void onCallback(PushTokenResult instance) {
                    if (instance.isSuccess()) {
                        PushToken data = instance.getResult_data();
                        String publish_url = data.getPublish_url();
                        String cdn = data.getCdn();
                        SpUtils.setLiveUrl(publish_url);
                        SpUtils.setCdn(cdn);
                    } else if (instance.isNetworkErr()) {
                        ToastUtil.showToast(mContext, R.string.not_active_network, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, instance.getMsg(mContext), Toast.LENGTH_LONG);
                    }
                }
            });
        }

        /**
         * On success, the gift list is turned into JSON with Gson and stored through
         * SpUtils.setGiftList. On failure, the server's message is shown as a toast.
         */
        public void getGiftForLogin() {
            Request.this.getGiftList(0, 20, new ResultCallback<GiftResultList>() {
                @Override
                public void onCallback(GiftResultList instance) {
                    if (instance.isSuccess()) {
                        List<Gift> gifts = instance.getResult_data();
                        Gson gson = new Gson();
                        SpUtils.setGiftList(gson.toJson(gifts));
                    } else {
                        ToastUtil.showToast(mContext, instance.getMsg(mContext), Toast.LENGTH_LONG);
                    }
                }
            });
        }

        /**
         * Uses mUser, which onCallback has already replaced with the server's user, so the uid
         * here is the one the server returned.
         */
        public void getAnchorHouseForLogin() {
            Request.this.getAnchorHouse(mUser.getUid(), new ResultCallback<LiveInfoResult>() {

                @Override
                public void onCallback(LiveInfoResult result) {
                    if (result.isSuccess()) {
                        User liveInfo = result.getLiveInfo();
                        String share_url = liveInfo.getShare_url();
                        liveInfo.getTitle();
                        liveInfo.getImage_url();
                        // Only the share URL is kept from the room info.
                        SpUtils.setLiveSharedUrl(share_url);
                    } else {
                        ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }

    /**
     * Asks for the short profile of uid. loadDetailInfo below differs only in its endpoint.
     */
    public void loadSimpleInfo(String uid, ResultCallback<UserResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/user/simple_info", params, UserResult.class, callback);
    }

    public void loadDetailInfo(String uid, ResultCallback<UserResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/user/detail_info", params, UserResult.class, callback);
    }

    /**
     * Paging values are sent as decimal text. For example, limit 20 and offset 40 send "20" and
     * "40", which asks for the third page of twenty.
     */
    public void loadFollowList(String uid, int limit, int offset, ResultCallback<UserResultList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/user/follow_list", params, UserResultList.class, callback);
    }

    /**
     * Same paging fields as loadFollowList, sent to the fans endpoint.
     */
    public void loadFanSiList(String uid, int limit, int offset, ResultCallback<UserResultList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/user/fansi_list", params, UserResultList.class, callback);
    }

    /**
     * The three follow methods send the same single to_uid field and expect the same
     * FocusStateResultList type. They differ only in endpoint.
     */
    public void loadFocusState(String to_uid, ResultCallback<FocusStateResultList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("to_uid", to_uid);
        postRequest("/user/focus_state", params, FocusStateResultList.class, callback);
    }

    public void addFollow(String to_uid, ResultCallback<FocusStateResultList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("to_uid", to_uid);
        postRequest("/user/add_follow", params, FocusStateResultList.class, callback);
    }

    public void cancleFollow(String to_uid, ResultCallback<FocusStateResultList> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("to_uid", to_uid);
        postRequest("/user/cancle_follow", params, FocusStateResultList.class, callback);
    }

    /**
     * Sends ten profile fields in full, null ones included. updatenotice and updateFirstInfo use
     * the same endpoint with smaller subsets.
     */
    public void updateInfo(User u, ResultCallback<UserCompleteInfoResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nick", u.getNick());
        params.put("sex", u.getSex());
        params.put("birthday", u.getBirthday());
        params.put("head_image_url", u.getHead_image_url());
        params.put("province", u.getProvince());
        params.put("city", u.getCity());
        params.put("signature", u.getSignature());
        params.put("tag", u.getTag());
        params.put("get_notice", u.getGet_notice());
        params.put("image_url", u.getImage_url());
        postRequest("/user/update_info", params, UserCompleteInfoResult.class, callback);
    }

    /**
     * Sends only get_notice to the profile update endpoint.
     */
    public void updatenotice(User u, ResultCallback<UserCompleteInfoResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("get_notice", u.getGet_notice());
        postRequest("/user/update_info", params, UserCompleteInfoResult.class, callback);
    }

    /**
     * Sends nick, sex and head image, a subset of the ten fields in updateInfo.
     */
    public void updateFirstInfo(User u, ResultCallback<UserCompleteInfoResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nick", u.getNick());
        params.put("sex", u.getSex());
        params.put("head_image_url", u.getHead_image_url());
        postRequest("/user/update_info", params, UserCompleteInfoResult.class, callback);
    }

    /**
     * Takes no arguments, so the body is empty.
     */
    public void loadRecommentTag(ResultCallback<RecommentTagResultList> callback) {
        postRequest("/tag/get_recomment_tag", new HashMap<String, String>(), RecommentTagResultList.class, callback);
    }

    public void updateAnchorHouse(String uid, String title, String image_url, String orientation, String cate_id,
            ResultCallback<SimpleResult> callback) {
        // The literal "cate_id" is the same key as the CATE_ID constant.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("title", title);
        params.put("image_url", image_url);
        params.put("orientation", orientation);
        params.put("cate_id", cate_id);
        postRequest("/anchor/update_house_info", params, SimpleResult.class, callback);
    }

    public void getAnchorHouse(String uid, ResultCallback<LiveInfoResult> callback) {
        // Also used by the login follow-up to read the room's share URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/anchor/get_last_house_info", params, LiveInfoResult.class, callback);
    }

    public void loadPushToken(String uid, ResultCallback<PushTokenResult> callback) {
        // Also used by the login follow-up, which saves the publish URL and CDN.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/anchor/get_push_token", params, PushTokenResult.class, callback);
    }

    public void entryHouseInfo(String uid, ResultCallback<LiveInfoResult> callback) {
        // Sends the room owner's uid to the room-entry endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/anchor/entry_house_info", params, LiveInfoResult.class, callback);
    }

    public void getXmppInfo(ResultCallback<LiveInfoResult> callback) {
        // Sends no fields and expects a LiveInfoResult.
        postRequest("/user/get_xmpp_info", new HashMap<String, String>(), LiveInfoResult.class, callback);
    }

    public void loadHouseInfo(String uid, String fetchCDN, ResultCallback<LiveInfoResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/anchor/get_house_info", params, LiveInfoResult.class, callback);
    }

    public void loadHouseInfo(String uid, ResultCallback<LiveInfoResult> callback) {
        // Sends uid alone.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/anchor/get_house_info", params, LiveInfoResult.class, callback);
    }

    public void startLive(String uid, String cdn, String send_notice, ResultCallback<XmppConfigResult> callback) {
        // send_notice is passed through as given, with no check.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("cdn", cdn);
        params.put("send_notice",send_notice);
        postRequest("/anchor/start_live", params, XmppConfigResult.class, callback);
    }

    public void startLiveElnolin(String uid, String cdn, String send_notice, ResultCallback<XmppConfigResult> callback) {
        // Unlike startLive, this version also sends the device coordinates.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("cdn", cdn);
        params.put("send_notice",send_notice);
        final SytaviaAPPManager manager = SytaviaAPPManager.getInstance();
        Location location = manager.getCallback().getLocation();
        // A null location, or either coordinate exactly 0, counts as missing. The replacement
        // Location takes index 0 of LocalManager's array as longitude and index 1 as latitude, so
        // the array needs at least two entries.
        if(location == null || location.getLongitude() == 0 || location.getLatitude() == 0){
            location = new Location("fakeLocation");
            Double[] longitudeAndLatitude = LocalManager.getLongitudeAndLatitude();
            location.setLongitude(longitudeAndLatitude[0]);
            location.setLatitude(longitudeAndLatitude[1]);
        }
        // The doubles are turned into text by string concatenation. For example, 116.4 gives
        // "116.4", but an absolute value below 0.001 gives scientific notation such as "1.0E-4".
        params.put("longitude", location.getLongitude()+"");
        params.put("latitude", location.getLatitude()+"");
        postRequest("/anchor/start_live", params, XmppConfigResult.class, callback);
    }

    public void endLive(String uid, int is_video, ResultCallback<EndLiveAfterInfoResult> callback) {
        // is_video is sent as the decimal text of the int.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("is_video", String.valueOf(is_video));
        postRequest("/anchor/end_live", params, EndLiveAfterInfoResult.class, callback);
    }

    public void loadFocusList(String uid, int limit, int offset, ResultCallback<FousLiveListResult> callback) {
        // Paged list for uid, with limit and offset sent as text.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/anchor/get_focus_list", params, FousLiveListResult.class, callback);
    }

    public void loadFocusUserVideo(String uid, int limit, int offset, int src_type, int cycle,
            ResultCallback<FousLiveListResult> callback) {
        // src_type and cycle are always sent, alongside the usual paging fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        params.put("src_type", String.valueOf(src_type));
        params.put("cycle", String.valueOf(cycle));
        postRequest("/video/follow_user_vlist", params, FousLiveListResult.class, callback);
    }

    public void loadAdCate(String projectType, int limit, int offset, ResultCallback<AdCateResultList> callback) {
        // project_type is sent as given. limit and offset are sent as text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("project_type", projectType);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/advertising/get_ad_cate", params, AdCateResultList.class, callback);
    }

    public void loadAdList(String adPositionSign, int limit, int offset, ResultCallback<AdResultList> callback) {
        // The ad position sign is always sent here, even when empty, unlike in the list loaders
        // below.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_position_sign", adPositionSign);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/advertising/get_ad_list", params, AdResultList.class, callback);
    }

    public void loadLiveList(int offset, int limit, int order_type, int order_sort, String adPositionSign, int verified_anchor,
                             ResultCallback<LiveVideoResultList> callback) {
        // ad_position_sign is added only when it is neither null nor empty, which
        // TextUtils.isEmpty checks in one call.
        Map<String, String> params = new HashMap<String, String>();
        params.put(OFFSET, String.valueOf(offset));
        params.put(LIMIT, String.valueOf(limit));
        params.put("order_type", String.valueOf(order_type));
        params.put("order_sort", String.valueOf(order_sort));
        params.put("verified_anchor", String.valueOf(verified_anchor));
        if (!TextUtils.isEmpty(adPositionSign)) {
            params.put("ad_position_sign", adPositionSign);
        }
        final SytaviaAPPManager manager = SytaviaAPPManager.getInstance();
        // The coordinates are read from the callback's location here, with no fallback, and are
        // left out when no location is available.
        Location location = manager.getCallback().getLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude()+"");
            params.put("latitude", location.getLatitude()+"");
        }
        postRequest("/anchor/live_list", params, LiveVideoResultList.class, callback);
    }

    /**
     * 获取直播推荐视屏
     */
    public void loadRecommendLiveList(ResultCallback<LiveRecommendVideoResultList> callback) {
        // The ad position sign and both paging values are fixed, so callers cannot page this list.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ad_position_sign", "recommend_live");
        params.put(OFFSET, String.valueOf(10));
        params.put(LIMIT, String.valueOf(0));
        final SytaviaAPPManager manager = SytaviaAPPManager.getInstance();
        // As in loadLiveList, the coordinates are left out when getLocation returns null, and
        // nothing is substituted.
        Location location = manager.getCallback().getLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude() + "");
            params.put("latitude", location.getLatitude() + "");
        }
        // Queued through testRequest, so the hasStop guard and the tag apply here as well.
        testRequest("/advertising/get_recommend_list", params, LiveRecommendVideoResultList.class, callback);
    }

    public void loadVideoList(int offset, int limit, int sort, int desc, String adPositionSign, String activity_id,
            ResultCallback<LiveVideoResultList> callback) {
        // The shortest of the three overloads. The two optional strings are sent only when they
        // are not empty. For example, adPositionSign null and activity_id "7" add only
        // activity_id.
        Map<String, String> params = new HashMap<String, String>();
        params.put(OFFSET, String.valueOf(offset));
        params.put(LIMIT, String.valueOf(limit));
        params.put("sort", String.valueOf(sort));
        params.put("desc", String.valueOf(desc));
        if (!TextUtils.isEmpty(adPositionSign)) {
            params.put("ad_position_sign", adPositionSign);
        }
        if (!TextUtils.isEmpty(activity_id)) {
            params.put("activity_id", activity_id);
        }
        postRequest("/video/get_list", params, LiveVideoResultList.class, callback);
    }

    public void loadVideoList(int offset, int limit, int sort, int desc, String adPositionSign, String activity_id,
            int cycle, int src_type, ResultCallback<LiveVideoResultList> callback) {
        // Adds cycle and src_type, which are always sent, to the first overload's fields.
        Map<String, String> params = new HashMap<String, String>();
        params.put(OFFSET, String.valueOf(offset));
        params.put(LIMIT, String.valueOf(limit));
        params.put("sort", String.valueOf(sort));
        params.put("desc", String.valueOf(desc));
        if (!TextUtils.isEmpty(adPositionSign)) {
            params.put("ad_position_sign", adPositionSign);
        }
        if (!TextUtils.isEmpty(activity_id)) {
            params.put("activity_id", activity_id);
        }
        params.put("cycle", String.valueOf(cycle));
        params.put("src_type", String.valueOf(src_type));
        postRequest("/video/get_list", params, LiveVideoResultList.class, callback);
    }

    public void loadVideoList(int offset, int limit, int sort, int desc, String adPositionSign, String activity_id,
            int cycle, int src_type, String cate_id, ResultCallback<LiveVideoResultList> callback) {
        // Adds cate_id, under CATE_ID, only when it is not empty. Every overload posts to the same
        // endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put(OFFSET, String.valueOf(offset));
        params.put(LIMIT, String.valueOf(limit));
        params.put("sort", String.valueOf(sort));
        params.put("desc", String.valueOf(desc));
        if (!TextUtils.isEmpty(adPositionSign)) {
            params.put("ad_position_sign", adPositionSign);
        }
        if (!TextUtils.isEmpty(activity_id)) {
            params.put("activity_id", activity_id);
        }
        if (!TextUtils.isEmpty(cate_id)) {
            params.put(CATE_ID, cate_id);
        }
        params.put("cycle", String.valueOf(cycle));
        params.put("src_type", String.valueOf(src_type));
        postRequest("/video/get_list", params, LiveVideoResultList.class, callback);
    }

    public void videoDetail(String vid, ResultCallback<LiveVideoResult> callback) {
        // Asks for one video's details by vid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        postRequest("/video/detail", params, LiveVideoResult.class, callback);
    }

    public void loadBestWeekVideo(int offset, int limit, String uid, ResultCallback<LiveVideoResultList> callback) {
        // The literal "uid" is the same key as the UID constant.
        Map<String, String> params = new HashMap<String, String>();
        params.put(OFFSET, String.valueOf(offset));
        params.put(LIMIT, String.valueOf(limit));
        params.put("uid", uid);
        postRequest("/video/get_best_week_video", params, LiveVideoResultList.class, callback);
    }

    public void loadHotActivity(ResultCallback<HotActivityResult> callback) {
        // Sends no fields.
        postRequest("/hot_activity", new HashMap<String, String>(), HotActivityResult.class, callback);
    }

    // 获取七牛图片上传凭证
    public void getImgToken(String key, ResultCallback<QiNiuResult> callback) {
        // Asks for an image upload token for the given storage key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        postRequest("/upload/get_img_token", params, QiNiuResult.class, callback);
    }

    // 获取七牛视频上传凭证
    public void getVideoToken(String key, ResultCallback<QiNiuResult> callback) {
        // Same as getImgToken, but for video uploads.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        postRequest("/upload/get_video_token", params, QiNiuResult.class, callback);
    }

    // 保存视频
    public void saveVideoData(String key, String persistentId, String title, String duration, String image_url,
                              String size, String orientation, String activityId, String cateId, ResultCallback<LiveVideoResult> callback) {
        // activity_id is sent only when activityId is not empty. All other fields, cate_id
        // included, are always sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("persistentId", persistentId);
        params.put("title", title);
        params.put("duration", duration);
        params.put("image_url", image_url);
        params.put("size", size);
        if (!StringUtils.isEmpty(activityId)) {
            params.put("activity_id", activityId);
        }
        params.put("orientation", orientation);
        params.put("cate_id", cateId);
        postRequest("/upload/save_video_data", params, LiveVideoResult.class, callback);
    }

    /**
     * 排行榜
     */
    public void loadRankingIndex(int type, int cycle, int limit, int offset, ResultCallback<RankResultList> callback) {
        // The literal keys match the TYPE, LIMIT and OFFSET constants. All four values are sent as
        // decimal text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("cycle", String.valueOf(cycle));
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        postRequest("/ranking/index", params, RankResultList.class, callback);
    }

    public void loadGuessYouLike(int limit, int offset, ResultCallback<GuessYouLikeResultList> callback) {
        // Paged recommendation list.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/recommend/guess_you_like", params, GuessYouLikeResultList.class, callback);
    }

    public void loadClosest(int limit, int offset, ResultCallback<NearFriendResultList> callback) {
        // Paged list of nearby users, with no coordinates in the request body.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/recommend/get_closest", params, NearFriendResultList.class, callback);
    }

    public void checkVerified(String uid, ResultCallback<VerifiedAnchorResult> callback) {
        // Asks the verification endpoint about uid.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/user/check_verified", params, VerifiedAnchorResult.class, callback);
    }

    public void verified(String uid, String full_name, String id_card, String card_photo1, String card_photo2,
            String card_photo3, String mobile, String bk_url, String zp_url, String typeId,
            ResultCallback<SimpleResult> callback) {
        // The identity fields and photo URLs are sent as given. Uploading the photos has to be
        // done before this call, since only their URLs are sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("full_name", full_name);
        params.put("id_card", id_card);
        params.put("card_photo1", card_photo1);
        params.put("card_photo2", card_photo2);
        params.put("card_photo3", card_photo3);
        params.put("bk_url", bk_url);
        params.put("zp_url", zp_url);
        params.put("mobile", mobile);
        params.put("type_id", typeId);
        postRequest("/user/verified", params, SimpleResult.class, callback);
        
    }

    /**
     * Does nothing when mContext is null, so no toast is shown.
     */
    private void showToast(String msg) {
        if (mContext != null) {
            ToastUtil.showToast(mContext, msg, Toast.LENGTH_LONG);
        }
    }

    public void getGoddessIndex(int limit, int offset, ResultCallback<GoddessIndexResultList> callback) {
        // Paged index list.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/goddess/index", params, GoddessIndexResultList.class, callback);
        
    }
    
    public void getGoddessNews(int limit, int offset, ResultCallback<GoddessNewsResultList> callback) {
        // Paged news list.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/goddess/news_list", params, GoddessNewsResultList.class, callback);
    }

    public void getGoddessNewsDetail(String id, ResultCallback<GoddessStoryDetailResult> callback) {
        // Asks for one news item by id.
        Map<String, String> params = new HashMap<String, String>();
        params.put(ID, id);
        postRequest("/goddess/news_detail", params, GoddessStoryDetailResult.class, callback);
    }

    // /comment/get_comment_list
    public void getCommentList(int limit, int offset, String type, String top_id, String pid,
            ResultCallback<CommentResultList> callback) {
        // pid is always sent, even when null, unlike in addComment.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        params.put(TYPE, type);
        params.put("top_id", top_id);
        params.put(PID, pid);
        postRequest("/comment/get_comment_list", params, CommentResultList.class, callback);
    }

    // 评论
    public void addComment(String type, String top_id, String content, String pid, ResultCallback<CommentResult> callback) {
        // pid is added only when StringUtils.toInt(pid) is positive. For example, "12" is sent,
        // while "0" or "-3" leaves it out and posts a top-level comment.
        Map<String, String> params = new HashMap<>();
        params.put(TYPE, type);
        params.put("top_id", top_id);
        params.put(CONTENT, content);
        if (StringUtils.toInt(pid)> 0){
            params.put(PID, pid);
        }
        postRequest("/comment/add", params, CommentResult.class, callback);
    }

    // /anchor/get_anchor_info
    public void getAnchorInfo(String uid, String oid, ResultCallback<AnchorInfoResult> callback) {
        // Sends uid and oid together.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put(OID, oid);
        postRequest("/anchor/get_anchor_info", params, AnchorInfoResult.class, callback);
    }

    // /up/add
    public void addUp(int type, String top_id, ResultCallback<AddUpResult> callback) {
        // type is sent as the decimal text of the int.
        Map<String, String> params = new HashMap<String, String>();
        params.put(TYPE, String.valueOf(type));
        params.put("top_id", top_id);
        postRequest("/up/add", params, AddUpResult.class, callback);
    }

    public void getCloudVideo(String cid, int limit, int offset, ResultCallback<CloudVideoResultList> callback) {
        // The id given as cid is sent under the uid field.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, cid);
        params.put(OFFSET, String.valueOf(offset));
        params.put(LIMIT, String.valueOf(limit));
        postRequest("/video/vlist", params, CloudVideoResultList.class, callback);
    }

    public void loadAlbumList(String cid, int limit, int offset, ResultCallback<AlbumListResult> callback) {
        // The id given as cid is sent under the uid field, with paging.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, cid);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/user/album_list", params, AlbumListResult.class, callback);
    }

    // 保存画集数据
    public void saveAlbumData(String key, String title, String description, ResultCallback<AlbumResult> callback) {
        // Records an album entry for a storage key that was already uploaded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("title", title);
        params.put("description", description);
        postRequest("/upload/save_album_data", params, AlbumResult.class, callback);
    }

    public void delUserAlbum(String album_id, ResultCallback<SimpleResult> callback) {
        // Deletes by album_id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", album_id);
        postRequest("/user/del_user_album", params, SimpleResult.class, callback);
    }

    public void loadTagList(int limit, int offset, ResultCallback<TagResultList> callback) {
        // Paged tag list.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/tag/tlist", params, TagResultList.class, callback);
    }

    // /user/message_type
    public void loadMessageType(String uid, ResultCallback<MessageTypeResult> callback) {
        // Asks for the message categories of uid.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        postRequest("/user/message_type", params, MessageTypeResult.class, callback);
    }

    // /user/get_user_message_list
    public void loadUserMessageList(String uid, String msg_type, int limit, int offset,
            ResultCallback<MessageResultList> callback) {
        // msg_type is sent as given to select one category. Paging is sent as text.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("msg_type", msg_type);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/user/get_user_message_list", params, MessageResultList.class, callback);
    }

    // /order/get_price_option
    public void loadPriceOption(ResultCallback<RechargeTypeResultList> callback) {
        // is_applepay is always "0" here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("is_applepay", "0");
        postRequest("/order/get_price_option", params, RechargeTypeResultList.class, callback);
    }
    
    // /order/create_order
    public void createOrder(String item_id, ResultCallback<OrderResult> callback) {
        // Creates an order for one item_id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("item_id", item_id);
        postRequest("/order/create_order", params, OrderResult.class, callback);
    }

    public void createOrder2(String itemId, String paymentType, boolean isInTest,
            ResultCallback<OrderResult> callback) {
        // The boolean becomes text. For example, true sends is_sandbox "YES" and false sends "NO".
        Map<String, String> params = new HashMap<String, String>();
        params.put("item_id", itemId);
        params.put("payment_type", paymentType);
        params.put("is_sandbox", isInTest? "YES" : "NO");
        postRequest("/order/create", params, OrderResult.class, callback);
        
    }

    // /order/get_weixin_order_info
    public void loadWeixinOrderInfo(String orderNo, ResultCallback<WxPayInfoResult> callback) {
        // Looks up the payment parameters for an order number that was already created.
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);
        postRequest("/order/get_weixin_order_info", params, WxPayInfoResult.class, callback);
    }

    public void loadOrderDetail(String orderNo,ResultCallback<OrderDetailResult> callback){
        // Looks up one order by order_no.
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);
        postRequest("/order/detail", params, OrderDetailResult.class, callback);
    }

    // /order/record
    public void loadOrderRecord(int limit, int offset, ResultCallback<OrderRecordResultList> callback) {
        // Paged order history.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/order/record", params, OrderRecordResultList.class, callback);
    }

    public void getExchangeRecord(int limit, int offset, ResultCallback<ExchangeRecordInfoResult> callback) {
        // Paged exchange history from the exchange endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/exchange/get_exchange_record", params, ExchangeRecordInfoResult.class, callback);
    }

    public void getPaymentType(ResultCallback<RechargeTypeResultList> callback) {
        // Sends no fields.
        postRequest("/order/get_payment_type", new HashMap<String, String>(), RechargeTypeResultList.class, callback);
    }

    // /gift/glist
    public void getGiftList(int limit, int offset, ResultCallback<GiftResultList> callback) {
        // show_type joins four type codes with commas, giving "1,2,3,4". The login follow-up also
        // calls this method to save the gift list.
        Map<String, String> params = new HashMap<String, String>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        params.put(SHOW_TYPE, "1" + "," + "2" + "," + "3" + "," + "4");
        postRequest("/gift/glist", params, GiftResultList.class, callback);
    }

    public void giveGift(String uid, String gid, String quantity, ResultCallback<GiveGiftResult> callback) {
        // quantity is passed as text, with no numeric check.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("gid", gid);
        params.put("quantity", quantity);
        postRequest("/gift/give", params, GiveGiftResult.class, callback);
    }

    // /version/index
    public void updateVersion(String version_code, int os, ResultCallback<UpdateVersionResult> callback) {
        // os is sent as the decimal text of the int. version_code is sent as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("version_code", version_code);
        params.put("os", String.valueOf(os));
        postRequest("/version/index", params, UpdateVersionResult.class, callback);
    }

    public void checkin(ResultCallback<CheckinResult> callback) {
        // Sends no fields.
        postRequest("/user/user_checkin", new HashMap<String, String>(), CheckinResult.class, callback);
    }

    public void getNoticeStatus(ResultCallback<GetNoticeResult> callback) {
        // Sends no fields.
        postRequest("/user/get_notice_status", new HashMap<String, String>(), GetNoticeResult.class, callback);
    }

    public void getFocusNotices(String uid, int get_anchor_notice, ResultCallback<GetNoticeResult> callback) {
        // get_anchor_notice is sent as the decimal text of the int.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("get_anchor_notice", String.valueOf(get_anchor_notice));
        postRequest("/user/change_foucs_user_get_notice", params, GetNoticeResult.class, callback);
    }

    // /video/delete
    public void deleteVideo(String vid, ResultCallback<SimpleResult> callback) {
        // Deletes by vid.
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", vid);
        postRequest("/video/delete", params, SimpleResult.class, callback);
    }

    // /report/add_report
    public void addReport(int type, String report_id, String report_type, String content,
            ResultCallback<SimpleResult> callback) {
        // type is sent as text. The other three fields are passed through as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put(TYPE, String.valueOf(type));
        params.put("report_id", report_id);
        params.put("report_type", report_type);
        params.put(CONTENT, content);
        postRequest("/report/add_report", params, SimpleResult.class, callback);
    }

    public void getFocusList(String uid, String oid, String offset, String limit, String aid, String type,
            ResultCallback<SimpleResult> callback) {
        // uid and type are always sent. oid, offset, limit and aid are sent only when
        // StringUtils.toInt gives a positive value. For example, offset "0" is left out on the
        // first page, while "20" is sent.
        Map<String, String> params = new HashMap<>();
        params.put(UID, uid);
        params.put(TYPE, type);
        if (StringUtils.toInt(oid) > 0) {
            params.put(OID, oid);
        }
        if (StringUtils.toInt(offset) > 0){
            params.put(OFFSET, offset);
        }
        if (StringUtils.toInt(limit) > 0){
            params.put(LIMIT,limit);
        }
        if (StringUtils.toInt(aid) >0) {
            params.put(AID,aid);
        }
        
        postRequest("/alliance/focus_user", params, SimpleResult.class, callback);
    }

    public void getUserList(String uid, String oid, String offset, String limit, String type,
            ResultCallback<SimpleResult> callback) {
        // Uses the same positive-value rule as getFocusList for oid, offset and limit, without an
        // aid field.
        Map<String, String> params = new HashMap<>();
        params.put(UID, uid);
        params.put(TYPE, type);
        if (StringUtils.toInt(oid) > 0) {
            params.put(OID, oid);
        }
        if (StringUtils.toInt(offset) > 0){
            params.put(OFFSET, offset);
        }
        if (StringUtils.toInt(limit) > 0){
            params.put(LIMIT,limit);
        }

        postRequest("/user/get_user_list", params, SimpleResult.class, callback);
    }

    public void checkNickname(String uid, String nick, ResultCallback<SimpleResult> callback) {
        // Sends uid with the nickname to check.
        Map<String, String> params = new HashMap<String, String>();
        params.put(UID, uid);
        params.put("nick", nick);
        postRequest("/user/check_nick", params, SimpleResult.class, callback);
    }

    // /hot_activity/index
    public void getActiveList(String type, int offset, int limit, int activityVideoListLimit,
            ResultCallback<ActiveInfoResultList> callback) {
        // Adding "" to an int gives the same text as String.valueOf. For example, 10 becomes "10".
        Map<String, String> params = new HashMap<>();
        params.put(TYPE, type);
        params.put(OFFSET, offset + "");
        params.put(LIMIT, limit + "");
        params.put("activity_video_list_limit", activityVideoListLimit + "");
        postRequest("/hot_activity/index", params, ActiveInfoResultList.class, callback);
    }

    public void getDynamicList(int limit, int offset, int sort, int desc, int cycle, ResultCallback<VideoResultList> callback) {
        // All five numbers are sent as decimal text.
        Map<String, String> params = new HashMap<>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        params.put("sort", String.valueOf(sort));
        params.put("desc", String.valueOf(desc));
        params.put("cycle", String.valueOf(cycle));
        postRequest("/relation/get_dynamic_lists", params, VideoResultList.class, callback);
    }

    public void getBgImages(int position, ResultCallback<BgImageResult> callback) {
        // position is sent as the decimal text of the int.
        Map<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        postRequest("/advertising/get_bg_images", params, BgImageResult.class, callback);
    }

    public void GetUserTypeList(int limit, int offset,String orderSign,String videoLimit,ResultCallback<AuthTypeResultList> callback){
        // The caller supplies the endpoint path as orderSign. It is added straight after API_HOST,
        // so it must begin with "/" like the literal paths. orderSign is not sent as a field.
        Map<String, String> params = new HashMap<>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        params.put("video_limit", videoLimit);
        postRequest(orderSign, params, AuthTypeResultList.class, callback);
    }

    public void loadAnchorSearchList(String text, int limit, int offset,ResultCallback<AnchorResultList> callback) {
        // The search text is sent as given, with paging.
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/anchor/search", params, AnchorResultList.class, callback);

    }

    /**
     * 直播排行
     */
    public void GetHouseContributionList(String uid,int limit,int offset,int cycle,ResultCallback<RankResultList> callback){
        // Paged list for one room's uid. cycle is sent as text.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        params.put("cycle", String.valueOf(cycle));
        postRequest("/anchor/get_house_contribution_list", params, RankResultList.class, callback);
    }

    public void getBankInfo(ResultCallback<BankInfoResult> callback) {
        // Sends no fields.
        postRequest("/user/get_bank_info", new HashMap<String, String>(), BankInfoResult.class, callback);

    }

    public void addBankInfo(String cardHolder,String cardNumber,String bankName, ResultCallback<SimpleResult> callback) {
        // The three card fields are passed through as given.
        Map<String, String> params = new HashMap<>();
        params.put("card_number", cardNumber);
        params.put("card_holder", cardHolder);
        params.put("bank_name", bankName);
        postRequest("/user/add_bank_info", params, SimpleResult.class, callback);
    }

    public void exchangeYb(String cashValue,ResultCallback<SimpleResult> callback){
        // The amount is sent as text under exchange_num.
        Map<String, String> params = new HashMap<>();
        params.put("exchange_num", cashValue);
        postRequest("/user/exchange_yb", params, SimpleResult.class, callback);
    }

    public void exchangeRecord(int limit,int offset,ResultCallback<PaperListResult> callback){
        // The paged overload. The other overload takes an order number and uses a different
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put(LIMIT, String.valueOf(limit));
        params.put(OFFSET, String.valueOf(offset));
        postRequest("/user/exchange_record", params, PaperListResult.class, callback);
    }

    public void exchangeRecord(String orderNo ,ResultCallback<PaperDetailResult> callback){
        // String.valueOf turns a null orderNo into the text "null", so the field is never missing.
        Map<String, String> params = new HashMap<>();
        params.put("order_no", String.valueOf(orderNo));
        postRequest("/user/exchange_detail", params, PaperDetailResult.class, callback);
    }

    /**
     * 获取兑换衣币信息
     */
    public void getItemList(ResultCallback<ExchangeInfoResult> callback){
        // Sends no fields.
        postRequest("/exchange/get_item_list", new HashMap<String, String>(), ExchangeInfoResult.class, callback);
    }

    public void updateDoExchange(String exchange_num,ResultCallback<SimpleResult> callback){
        // Sends the amount under exchange_num, the same key exchangeYb uses, but to the exchange
        // endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("exchange_num", exchange_num);
        postRequest("/exchange/do_exchange", params, SimpleResult.class, callback);
    }

    public void giveBarrage(ResultCallback<UserResult> callback){
        // Sends no fields and expects a UserResult.
        postRequest("/gift/give_barrage", new HashMap<String, String>(), UserResult.class, callback);
    }

    public void setAnchorHousePass(String pwd,ResultCallback<SimpleResult> callback){
        // The password is sent as given in the password field.
        Map<String, String> params = new HashMap<>();
        params.put("password", pwd);
        postRequest("/anchor/set_anchor_house_pass", params, SimpleResult.class, callback);
    }

    public void checkAnchorHousePass(String pass,String anchor_id,ResultCallback<SimpleResult> callback){
        // Sends the entered password together with the room's anchor_id.
        Map<String, String> params = new HashMap<>();
        params.put("password", pass);
        params.put("anchor_id", anchor_id);
        postRequest("/anchor/check_anchor_house_pass", params, SimpleResult.class, callback);
    }

    public void checkVideoPassword(String vid,ResultCallback<CheckVideoResult> callback){
        // Asks whether vid needs a password.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        postRequest("/video/check_video_password", params, CheckVideoResult.class, callback);
    }

    public void jugdeVideoPassword(String vid,String pass,ResultCallback<CheckVideoResult> callback){
        // Sends vid with the entered password.
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("password", pass);
        postRequest("/video/jugde_video_password", params, CheckVideoResult.class, callback);
    }

    public void postPaymentNotice(String purchaseData, String signature, ResultCallback<SimpleResult> callback) {
        // The purchase data and its signature are passed through unchanged, so the server receives
        // exactly the text the store returned.
        Map<String, String> params = new HashMap<>();
        params.put("inapp_purchase_data", purchaseData);
        params.put("inapp_data_signature", signature);
        postRequest("/payment_return/google_pay", params, SimpleResult.class, callback);
    }
}
