/*
 * Singleton presenter for the points screens. Each public request method lazily builds one network
 * request object, registers a callback once and runs it. The callback stores any parsed data in
 * this object's fields and posts a typed DataResult to a main-looper Handler, which fans the
 * outcome out to every attached IView. Rules and user info are kept here and read later through
 * the getters; check-in, lucky-tree and invite-limit responses travel inside the message to the
 * views. Views are added and removed directly, not through the Handler.
 */
package com.quadara.elnolin.android.point.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.point.DataResult;
import com.quadara.elnolin.android.point.controller.PointController;
import com.quadara.elnolin.android.request.CheckInPointRequest;
import com.quadara.elnolin.android.request.GetCheckInReuqest;
import com.quadara.elnolin.android.request.GetInviteLimitRequest;
import com.quadara.elnolin.android.request.GetPointRulesRequest;
import com.quadara.elnolin.android.request.GetPointUserRequest;
import com.quadara.elnolin.android.request.GetShakeTreeRequest;
import com.quadara.elnolin.android.request.ShakeTreeRequest;

import java.util.ArrayList;
import java.util.List;

public class PointPresenter implements PointController.Presenter {
    /**
     * Message codes for msg.what; each request method posts one of these, and the Handler switch
     * picks the IView callback from it.
     */
    private final int TYPE_GET_CHECKIN = 0;
    private final int TYPE_CHECKIN_RESULT = 1;
    private final int TYPE_GET_RULES = 2;
    private final int TYPE_GET_TREE = 3;
    private final int TYPE_TREE_RESULTE = 4;
    private final int TYPE_USERINFO_RESULT = 5;
    private final int TYPE_INVITE_LIMIT_RESULT = 6;
    private static PointPresenter mInstall;
    private Handler mHandler;
    private List<PointController.IView> mViews;
    /**
     * Keys matched against each rule's getKey() in parseRule; rules with other keys are skipped.
     */
    private final String RULE_TYPE_CHECKIN = "check_in";
    private final String RULE_TYPE_INVITATION = "invitation";
    private final String RULE_TYPE_ACTIVE_POINTS = "active_points";
    /**
     * Each request object is created on first use and kept for the presenter's life, so its
     * callback is registered exactly once and later calls only run it again.
     */
    private GetCheckInReuqest mGetCheckInReuqest;
    private GetPointRulesRequest mGetPointRules;
    private CheckInPointRequest mCheckInPointRequest;
    private ShakeTreeRequest mShakeTreeRequest;
    private GetShakeTreeRequest mGetShakeTreeRequest;
    private GetPointUserRequest mGetPointUserRequest;
    private GetInviteLimitRequest mGetInviteLimitRequest;

    /**
     * Filled from the user-info response in onUserInfo; zero until that request succeeds.
     */
    private int mPoins;
    private long invitedCode;


    /**
     * Set from the invitation rule in parseRule; zero until rules load.
     */
    private int invitePoint;
    private int actionPoint;

    /**
     * Comma-split strings from the check-in and active-points rules. They stay null until a rule
     * with non-empty text is parsed, and a later rule with an empty string leaves them as they
     * are.
     */
    private String[] checkinList;
    private String[] invitePointList;

