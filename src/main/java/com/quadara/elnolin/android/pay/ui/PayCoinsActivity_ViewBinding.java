/*
 * Connects the pay screen's fields to the views in its layout and wires the loading overlay's
 * click to onViewClicked. unbind reverses both and throws if it is called twice.
 */
package com.quadara.elnolin.android.pay.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.google.android.material.tabs.TabLayout;

public class PayCoinsActivity_ViewBinding implements Unbinder {
  private PayCoinsActivity target;

  private View loadingViewClick;

  @UiThread
  public PayCoinsActivity_ViewBinding(PayCoinsActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCoinsActivity_ViewBinding(final PayCoinsActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    View view;
    // loading_view is looked up once and used both as the loadingView field and as the click
    // source; it is kept in loadingViewClick so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView' and method 'onViewClicked'");
    target.loadingView = Utils.castView(view, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    loadingViewClick = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCoinsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the null check above and throws.
    this.target = null;

    target.tabLayout = null;
    target.loadingView = null;
    target.recycler = null;
    target.swipeRefreshLayout = null;

    // Removing the listener drops its reference to the activity.
    loadingViewClick.setOnClickListener(null);
    loadingViewClick = null;
  }
}
