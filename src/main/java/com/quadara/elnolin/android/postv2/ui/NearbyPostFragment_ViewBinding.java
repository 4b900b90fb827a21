/*
 * Binds NearbyPostFragment's two view fields from an inflated layout and clears them again in the
 * ButterKnife manner. The constructor looks up each view by id and type, and unbind sets the
 * fields to null.
 */
package com.quadara.elnolin.android.postv2.ui;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomRecyclerView;

public class NearbyPostFragment_ViewBinding implements Unbinder {
  private NearbyPostFragment target;

  public NearbyPostFragment_ViewBinding(NearbyPostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the view is missing or of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", CustomRecyclerView.class);
    target.swipeRefrenshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefrenshLayout, "field 'swipeRefrenshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NearbyPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of passing silently.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefrenshLayout = null;
  }
}
