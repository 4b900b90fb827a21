/*
 * Binds the single required RelativeLayout with id layout into a MultiVideoFragment's field from a
 * given root view. unbind clears that field once and throws if called again.
 */
package com.quadara.elnolin.android.live.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;

public class MultiVideoFragment_ViewBinding implements Unbinder {
  private MultiVideoFragment target;

  @UiThread
  public MultiVideoFragment_ViewBinding(MultiVideoFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent or the view is not a
    // RelativeLayout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
  }
}
