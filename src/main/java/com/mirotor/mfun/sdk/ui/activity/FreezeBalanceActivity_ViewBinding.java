// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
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
 * Binds FreezeBalanceActivity's back view, list and pull-to-refresh layout, and sends back taps to
 * the activity's Onclick.
 */
public class FreezeBalanceActivity_ViewBinding implements Unbinder {
  private FreezeBalanceActivity target;

  /**
   * Keeps the back view so unbind can remove its listener even after the activity's back field is
   * cleared.
   */
  private View view7f0904bc;

  @UiThread
  public FreezeBalanceActivity_ViewBinding(FreezeBalanceActivity target) {
    // Resolves views from the window decor view, so the activity's content view must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreezeBalanceActivity_ViewBinding(final FreezeBalanceActivity target, View source) {
    this.target = target;

    View view;
    // back is required but not cast, so any view type with this id satisfies the binding.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'Onclick'");
    target.back = view;
    view7f0904bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // Both the RecyclerView and the SwipeRefreshLayout are type-checked; a mismatch throws
    // IllegalStateException during binding.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreezeBalanceActivity target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mRecycler = null;
    target.swipeRefreshLayout = null;

    // Removing the listener releases the activity captured inside it.
    view7f0904bc.setOnClickListener(null);
    view7f0904bc = null;
  }
}
