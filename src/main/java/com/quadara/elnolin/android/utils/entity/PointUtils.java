/*
 * Reports point-earning events to the server and shows earned points on screen. The post actions
 * each send one SendPointEventRequest through sendPoint, tagged with a type string and the post
 * id. Live watching is timed by a handler that reschedules itself, sending a live event once
 * enough watch time builds up between startWatchLive and stopWatchLive. notifyPoint hands a point
 * count to a main-looper handler, which draws a fading label over the top activity and reuses one
 * tagged overlay per activity. initPoint sends an activation request when an account uid exists
 * and the stored activation flag is unset.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.ActivatePointRequest;
import com.quadara.elnolin.android.request.SendPointEventRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class PointUtils extends Base {

  private final String TYPE_POST_DETAIL = "post_detail";
  private final String TYPE_POST_VIDEO = "post_video";
  private final String TYPE_POST_COOL = "post_cool";
  private final String TYPE_POST_COMMENT = "post_comment";
  private final String TYPE_LIVE_WATCH = "live_watch";

  /**
   * Times are in milliseconds: a tick every 30 000 ms, and a live event once 300 000 ms (ten
   * ticks) have built up.
   */
  private final int WATCH_LIVE_TIME = 1000 * 60 * 5;
  private final int WATCH_LIVE_ONE_TIME = 1000 * 30;
  /**
   * liveHander is built with no looper argument, so it runs on the looper of the thread that
   * constructs this object, while mainHander always runs on the main thread. liveWatching ends the
   * tick chain, and mCurrentLiveTime holds watch time carried from tick to tick.
   */
  private Handler liveHander;
  private Handler mainHander;
  private boolean liveWatching;
  private int mCurrentLiveTime;

  public PointUtils(Context context) {
    super(context);

    liveHander = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each tick adds 30 000 ms. On the tenth tick the total reaches 300 000, an event is sent
        // with a null map, and the counter restarts at zero.
        mCurrentLiveTime += WATCH_LIVE_ONE_TIME;

        if (mCurrentLiveTime >= WATCH_LIVE_TIME) {
          sendPoint(TYPE_LIVE_WATCH, null);
          mCurrentLiveTime = 0;
        }

        // The next tick is queued only while watching. stopWatchLive also clears any tick already
        // queued, so none arrives after it.
        if (liveWatching) {
          liveHander.sendMessageDelayed(new Message(), WATCH_LIVE_ONE_TIME);
        }
      }
    };

    mainHander = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // what 1 is the only message kind, set by notifyPoint, and obj carries the boxed Integer
        // point count.
        if (msg.what == 1) {
          showPoint((int) msg.obj);
        }
      }
    };
  }

  /**
   * Wraps the type and the optional map in the request envelope and runs it. The live event passes
   * null as the map, and no result is read here.
   */
  private void sendPoint(String type, SendPointEventRequest.Map map) {
    SendPointEventRequest sendPointEventRequest = new SendPointEventRequest();
    SendPointEventRequest.Request requestInner = new SendPointEventRequest.Request();
    requestInner.setType(type);
    requestInner.setMap(map);
    sendPointEventRequest.setRequest(requestInner);
    sendPointEventRequest.run();
  }

  public void sendPostDetail(long nid) {
    SendPointEventRequest.Map map = new SendPointEventRequest.Map();
    map.setContentId(nid);
    sendPoint(TYPE_POST_DETAIL, map);
  }

  public void sendPostVideo(long nid) {
    SendPointEventRequest.Map map = new SendPointEventRequest.Map();
    map.setContentId(nid);
    sendPoint(TYPE_POST_VIDEO, map);
  }

  public void sendPostComment(long nid) {
    SendPointEventRequest.Map map = new SendPointEventRequest.Map();
    map.setContentId(nid);
    sendPoint(TYPE_POST_COMMENT, map);
  }

  public void sendPostCool(long nid) {
    SendPointEventRequest.Map map = new SendPointEventRequest.Map();
    map.setContentId(nid);
    sendPoint(TYPE_POST_COOL, map);
  }

  public void startWatchLive() {
    liveWatching = true;
    // The first tick comes 30 s after the start, so a session shorter than that adds no watch
    // time.
    liveHander.sendMessageDelayed(new Message(), WATCH_LIVE_ONE_TIME);
  }

  public void stopWatchLive() {
    liveWatching = false;
    // mCurrentLiveTime is not reset, so watch time from an earlier session counts toward the next
    // live event.
    liveHander.removeCallbacksAndMessages(null);
  }

  public void initPoint() {
    // Both conditions must hold: an empty account uid sends nothing, and so does a stored
    // activation flag that is already true.
    if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid()) && !SharedPref
        .getActivatePoint(mApplicationContext)) {
      new ActivatePointRequest().run();
    }
  }

  /**
   * This can be called from any thread, because the view work is posted to the main-looper
   * handler.
   */
  public void notifyPoint(int point) {
    Message message = new Message();
    message.what = 1;
    message.obj = point;
    mainHander.sendMessage(message);
  }

  private void showPoint(int point) {
    // With no top activity the point is dropped without any display.
    Activity mActivity = ActivityManager.getInstance().getTopActivity();
    if (mActivity != null) {
      ViewGroup viewGroup = mActivity.findViewById(android.R.id.content);
      RelativeLayout mViewGroup = null;
      CustomTextView pointText = null;
      int childCount = viewGroup.getChildCount();
      // Looks for an overlay added by an earlier call, recognised by its "point" tag. The label is
      // that overlay's first child.
      for (int i = 0; i < childCount; i++) {
        View child = viewGroup.getChildAt(i);
        if (child.getTag() != null && "point".equals(child.getTag().toString())) {
          mViewGroup = (RelativeLayout) child;
          pointText = (CustomTextView) mViewGroup.getChildAt(0);
          break;
        }
      }

      // On the first call for this activity, build a full-screen RelativeLayout holding a 40dp
      // square label, pinned to the bottom-right corner and inset by the margin dimensions. Tag it
      // so later calls reuse it instead of stacking new overlays.
      if (mViewGroup == null) {
        mViewGroup = new RelativeLayout(mActivity);
        pointText = new CustomTextView(mActivity);
        mViewGroup.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mViewGroup.setTag("point");
        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width =
            mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_40dp);
        layoutParams.height =
            mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_40dp);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0,
            mActivity.getResources().getDimensionPixelOffset(R.dimen.margin),
            mActivity.getResources().getDimensionPixelOffset(R.dimen.margin_L));
        pointText.setLayoutParams(layoutParams);
        pointText.setGravity(Gravity.CENTER);
        pointText.setTextSize(10);
        pointText.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.halfcircle_yellow));
        mViewGroup.addView(pointText);
        viewGroup.addView(mViewGroup);
      }

      // For point 5 the label reads "+5" above "points".
      pointText.setText("+" + point + "\npoints");
      pointText.setVisibility(View.VISIBLE);
      // Both animations share the set's 1000 ms duration: alpha falls from 1 to 0 while the label
      // moves up 80 pixels. The view is marked invisible right after the start, but its parent
      // keeps drawing a child with a running animation. The fade therefore plays out, and the
      // label stays hidden afterward.
      AnimationSet animationSet = new AnimationSet(true);
      Animation alphaAnim = new AlphaAnimation(1.0F, 0.0F);
      animationSet.setDuration(1000);
      Animation alphaTranslate = new TranslateAnimation(1.0F, 1.0F, 0.0F, -80.0F);
      animationSet.addAnimation(alphaAnim);
      animationSet.addAnimation(alphaTranslate);
      pointText.startAnimation(animationSet);
      pointText.setVisibility(View.INVISIBLE);
    }
  }
}
