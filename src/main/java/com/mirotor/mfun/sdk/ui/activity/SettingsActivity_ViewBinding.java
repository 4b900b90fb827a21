// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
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
 * Connects the settings screen's views to SettingsActivity fields and sends clicks on six of them,
 * back included, to the activity's single onClick, which receives the clicked view. Each clickable
 * view is also stored in a view7f field so that unbind can detach its listener after nulling the
 * nine activity fields. Bind after the layout is set, and unbind exactly once on the UI thread.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * The back button. This field and the five after it exist only so that unbind can clear their
   * listeners.
   */
  private View view7f090768;

  private View view7f090a7d;

  private View view7f090a79;

  private View view7f090a7a;

  private View view7f090a76;

  private View view7f090a77;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the root, so every id below must already be in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The address text is only displayed here and gets no listener.
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'onClick'");
    // Assigned without a cast because the field takes a plain View. The same holds for the export,
    // name, copy and about views.
    target.back = view;
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onClick, so that method can only tell back, version,
        // export, name, copy and about apart by the view it is passed.
        target.onClick(p0);
      }
    });
    // The version text is both a field and a click source. castView throws IllegalStateException
    // if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.txt_version, "field 'txtVersion' and method 'onClick'");
    target.txtVersion = Utils.castView(view, R.id.txt_version, "field 'txtVersion'", TextView.class);
    view7f090a7d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_export, "field 'layoutExport' and method 'onClick'");
    target.layoutExport = view;
    view7f090a79 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onClick'");
    target.layoutName = view;
    view7f090a7a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtAdTitle = Utils.findRequiredViewAsType(source, R.id.txt_ad_title, "field 'txtAdTitle'", TextView.class);
    // The address row and the ad title are fields only, with no listener.
    target.layoutAddress = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutAddress'");
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'copy' and method 'onClick'");
    target.copy = view;
    view7f090a76 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "field 'about' and method 'onClick'");
    target.about = view;
    view7f090a77 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Target is nulled before the views, so a repeated unbind fails with this exception rather
    // than a NullPointerException on a cleared view field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAddress = null;
    target.back = null;
    target.txtVersion = null;
    target.layoutExport = null;
    target.layoutName = null;
    target.txtAdTitle = null;
    target.layoutAddress = null;
    target.copy = null;
    target.about = null;

    // Setting each listener to null removes the anonymous class, and the activity it captured,
    // from the view.
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
    view7f090a7d.setOnClickListener(null);
    view7f090a7d = null;
    view7f090a79.setOnClickListener(null);
    view7f090a79 = null;
    view7f090a7a.setOnClickListener(null);
    view7f090a7a = null;
    view7f090a76.setOnClickListener(null);
    view7f090a76 = null;
    view7f090a77.setOnClickListener(null);
    view7f090a77 = null;
  }
}
