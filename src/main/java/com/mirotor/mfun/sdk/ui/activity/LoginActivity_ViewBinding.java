// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * Binds LoginActivity's form views, including phone, password, referral and name inputs, the
 * privacy checkbox and title lines, and sends taps on eight views to the activity's onClick, which
 * receives the tapped view and must branch on it.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; unbind reads a null value as a second call.
   */
  private LoginActivity target;

  /**
   * Holds parentLy for unbind; the following seven fields do the same for btnBack, btnNext,
   * btnCreate, btnVerification, containerSelectCountry, textPrivate and viewBg.
   */
  private View view7f090a5b;

  private View view7f09044d;

  private View view7f090a51;

  private View view7f090a50;

  private View view7f090a52;

  private View view7f090a54;

  private View view7f090a5d;

  private View view7f090a61;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window decor view, so the layout must already be set as the activity's content,
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The root layout is clickable too, so a tap on empty space reaches onClick; castView throws
    // if this view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.parentLy, "field 'parentLy' and method 'onClick'");
    target.parentLy = Utils.castView(view, R.id.parentLy, "field 'parentLy'", RelativeLayout.class);
    view7f090a5b = view;
    // The debouncing listener ignores a repeat tap that comes too soon after the previous one
    // before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnNext and btnCreate are separate targets with separate listeners, so onClick gets a
    // different view for each.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", TextView.class);
    view7f090a51 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCreate, "field 'btnCreate' and method 'onClick'");
    target.btnCreate = Utils.castView(view, R.id.btnCreate, "field 'btnCreate'", TextView.class);
    view7f090a50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btnChooseCountry gets no listener of its own; taps meant to choose a country reach onClick
    // through containerSelectCountry, bound further down.
    target.btnChooseCountry = Utils.findRequiredViewAsType(source, R.id.btnChooseCountry, "field 'btnChooseCountry'", TextView.class);
    // Every input is type-checked as EditText, so changing a widget type in the layout makes
    // binding throw.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.editPwd, "field 'editPwd'", EditText.class);
    target.editReferCode = Utils.findRequiredViewAsType(source, R.id.editReferCode, "field 'editReferCode'", EditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    // The privacy consent box must be a CheckBox; its checked state is left to the activity, as no
    // listener is attached here.
    target.selectPrivate = Utils.findRequiredViewAsType(source, R.id.select_private, "field 'selectPrivate'", CheckBox.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // btnVerification is wired to the same onClick as the other buttons, so that handler must also
    // tell it apart.
    view = Utils.findRequiredView(source, R.id.btnVerification, "field 'btnVerification' and method 'onClick'");
    target.btnVerification = Utils.castView(view, R.id.btnVerification, "field 'btnVerification'", TextView.class);
    view7f090a52 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.containerPrivate = Utils.findRequiredView(source, R.id.containerPrivate, "field 'containerPrivate'");
    // The container is stored as a plain View; its listener is what makes the country row respond
    // to taps.
    view = Utils.findRequiredView(source, R.id.containerSelectCountry, "field 'containerSelectCountry' and method 'onClick'");
    target.containerSelectCountry = view;
    view7f090a54 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewOr = Utils.findRequiredView(source, R.id.viewOr, "field 'viewOr'");
    // The privacy text is clickable while its container above is not, so taps reach onClick only
    // through this TextView.
    view = Utils.findRequiredView(source, R.id.textPrivate, "field 'textPrivate' and method 'onClick'");
    target.textPrivate = Utils.castView(view, R.id.textPrivate, "field 'textPrivate'", TextView.class);
    view7f090a5d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewBg is clickable, so taps on the background also reach onClick.
    view = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg' and method 'onClick'");
    target.viewBg = view;
    view7f090a61 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three lines are required but bound as plain Views, so only their presence is checked,
    // not their type.
    target.titleLine = Utils.findRequiredView(source, R.id.titleLine, "field 'titleLine'");
    target.lineUserName = Utils.findRequiredView(source, R.id.lineUserName, "field 'lineUserName'");
    target.lineReferCode = Utils.findRequiredView(source, R.id.lineReferCode, "field 'lineReferCode'");
    // The field names are spelled as the activity declares them, so renaming either side alone
    // breaks the build.
    target.tvPassWordTilte = Utils.findRequiredViewAsType(source, R.id.tvPassWordTilte, "field 'tvPassWordTilte'", TextView.class);
    target.tvPhoneNumberTilte = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumberTilte, "field 'tvPhoneNumberTilte'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all fields the constructor set, so the activity no longer holds any view from this
    // layout.
    target.parentLy = null;
    target.btnBack = null;
    target.btnNext = null;
    target.btnCreate = null;
    target.btnChooseCountry = null;
    target.editPhone = null;
    target.editPwd = null;
    target.editReferCode = null;
    target.editName = null;
    target.selectPrivate = null;
    target.txtTitle = null;
    target.btnVerification = null;
    target.containerPrivate = null;
    target.containerSelectCountry = null;
    target.viewOr = null;
    target.textPrivate = null;
    target.viewBg = null;
    target.titleLine = null;
    target.lineUserName = null;
    target.lineReferCode = null;
    target.tvPassWordTilte = null;
    target.tvPhoneNumberTilte = null;

    // Each listener captured the activity as a final variable; removing it stops the views from
    // keeping the activity reachable.
    view7f090a5b.setOnClickListener(null);
    view7f090a5b = null;
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f090a51.setOnClickListener(null);
    view7f090a51 = null;
    view7f090a50.setOnClickListener(null);
    view7f090a50 = null;
    view7f090a52.setOnClickListener(null);
    view7f090a52 = null;
    view7f090a54.setOnClickListener(null);
    view7f090a54 = null;
    view7f090a5d.setOnClickListener(null);
    view7f090a5d = null;
    view7f090a61.setOnClickListener(null);
    view7f090a61 = null;
  }
}
