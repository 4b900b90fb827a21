// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds thirteen views of SettingsFragment to its fields. Taps on five of them (detail button,
 * copy text, QR code, trust view and video-play text) all go to its single onClick, which must
 * tell them apart by view. unbind clears every field and listener and may run only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View view7f090abb;

  private View view7f0908ca;

  private View view7f090abc;

  private View view7f090aba;

  private View view7f090ac2;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view; it holds the raw lookup before any cast and listener are
    // attached.
    View view;
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_detail, "field 'btnDetail' and method 'onClick'");
    // Stored as a plain View, so no cast is needed.
    target.btnDetail = view;
    view7f090abb = view;
    // Debounced: a second tap in quick succession is dropped, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_copy, "field 'txtCopy' and method 'onClick'");
    // castView throws if the found view is not a TextView, naming the field in the message.
    target.txtCopy = Utils.castView(view, R.id.txt_copy, "field 'txtCopy'", TextView.class);
    view7f0908ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_QrCode, "field 'qrCode' and method 'onClick'");
    target.qrCode = Utils.castView(view, R.id.img_QrCode, "field 'qrCode'", ImageView.class);
    view7f090abc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The recycler and the parent layout get no listener here.
    target.dyNamicLayRecycler = Utils.findRequiredViewAsType(source, R.id.dyNamicLayRecycler, "field 'dyNamicLayRecycler'", RecyclerView.class);
    target.parentLy = Utils.findRequiredViewAsType(source, R.id.parent_ly, "field 'parentLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTrust, "field 'trust' and method 'onClick'");
    target.trust = view;
    view7f090aba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the trust view itself gets a listener; its icon and text are bound as display fields.
    target.trustIcon = Utils.findRequiredViewAsType(source, R.id.txt_trust_icon, "field 'trustIcon'", ImageView.class);
    target.trustText = Utils.findRequiredViewAsType(source, R.id.txt_trust, "field 'trustText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_play, "field 'videoPlayBtn' and method 'onClick'");
    target.videoPlayBtn = Utils.castView(view, R.id.video_play, "field 'videoPlayBtn'", TextView.class);
    view7f090ac2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like txtBalance, the frozen balance field is display only.
    target.txtFrozenBalance = Utils.findRequiredViewAsType(source, R.id.txt_freeze_balance, "field 'txtFrozenBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the saved view references still let the listeners be removed
    // afterwards.
    target.txtBalance = null;
    target.btnDetail = null;
    target.txtName = null;
    target.txtAddress = null;
    target.txtCopy = null;
    target.qrCode = null;
    target.dyNamicLayRecycler = null;
    target.parentLy = null;
    target.trust = null;
    target.trustIcon = null;
    target.trustText = null;
    target.videoPlayBtn = null;
    target.txtFrozenBalance = null;

    // Each saved view loses its listener and its reference, so taps after unbind reach no
    // fragment.
    view7f090abb.setOnClickListener(null);
    view7f090abb = null;
    view7f0908ca.setOnClickListener(null);
    view7f0908ca = null;
    view7f090abc.setOnClickListener(null);
    view7f090abc = null;
    view7f090aba.setOnClickListener(null);
    view7f090aba = null;
    view7f090ac2.setOnClickListener(null);
    view7f090ac2 = null;
  }
}
