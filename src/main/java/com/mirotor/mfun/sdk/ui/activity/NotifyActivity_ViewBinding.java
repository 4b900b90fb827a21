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
 * Binds the notification screen's views to NotifyActivity fields and sends clicks on its back and
 * try-again buttons to the activity's single OnClick. The constructor looks up each view by id
 * under a root view and casts it to the field's type. It also keeps both clickable views so that
 * unbind, after nulling every activity field, can detach their listeners. Construct it after the
 * layout is set, and call unbind once on the UI thread.
 */
public class NotifyActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. The first unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private NotifyActivity target;

  /**
   * Holds the back button only so that unbind can remove its listener.
   */
  private View view7f090768;

  private View view7f090a65;

  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target) {
    // Uses the window's decor view as the lookup root, so every id must already be in the
    // activity's content. Calling this before setContentView makes the first required lookup
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyActivity_ViewBinding(final NotifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this field and method description in the
    // message, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same OnClick with the clicked view, and that view is all the
        // method has to tell them apart.
        target.OnClick(p0);
      }
    });
    target.stateView = Utils.findRequiredView(source, R.id.root_progress, "field 'stateView'");
    view = Utils.findRequiredView(source, R.id.btn_try_again, "field 'btTryAgain' and method 'OnClick'");
    target.btTryAgain = Utils.castView(view, R.id.btn_try_again, "field 'btTryAgain'", TextView.class);
    view7f090a65 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.stateIcon = Utils.findRequiredViewAsType(source, R.id.mfun_iv_icon, "field 'stateIcon'", ImageView.class);
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.mfun_tv_content, "field 'stateContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.stateView = null;
    target.btTryAgain = null;
    target.mSwipeLayout = null;
    target.recyclerView = null;
    target.stateIcon = null;
    target.stateContent = null;

    view7f090768.setOnClickListener(null);
    view7f090768 = null;
    view7f090a65.setOnClickListener(null);
    view7f090a65 = null;
  }
}
