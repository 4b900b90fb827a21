// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.EditText;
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
 * Looks up the payment screen's inputs and buttons under a root view, assigns them to
 * PaymentActivity fields and sends clicks on four of them to the activity's single Onclick. Each
 * clickable view is also kept here so that unbind can detach its listener after nulling the
 * activity's fields. Bind after the layout is set, and unbind once.
 */
public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View view7f090681;

  private View view7f090a42;

  private View view7f090a70;

  private View view7f090768;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Searches the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submit' and method 'Onclick'");
    target.submit = Utils.castView(view, R.id.btn_submit, "field 'submit'", TextView.class);
    view7f090681 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicking after the previous one, so a fast double tap on submit runs Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same Onclick with the clicked view, which is the only way
        // that method can tell submit, background, SMS code and back apart.
        target.Onclick(p0);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_smscode, "field 'editSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg' and method 'Onclick'");
    // Assigned without a cast because the field takes a plain View. The background is clickable as
    // well.
    target.viewBg = view;
    view7f090a42 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.payContainer = Utils.findRequiredView(source, R.id.paytwo_container, "field 'payContainer'");
    view = Utils.findRequiredView(source, R.id.btn_sms_code, "field 'smsCode' and method 'Onclick'");
    target.smsCode = Utils.castView(view, R.id.btn_sms_code, "field 'smsCode'", TextView.class);
    view7f090a70 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // Back is bound for its click only, so the activity has no field for it and unbind has none to
    // clear. Its listener is still stored in view7f090768.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'Onclick'");
    view7f090768 = view;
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
    PaymentActivity target = this.target;
    // Because target is nulled before anything else, a second unbind throws here instead of
    // failing on the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.editPassword = null;
    target.editSmsCode = null;
    target.viewBg = null;
    target.payContainer = null;
    target.smsCode = null;

    view7f090681.setOnClickListener(null);
    view7f090681 = null;
    view7f090a42.setOnClickListener(null);
    view7f090a42 = null;
    view7f090a70.setOnClickListener(null);
    view7f090a70 = null;
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
  }
}
