/*
 * Binds GoLiveActivity's five view fields to their layout ids on construction and sets them back
 * to null on unbind.
 */
package com.quadara.elnolin.android.live.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.google.android.material.tabs.TabLayout;

public class GoLiveActivity_ViewBinding implements Unbinder {
  private GoLiveActivity target;

  /**
   * Searches the activity's whole window, so the layout must already be set when this is called.
   */
  public GoLiveActivity_ViewBinding(GoLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoLiveActivity_ViewBinding(GoLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or is not of the stated class, naming the
    // field in the message.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.etLiveRoomName = Utils.findRequiredViewAsType(source, R.id.etLiveRoomName, "field 'etLiveRoomName'", CustomEditText.class);
    target.tvGoLive = Utils.findRequiredViewAsType(source, R.id.tvGoLive, "field 'tvGoLive'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GoLiveActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;
    target.etLiveRoomName = null;
    target.tvGoLive = null;
    target.loadingView = null;
  }
}
