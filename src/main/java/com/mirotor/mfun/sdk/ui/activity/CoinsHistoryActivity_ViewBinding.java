// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up the views of CoinsHistoryActivity's layout and stores them in the activity's fields,
 * then routes taps on btTryAgain and btnBack to the activity's OnClick; unbind undoes both steps.
 */
public class CoinsHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses a null value here to
   * detect a second call.
   */
  private CoinsHistoryActivity target;

  /**
   * Keeps btTryAgain itself, apart from the activity's field, so unbind can still reach it to
   * detach its click listener.
   */
  private View view7f090a35;

  private View view7f09044d;

  @UiThread
  public CoinsHistoryActivity_ViewBinding(CoinsHistoryActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set;
    // otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoinsHistoryActivity_ViewBinding(final CoinsHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent,
    // and castView throws when the view found is not a TextView.
    view = Utils.findRequiredView(source, R.id.btTryAgain, "field 'btTryAgain' and method 'OnClick'");
    target.btTryAgain = Utils.castView(view, R.id.btTryAgain, "field 'btTryAgain'", TextView.class);
    view7f090a35 = view;
    // Both clickable views call the same OnClick, which receives the tapped view and must tell the
    // buttons apart from it; the debouncing listener ignores a repeat tap that comes too soon
    // after the last one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.stateIcon = Utils.findRequiredViewAsType(source, R.id.stateIcon, "field 'stateIcon'", ImageView.class);
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.stateContent, "field 'stateContent'", TextView.class);
    // stateView is taken as a plain View, so no type check is made on it.
    target.stateView = Utils.findRequiredView(source, R.id.stateView, "field 'stateView'");
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mTextBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTextBalance'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinsHistoryActivity target = this.target;
    // The first unbind clears target, so any later call stops here instead of touching fields that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btTryAgain = null;
    target.mSwipeLayout = null;
    target.stateIcon = null;
    target.stateContent = null;
    target.stateView = null;
    target.btnBack = null;
    target.mTextBalance = null;
    target.recyclerView = null;

    // Each anonymous listener holds the activity through the captured final target, so it is
    // removed here to stop the views from keeping the activity reachable.
    view7f090a35.setOnClickListener(null);
    view7f090a35 = null;
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
  }
}
