// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects TransActivity's two EditText inputs, scan view and loading view to its fields, and
 * sends clicks on scan, back and submit to the activity's Onclick. Back and submit are bound for
 * clicks only, so they have listener fields here but no activity fields for unbind to clear.
 */
public class TransActivity_ViewBinding implements Unbinder {
  private TransActivity target;

  private View view7f090aa0;

  private View view7f090768;

  private View view7f090681;

  @UiThread
  public TransActivity_ViewBinding(TransActivity target) {
    // Uses the window's decor view, so call it after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransActivity_ViewBinding(final TransActivity target, View source) {
    this.target = target;

    View view;
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editMfun = Utils.findRequiredViewAsType(source, R.id.edit_mfun, "field 'editMfun'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scan_qr, "field 'scanQR' and method 'Onclick'");
    // scanQR takes a plain View, so it is assigned without a cast.
    target.scanQR = view;
    view7f090aa0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // The loading view is stored without a listener.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    // Back and submit have no activity field. Their views live only in view7f090768 and
    // view7f090681 so that unbind can detach them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'Onclick'");
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'Onclick'");
    view7f090681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransActivity target = this.target;
    // The null check makes a second unbind throw before it reaches the already cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editAddress = null;
    target.editMfun = null;
    target.scanQR = null;
    target.loading = null;

    view7f090aa0.setOnClickListener(null);
    view7f090aa0 = null;
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
    view7f090681.setOnClickListener(null);
    view7f090681 = null;
  }
}
