// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the task list screen to TaskListActivity. The views have ids that come in share and buy
 * pairs (status, count, tokens, tips, icon), plus seven day slots, each made of an icon, a text
 * and a clickable row. Clicks on the share status, back button, rule text and the seven day rows
 * all go to the activity's onclick with the clicked view. Each clickable view is stored in a
 * view7f field so that unbind, after nulling all 34 activity fields, can detach the 10 listeners.
 */
public class TaskListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by the first unbind, after which another unbind throws.
   */
  private TaskListActivity target;

  /**
   * Holds the shareTaskStatus view for unbind. The nine fields after it do the same for back,
   * taskRule and dayLy1 to dayLy7.
   */
  private View view7f090a9a;

  private View view7f090768;

  private View view7f090a9d;

  /**
   * Holds the dayLy1 row. view7f090a8b through view7f090a90 follow for dayLy2 to dayLy7, in that
   * order.
   */
  private View view7f090a8a;

  private View view7f090a8b;

  private View view7f090a8c;

  private View view7f090a8d;

  private View view7f090a8e;

  private View view7f090a8f;

  private View view7f090a90;

  @UiThread
  public TaskListActivity_ViewBinding(TaskListActivity target) {
    // Binds against the window's decor view. setContentView must already have placed all these ids
    // there, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a wrong view type throws IllegalStateException partway through. The fields
   * bound before it stay set and the rest stay unset.
   */
  @UiThread
  public TaskListActivity_ViewBinding(final TaskListActivity target, View source) {
    this.target = target;

    View view;
    // The share status text is clickable, while buyTaskStatus further down is only assigned, so
    // only the share side reaches onclick.
    view = Utils.findRequiredView(source, R.id.shareTaskStatus, "field 'mShareTaskStatus' and method 'onclick'");
    target.mShareTaskStatus = Utils.castView(view, R.id.shareTaskStatus, "field 'mShareTaskStatus'", TextView.class);
    view7f090a9a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
        // clicking after the previous one, so a fast double tap reaches onclick once.
        target.onclick(p0);
      }
    });
    // The back button goes to the same onclick as the task views and day rows, and that method has
    // only the passed view to tell them apart.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onclick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taskRule, "field 'taskRule' and method 'onclick'");
    target.taskRule = Utils.castView(view, R.id.taskRule, "field 'taskRule'", TextView.class);
    view7f090a9d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // From here through the day icons, the views are only assigned. findRequiredViewAsType finds
    // and casts in one step and adds no listener.
    target.mBuyTaskStatus = Utils.findRequiredViewAsType(source, R.id.buyTaskStatus, "field 'mBuyTaskStatus'", TextView.class);
    target.mShareTaskNumber = Utils.findRequiredViewAsType(source, R.id.shareTaskNumber, "field 'mShareTaskNumber'", TextView.class);
    target.mBuyTaskNumber = Utils.findRequiredViewAsType(source, R.id.buyTaskNumber, "field 'mBuyTaskNumber'", TextView.class);
    target.mShareTokens = Utils.findRequiredViewAsType(source, R.id.shareTokens, "field 'mShareTokens'", TextView.class);
    target.mBuyTokens = Utils.findRequiredViewAsType(source, R.id.buyTokens, "field 'mBuyTokens'", TextView.class);
    target.mShareTips = Utils.findRequiredViewAsType(source, R.id.shareTips, "field 'mShareTips'", TextView.class);
    // The id buyTips goes into the field mBuytips, with a lower-case t. The description string
    // names the field, so a failure points at it.
    target.mBuytips = Utils.findRequiredViewAsType(source, R.id.buyTips, "field 'mBuytips'", TextView.class);
    target.mBuyIcon = Utils.findRequiredViewAsType(source, R.id.buyIcon, "field 'mBuyIcon'", ImageView.class);
    target.mShareIcon = Utils.findRequiredViewAsType(source, R.id.shareIcon, "field 'mShareIcon'", ImageView.class);
    // The seven day icons are bound in day order, before the rows and texts. If a lookup throws,
    // the order decides which fields are left unset.
    target.mDayIv1 = Utils.findRequiredViewAsType(source, R.id.dayIv1, "field 'mDayIv1'", ImageView.class);
    target.mDayIv2 = Utils.findRequiredViewAsType(source, R.id.dayIv2, "field 'mDayIv2'", ImageView.class);
    target.mDayIv3 = Utils.findRequiredViewAsType(source, R.id.dayIv3, "field 'mDayIv3'", ImageView.class);
    target.mDayIv4 = Utils.findRequiredViewAsType(source, R.id.dayIv4, "field 'mDayIv4'", ImageView.class);
    target.mDayIv5 = Utils.findRequiredViewAsType(source, R.id.dayIv5, "field 'mDayIv5'", ImageView.class);
    target.mDayIv6 = Utils.findRequiredViewAsType(source, R.id.dayIv6, "field 'mDayIv6'", ImageView.class);
    target.mDayIv7 = Utils.findRequiredViewAsType(source, R.id.dayIv7, "field 'mDayIv7'", ImageView.class);
    // Each day row is a RelativeLayout that is both a field and a click source. All seven call
    // onclick, so the activity tells the days apart by the view it gets.
    view = Utils.findRequiredView(source, R.id.dayLy1, "field 'mDayLy1' and method 'onclick'");
    target.mDayLy1 = Utils.castView(view, R.id.dayLy1, "field 'mDayLy1'", RelativeLayout.class);
    view7f090a8a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayLy2, "field 'mDayLy2' and method 'onclick'");
    target.mDayLy2 = Utils.castView(view, R.id.dayLy2, "field 'mDayLy2'", RelativeLayout.class);
    view7f090a8b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayLy3, "field 'mDayLy3' and method 'onclick'");
    target.mDayLy3 = Utils.castView(view, R.id.dayLy3, "field 'mDayLy3'", RelativeLayout.class);
    view7f090a8c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayLy4, "field 'mDayLy4' and method 'onclick'");
    target.mDayLy4 = Utils.castView(view, R.id.dayLy4, "field 'mDayLy4'", RelativeLayout.class);
    view7f090a8d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayLy5, "field 'mDayLy5' and method 'onclick'");
    target.mDayLy5 = Utils.castView(view, R.id.dayLy5, "field 'mDayLy5'", RelativeLayout.class);
    view7f090a8e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayLy6, "field 'mDayLy6' and method 'onclick'");
    target.mDayLy6 = Utils.castView(view, R.id.dayLy6, "field 'mDayLy6'", RelativeLayout.class);
    view7f090a8f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dayLy7, "field 'mDayLy7' and method 'onclick'");
    target.mDayLy7 = Utils.castView(view, R.id.dayLy7, "field 'mDayLy7'", RelativeLayout.class);
    view7f090a90 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The day texts match the rows and icons by number and get no listener.
    target.mDayTv1 = Utils.findRequiredViewAsType(source, R.id.dayTv1, "field 'mDayTv1'", TextView.class);
    target.mDayTv2 = Utils.findRequiredViewAsType(source, R.id.dayTv2, "field 'mDayTv2'", TextView.class);
    target.mDayTv3 = Utils.findRequiredViewAsType(source, R.id.dayTv3, "field 'mDayTv3'", TextView.class);
    target.mDayTv4 = Utils.findRequiredViewAsType(source, R.id.dayTv4, "field 'mDayTv4'", TextView.class);
    target.mDayTv5 = Utils.findRequiredViewAsType(source, R.id.dayTv5, "field 'mDayTv5'", TextView.class);
    target.mDayTv6 = Utils.findRequiredViewAsType(source, R.id.dayTv6, "field 'mDayTv6'", TextView.class);
    target.mDayTv7 = Utils.findRequiredViewAsType(source, R.id.dayTv7, "field 'mDayTv7'", TextView.class);
    // Bound as a RelativeLayout with no listener. The lookup throws if the layout uses another
    // view type for this id.
    target.mViewBg = Utils.findRequiredViewAsType(source, R.id.viewBg, "field 'mViewBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local first, so the field can be cleared before the activity's views
    // are.
    TaskListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 34 view fields, so the activity holds no views after unbind.
    target.mShareTaskStatus = null;
    target.mBtnBack = null;
    target.taskRule = null;
    target.mBuyTaskStatus = null;
    target.mShareTaskNumber = null;
    target.mBuyTaskNumber = null;
    target.mShareTokens = null;
    target.mBuyTokens = null;
    target.mShareTips = null;
    target.mBuytips = null;
    target.mBuyIcon = null;
    target.mShareIcon = null;
    target.mDayIv1 = null;
    target.mDayIv2 = null;
    target.mDayIv3 = null;
    target.mDayIv4 = null;
    target.mDayIv5 = null;
    target.mDayIv6 = null;
    target.mDayIv7 = null;
    target.mDayLy1 = null;
    target.mDayLy2 = null;
    target.mDayLy3 = null;
    target.mDayLy4 = null;
    target.mDayLy5 = null;
    target.mDayLy6 = null;
    target.mDayLy7 = null;
    target.mDayTv1 = null;
    target.mDayTv2 = null;
    target.mDayTv3 = null;
    target.mDayTv4 = null;
    target.mDayTv5 = null;
    target.mDayTv6 = null;
    target.mDayTv7 = null;
    target.mViewBg = null;

    // Each of the 10 clickable views has its listener set to null and its reference dropped, which
    // releases the anonymous classes and the activity they capture. This must come after the null
    // check above, because a second pass would find these fields already null.
    view7f090a9a.setOnClickListener(null);
    view7f090a9a = null;
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
    view7f090a9d.setOnClickListener(null);
    view7f090a9d = null;
    view7f090a8a.setOnClickListener(null);
    view7f090a8a = null;
    view7f090a8b.setOnClickListener(null);
    view7f090a8b = null;
    view7f090a8c.setOnClickListener(null);
    view7f090a8c = null;
    view7f090a8d.setOnClickListener(null);
    view7f090a8d = null;
    view7f090a8e.setOnClickListener(null);
    view7f090a8e = null;
    view7f090a8f.setOnClickListener(null);
    view7f090a8f = null;
    view7f090a90.setOnClickListener(null);
    view7f090a90 = null;
  }
}
