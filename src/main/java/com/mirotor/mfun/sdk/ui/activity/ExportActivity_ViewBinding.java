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
 * Binds ExportActivity's chooser, input and result views into its fields and wires seven of them
 * to the activity's onClick, which must work out which one was tapped from the view it receives.
 */
public class ExportActivity_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and cleared by unbind; a null value means the bindings have been
   * released.
   */
  private ExportActivity target;

  /**
   * Holds layoutSelect for unbind; the six fields after it do the same for txtType, back,
   * btnConfirm, btnCancel, viewBg and txtResultContent in that order.
   */
  private View view7f090a3e;

  private View view7f0909c4;

  private View view7f0904bc;

  private View view7f0907c3;

  private View view7f0907b3;

  private View view7f090a42;

  private View view7f090a3f;

  @UiThread
  public ExportActivity_ViewBinding(ExportActivity target) {
    // The one-argument form searches the window decor view, so setContentView must have run before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportActivity_ViewBinding(final ExportActivity target, View source) {
    this.target = target;

    View view;
    // layoutSelect is stored as a plain View but still must exist, or findRequiredView throws with
    // this description.
    view = Utils.findRequiredView(source, R.id.layout_select, "field 'layoutSelect' and method 'onClick'");
    target.layoutSelect = view;
    view7f090a3e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutChoose and layoutResult are required but get no listener, so taps on them go through
    // only to their clickable children.
    target.layoutChoose = Utils.findRequiredView(source, R.id.layout_choose, "field 'layoutChoose'");
    target.layoutResult = Utils.findRequiredView(source, R.id.layout_result, "field 'layoutResult'");
    view = Utils.findRequiredView(source, R.id.txt_type, "field 'txtType' and method 'onClick'");
    // castView checks the found view is a TextView and throws IllegalStateException otherwise, so
    // changing the layout widget type breaks binding at startup.
    target.txtType = Utils.castView(view, R.id.txt_type, "field 'txtType'", TextView.class);
    view7f0909c4 = view;
    // The debouncing listener ignores a repeat tap that arrives too soon after the previous one
    // before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editText must be an EditText; the lookup checks the type and throws if it differs.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    view7f0904bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    view7f0907c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    view7f0907b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewBg also gets a click listener, so taps on the background reach onClick along with the
    // buttons.
    view = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg' and method 'onClick'");
    target.viewBg = view;
    view7f090a42 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The result text is clickable as well, so onClick also receives txtResultContent and must
    // handle it.
    view = Utils.findRequiredView(source, R.id.txt_result_content, "field 'txtResultContent' and method 'onClick'");
    target.txtResultContent = Utils.castView(view, R.id.txt_result_content, "field 'txtResultContent'", TextView.class);
    view7f090a3f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // txtResultType and txtResultHit are display-only and receive no listener.
    target.txtResultType = Utils.findRequiredViewAsType(source, R.id.txt_result_type, "field 'txtResultType'", TextView.class);
    target.txtResultHit = Utils.findRequiredViewAsType(source, R.id.txt_result_hit, "field 'txtResultHit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportActivity target = this.target;
    // Guards against a second unbind: the first call cleared target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field the constructor set lets the activity drop its references to the views.
    target.layoutSelect = null;
    target.layoutChoose = null;
    target.layoutResult = null;
    target.txtType = null;
    target.editText = null;
    target.back = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.viewBg = null;
    target.txtResultContent = null;
    target.txtResultType = null;
    target.txtResultHit = null;

    // Each listener captured the activity as a final variable, so removing the listeners stops the
    // views from holding on to it.
    view7f090a3e.setOnClickListener(null);
    view7f090a3e = null;
    view7f0909c4.setOnClickListener(null);
    view7f0909c4 = null;
    view7f0904bc.setOnClickListener(null);
    view7f0904bc = null;
    view7f0907c3.setOnClickListener(null);
    view7f0907c3 = null;
    view7f0907b3.setOnClickListener(null);
    view7f0907b3 = null;
    view7f090a42.setOnClickListener(null);
    view7f090a42 = null;
    view7f090a3f.setOnClickListener(null);
    view7f090a3f = null;
  }
}
