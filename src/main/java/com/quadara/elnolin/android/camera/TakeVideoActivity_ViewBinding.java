/*
 * Binds TakeVideoActivity's layout views into its fields and routes clicks on the back,
 * camera-switch and beauty buttons to its onClick. unbind clears those fields and listeners again
 * and may run only once per binding.
 */
package com.quadara.elnolin.android.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;

public class TakeVideoActivity_ViewBinding implements Unbinder {
  private TakeVideoActivity target;

  private View backClickView;
  private View btnSwitchClickView;
  private View btnMeiyanClickView;

  public TakeVideoActivity_ViewBinding(TakeVideoActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public TakeVideoActivity_ViewBinding(final TakeVideoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or of the wrong type, so a layout change fails
    // at bind time rather than later.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // The view is kept only so that unbind can detach its listener.
    backClickView = view;
    // The debouncing listener filters rapid repeated clicks before onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onClick'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    btnSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_meiyan, "field 'btnMeiyan' and method 'onClick'");
    target.btnMeiyan = Utils.castView(view, R.id.btn_meiyan, "field 'btnMeiyan'", ImageView.class);
    btnMeiyanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imagePlay = Utils.findRequiredViewAsType(source, R.id.image_play, "field 'imagePlay'", ImageView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    TakeVideoActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.back = null;
    target.btnSwitch = null;
    target.btnMeiyan = null;
    target.imagePlay = null;
    target.txtDuration = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    btnSwitchClickView.setOnClickListener(null);
    btnSwitchClickView = null;
    btnMeiyanClickView.setOnClickListener(null);
    btnMeiyanClickView = null;
  }
}
