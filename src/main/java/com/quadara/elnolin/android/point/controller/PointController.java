/*
 * Contract between the points screens and their presenter. The Presenter starts rule, check-in,
 * lucky-tree, user-info and invite-limit requests and answers each through a matching IView
 * callback. Each callback carries a success flag plus any values, which PointPresenter sends as
 * zero when the flag is false.
 */
package com.quadara.elnolin.android.point.controller;

public class PointController {
    public interface IView {
        void onRuleList(boolean result);
        void onCheckInResult(boolean result,int get_coin,int total_coin,int continueCheckin,long next_timestamp);
        void onCheckInNext(boolean result,int continueCheckin,int next_coin,long next_timestamp);
        void onTreeTime(boolean result,int next_timeStamp);
        void onTreeResult(boolean result,int get_coin,int next_timestamp);
        void onUserInfoResult(boolean result);
        void onInviteLimitResult(boolean result,int remain);
    }

    public interface Presenter {
        void addView(IView iView);
        void removeView(IView iView);
        void requestRules();
        void onCheckin();
        void requestCheckInNext();
        void requestLuckyTree();
        void onLuckyTree();
        void onUserInfo();
    void onInviteLimit();
    }
}