    private PointPresenter() {
        // Bound to the main looper, so every IView callback runs on the main thread, whatever
        // thread the request callbacks use.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The count is taken once before the switch, and each case walks the list by
                // index, skipping null entries.
                int size = mViews.size();
                DataResult result = (DataResult) msg.obj;
                PointController.IView iview;
                switch (msg.what) {
                    case TYPE_GET_CHECKIN:
                        // On failure result.getData() is null; casting null is allowed, and
                        // response1 is read only when isResult() is true.
                        GetCheckInReuqest.Response response1 = (GetCheckInReuqest.Response) result.getData();
                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                if (result.isResult()) {
                                    iview.onCheckInNext(true, response1.getContinue_count(), response1.getNext_coin(), response1.getNext_timestamp());
                                } else {
                                    iview.onCheckInNext(false, 0, 0, 0);
                                }

                            }
                        }
                        break;
                    // Rules carry no payload: parseRule has already stored them in fields before
                    // this message is posted, so views read them through the getters.
                    case TYPE_GET_RULES:
                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                iview.onRuleList(result.isResult());
                            }
                        }
                        break;
                    case TYPE_GET_TREE:
                        GetShakeTreeRequest.Response response = (GetShakeTreeRequest.Response) result.getData();
                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                if (result.isResult()) {
                                    // result.isResult() is true here, so this passes true plus the
                                    // next timestamp; on failure the timestamp is 0.
                                    iview.onTreeTime(result.isResult(), response.getNext_timestamp());
                                } else {
                                    iview.onTreeTime(result.isResult(), 0);
                                }
                            }
                        }
                        break;
                    case TYPE_TREE_RESULTE:
                        ShakeTreeRequest.Response response2 = (ShakeTreeRequest.Response) result.getData();
                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                if (result.isResult()) {
                                    iview.onTreeResult(true, response2.getGet_coin(), response2.getNext_timestamp());

                                } else {
                                    iview.onTreeResult(false, 0, 0);
                                }
                            }
                        }
                        break;
                    case TYPE_USERINFO_RESULT:
                        // User info is also stored before posting, in mPoins and invitedCode, so
                        // the view gets only the flag.
                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                iview.onUserInfoResult(result.isResult());
                            }
                        }
                        break;
                    case TYPE_INVITE_LIMIT_RESULT:
                        GetInviteLimitRequest.Response response3 = (GetInviteLimitRequest.Response) result.getData();

                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                if (result.isResult()) {
                                    // getRemain() is passed straight through; a failure reports 0.
                                    iview.onInviteLimitResult(true,response3.getRemain());
                                } else {
                                    iview.onInviteLimitResult(false,0);
                                }
                            }
                        }
                        break;

                    // A successful check-in hands views the coins gained, the total, the streak
                    // count and the next timestamp; a failure sends zeros for all four.
                    case TYPE_CHECKIN_RESULT:
                        CheckInPointRequest.Response response4 = (CheckInPointRequest.Response) result.getData();
                        for (int i = 0; i < size; i++) {
                            iview = mViews.get(i);
                            if (iview != null) {
                                if (result.isResult()) {
                                    iview.onCheckInResult(true, response4.getGet_coin(), response4.getTotal_coin(),
                                            response4.getContinue_count(), response4.getNext_timestamp());
                                } else {
                                    iview.onCheckInResult(false, 0, 0, 0, 0);
                                }

                            }
                        }
                        break;
                }
            }
        };
        mViews = new ArrayList<>();

    }

    /**
     * Lazily creates the single instance on the first call and returns the same one afterwards.
     */
    public static PointPresenter getInstall() {
        if (mInstall == null) {
            synchronized (PointPresenter.class) {
                if (mInstall == null) {
                    mInstall = new PointPresenter();
                }
            }
        }
        return mInstall;
    }

    /**
     * Runs on the caller's thread, unlike PointInvitePresenter, which queues the change; a view
     * added twice gets every callback twice.
     */
    @Override
    public void addView(PointController.IView iView) {
        if (iView != null) {
            mViews.add(iView);
        }
    }

    /**
     * Removes only the first matching entry; unknown or null views are ignored.
     */
    @Override
    public void removeView(PointController.IView iView) {
        if (iView != null && mViews.contains(iView)) {
            mViews.remove(iView);
        }
    }

    @Override
    public void requestRules() {
        // The request and its callback are built only once; every call, including the first, falls
        // through to run().
        if (mGetPointRules == null) {
            mGetPointRules = new GetPointRulesRequest();
            mGetPointRules.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    GetPointRulesRequest.Response response = mGetPointRules.getData();
                    if (response != null) {
                        // Rules are parsed into fields before the message is posted, so views see
                        // the updated values when onRuleList arrives.
                        parseRule(response.getList());
                        sendHanlder(TYPE_GET_RULES, true, null);
                    } else {
                        sendHanlder(TYPE_GET_RULES, false, null);
                    }

                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_GET_RULES, false, null);

                }
            });
        }
        mGetPointRules.run();
    }

    @Override
    public void onCheckin() {
        if (mCheckInPointRequest == null) {
            mCheckInPointRequest = new CheckInPointRequest();
            mCheckInPointRequest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    // The response object itself becomes the message payload, so the Handler reads
                    // coins and timestamps from it on the main thread.
                    CheckInPointRequest.Response response = mCheckInPointRequest.getData();
                    if (response != null) {

                        sendHanlder(TYPE_CHECKIN_RESULT, true, response);
                    } else {
                        sendHanlder(TYPE_CHECKIN_RESULT, false, null);
                    }
                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_CHECKIN_RESULT, false, null);
                }
            });
        }
        mCheckInPointRequest.run();
    }

    @Override
    public void requestCheckInNext() {
        if (mGetCheckInReuqest == null) {
            mGetCheckInReuqest = new GetCheckInReuqest();
            mGetCheckInReuqest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    GetCheckInReuqest.Response response = mGetCheckInReuqest.getData();
                    if (response != null) {
                        sendHanlder(TYPE_GET_CHECKIN, true, response);
                    } else {
                        sendHanlder(TYPE_GET_CHECKIN, false, null);
                    }
                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_GET_CHECKIN, false, null);
                }
            });

        }
        mGetCheckInReuqest.run();
    }

    @Override
    public void requestLuckyTree() {
        if (mGetShakeTreeRequest == null) {
            mGetShakeTreeRequest = new GetShakeTreeRequest();
            mGetShakeTreeRequest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    GetShakeTreeRequest.Response response = mGetShakeTreeRequest.getData();
                    if (response != null) {
                        sendHanlder(TYPE_GET_TREE, true, response);
                    } else {
                        sendHanlder(TYPE_GET_TREE, false, null);
                    }
                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_GET_TREE, false, null);
                }
            });

        }
        mGetShakeTreeRequest.run();

    }

    @Override
    public void onLuckyTree() {
        if (mShakeTreeRequest == null) {
            mShakeTreeRequest = new ShakeTreeRequest();
            mShakeTreeRequest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    ShakeTreeRequest.Response response = mShakeTreeRequest.getData();
                    if (response != null) {
                        sendHanlder(TYPE_TREE_RESULTE, true, response);
                    } else {
                        sendHanlder(TYPE_TREE_RESULTE, false, null);
                    }
                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_TREE_RESULTE, false, null);
                }
            });

        }
        mShakeTreeRequest.run();
    }

    @Override
    public void onUserInfo() {
        if (mGetPointUserRequest == null) {
            mGetPointUserRequest = new GetPointUserRequest();
            mGetPointUserRequest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    GetPointUserRequest.Response response = mGetPointUserRequest.getData();
                    if (response != null) {
                        // invitedCode and mPoins are overwritten on each successful call and keep
                        // their previous values on failure.
                        invitedCode = response.getInvite_user();
                        mPoins = response.getCoin();
                        sendHanlder(TYPE_USERINFO_RESULT, true, null);
                    } else {
                        sendHanlder(TYPE_USERINFO_RESULT, false, null);
                    }

                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_USERINFO_RESULT, false, null);
                }
            });

        }
        mGetPointUserRequest.run();
    }

    @Override
    public void onInviteLimit() {
        if(mGetInviteLimitRequest == null){
            mGetInviteLimitRequest = new GetInviteLimitRequest();
            mGetInviteLimitRequest.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    GetInviteLimitRequest.Response response = mGetInviteLimitRequest.getData();
                    if (response != null) {
                        sendHanlder(TYPE_INVITE_LIMIT_RESULT, true, response);
                    } else {
                        sendHanlder(TYPE_INVITE_LIMIT_RESULT, false, null);
                    }
                }

                @Override
                public void onFail() {
                    sendHanlder(TYPE_INVITE_LIMIT_RESULT, false, null);
                }
            });
        }
        mGetInviteLimitRequest.run();
    }

    /**
     * Wraps the flag and payload in a DataResult and queues it, so views are notified after this
     * returns, on the main thread, in posting order.
     */
    private void sendHanlder(int type, boolean result, Object data) {
        DataResult result1 = new DataResult();
        result1.setResult(result);
        result1.setData(data);
        Message message = new Message();
        message.what = type;
        message.obj = result1;
        mHandler.sendMessage(message);
    }

    /**
     * Walks every rule and stores its values by key; an empty or null list leaves all rule fields
     * unchanged. For example, a check_in rule whose sign-in text is "5,10,15" yields checkinList
     * {"5","10","15"}, and a later rule with the same key replaces it.
     */
    private void parseRule(List<GetPointRulesRequest.PointRule> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            GetPointRulesRequest.PointRule rule;
            for (int i = 0; i < size; i++) {
                rule = list.get(i);
                String type = rule.getKey();
                switch (type) {
                    case RULE_TYPE_CHECKIN:
                        String checkData = rule.getSign_in_coin();
                        if (!TextUtils.isEmpty(checkData)) {
                            checkinList = checkData.split(",");
                        }
                        break;
                    case RULE_TYPE_INVITATION:
                        // Both invitation values are plain ints copied from the rule; they are
                        // overwritten each time an invitation rule appears.
                        actionPoint = rule.getAction_coin();
                        invitePoint = rule.getInvite_coin();
                        break;
                    case RULE_TYPE_ACTIVE_POINTS:
                        if (!TextUtils.isEmpty(rule.getDaily_str())) {
                            invitePointList = rule.getDaily_str().split(",");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the coin count stored by the last successful user-info request, or 0 before any.
     */
    public int getMyPoins() {
        return mPoins;
    }

    /**
     * Returns the field's array directly, so callers see the last parsed rule and may be handed
     * null.
     */
    public String[] getCheckinList() {
        return checkinList;
    }

    public long getInvitedCode() {
        return invitedCode;
    }

    public int getInvitePoint() {
        return invitePoint;
    }

    public int getActionPoint() {
        return actionPoint;
    }

    public String[] getInvitePointList() {
        return invitePointList;
    }
}
