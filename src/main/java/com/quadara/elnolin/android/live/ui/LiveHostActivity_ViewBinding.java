/*
 * Connects a LiveHostActivity to its layout. Each required view is looked up by id in a source
 * view, cast to its field's type and stored in the activity. The zoom and send buttons get click
 * listeners that forward to onViewClicked. unbind reverses this by nulling the activity's view
 * fields and removing both listeners; it works once, and a second call throws.
 */
package com.quadara.elnolin.android.live.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomEditText;

public class LiveHostActivity_ViewBinding implements Unbinder {
  private LiveHostActivity target;

  private View viewZoom;
  private View viewSend;

  @UiThread
  public LiveHostActivity_ViewBinding(LiveHostActivity target) {
    // Without an explicit root, views are searched across the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveHostActivity_ViewBinding(final LiveHostActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or the view
    // has another type.
    target.mSurfaceLayout = Utils.findRequiredViewAsType(source, R.id.layout_surface, "field 'mSurfaceLayout'", RelativeLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mContentLayout'", RelativeLayout.class);
    target.mRecyclerChat = Utils.findRequiredViewAsType(source, R.id.recycler_chat, "field 'mRecyclerChat'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_zoom, "field 'btnZoom' and method 'onViewClicked'");
    target.btnZoom = Utils.castView(view, R.id.btn_zoom, "field 'btnZoom'", ImageView.class);
    // The button views are kept here so unbind can still remove their listeners after the
    // activity's fields are cleared.
    viewZoom = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession, then
    // forwards the accepted click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
    target.editChat = Utils.findRequiredViewAsType(source, R.id.edit_chat, "field 'editChat'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ImageView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutSend = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'layoutSend'", LinearLayout.class);
    target.layoutEmply = Utils.findRequiredViewAsType(source, R.id.layout_emply, "field 'layoutEmply'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHostActivity target = this.target;
    // Clearing target first marks the binding as used, so a second unbind fails here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceLayout = null;
    target.mContentLayout = null;
    target.mRecyclerChat = null;
    target.btnZoom = null;
    target.layoutAction = null;
    target.editChat = null;
    target.btnSend = null;
    target.layoutSend = null;
    target.layoutEmply = null;

    viewZoom.setOnClickListener(null);
    viewZoom = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
