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
 * Binds ExchangeActivity's back, loading, submit, input and result views, and sends taps on the
 * three clickable ones to a single OnClick.
 */
public class ExchangeActivity_ViewBinding implements Unbinder {
  private ExchangeActivity target;

  /**
   * Held only so unbind can detach this view's listener; the other two view fields serve the same
   * purpose for loading and submit.
   */
  private View view7f09044d;

  private View view7f0903c9;

  private View view7f090450;

  @UiThread
  public ExchangeActivity_ViewBinding(ExchangeActivity target) {
    // Uses the window decor view as the search root, which only works after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
    this.target = target;

    View view;
    // Stored without a cast, so the activity's back field is typed as a plain View and no type
    // check is made on it.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'back' and method 'OnClick'");
    target.back = view;
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.editKey = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editKey'", EditText.class);
    // The loading view also gets a click listener, so OnClick is reached from three different
    // views and has to branch on the view passed in.
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'OnClick'");
    target.loading = view;
    view7f0903c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = view;
    view7f090450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // result is required; a layout without this TextView makes binding throw.
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeActivity target = this.target;
    // Calling unbind twice throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.editKey = null;
    target.loading = null;
    target.submit = null;
    target.result = null;

    // Detaching the listeners drops their captured reference to the activity; the view fields are
    // cleared afterwards so this object keeps none of the views.
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f0903c9.setOnClickListener(null);
    view7f0903c9 = null;
    view7f090450.setOnClickListener(null);
    view7f090450 = null;
  }
}
