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
 * Binds MfunPayInfoActivity's payee, name, coin and pay-container views, and sends taps on the
 * submit button, back view and background to the activity's Onclick.
 */
public class MfunPayInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as released.
   */
  private MfunPayInfoActivity target;

  /**
   * Holds btnSubmit for unbind; the next two fields do the same for btnBack and viewBg.
   */
  private View view7f090a6b;

  private View view7f09044d;

  private View view7f090a61;

  @UiThread
  public MfunPayInfoActivity_ViewBinding(MfunPayInfoActivity target) {
    // Uses the window decor view, so the activity's content view must be set before this binding
    // is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MfunPayInfoActivity_ViewBinding(final MfunPayInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent,
    // and castView throws when the view found is not a TextView.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'Onclick'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    view7f090a6b = view;
    // The debouncing listener ignores a repeat tap that comes too soon after the last one, which
    // keeps a quick double tap from reaching Onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // The three text views are display-only and type-checked as TextView.
    target.txtPayee = Utils.findRequiredViewAsType(source, R.id.txtPayee, "field 'txtPayee'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    // payContainer is checked only for presence, as it is bound as a plain View.
    target.payContainer = Utils.findRequiredView(source, R.id.payContainer, "field 'payContainer'");
    target.txtCoins = Utils.findRequiredViewAsType(source, R.id.txtCoins, "field 'txtCoins'", TextView.class);
    // btnBack is stored uncast, so the activity sees it as a plain View.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'Onclick'");
    target.btnBack = view;
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // The background view is clickable too, so Onclick has to handle taps from three different
    // views by the view it receives.
    view = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg' and method 'Onclick'");
    target.viewBg = view;
    view7f090a61 = view;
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
    MfunPayInfoActivity target = this.target;
    // Repeating unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.txtPayee = null;
    target.txtName = null;
    target.payContainer = null;
    target.txtCoins = null;
    target.btnBack = null;
    target.viewBg = null;

    // Removing the listeners releases the activity captured inside them; the view fields are
    // cleared after that.
    view7f090a6b.setOnClickListener(null);
    view7f090a6b = null;
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f090a61.setOnClickListener(null);
    view7f090a61 = null;
  }
}
