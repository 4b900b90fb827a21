/*
 * Looks up the profile screen's views by id under a root view and stores each one in a field of
 * ProfileMainActivity. Twelve of those views are wired to the activity's single onViewClicked
 * method. The constructor does all the lookups and attaches the listeners, keeping its own
 * reference to every clickable view. unbind clears the activity's fields and detaches every
 * listener it attached. It may run only once, because a second call throws.
 */
package com.quadara.elnolin.android.profilev2.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ProfileMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private ProfileMainActivity target;

  /**
   * Each of these twelve fields holds one clickable view found by the constructor, so unbind can
   * remove its listener; three of them have no matching field on the activity.
   */
  private View view7f090682;

  private View view7f09067f;

  private View view7f090678;

  private View view7f0902c0;

  private View view7f0902d5;

  private View view7f0902c2;

  private View view7f09008d;

  private View view7f0900a6;

  private View view7f0902e4;

  private View view7f0900a7;

  private View view7f0900a8;

  private View view7f0900b2;

  @UiThread
  public ProfileMainActivity_ViewBinding(ProfileMainActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set; otherwise
    // the required lookups below fail with IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileMainActivity_ViewBinding(final ProfileMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if the
    // id is absent under source or the view is not a ViewPager.
    target.phonePager = Utils.findRequiredViewAsType(source, R.id.phone_pager, "field 'phonePager'", ViewPager.class);
    // A view that is both a field and a click target is found once as a plain View, then cast for
    // the field, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.txtSendGift, "field 'txtSendGift' and method 'onViewClicked'");
    target.txtSendGift = Utils.castView(view, R.id.txtSendGift, "field 'txtSendGift'", CustomTextView.class);
    view7f090682 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick; every listener
    // passes the clicked view along, so onViewClicked must tell the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only fill fields need no listener, so they are looked up and cast in one call.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", CustomTextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txtLevel, "field 'txtLevel' and method 'onViewClicked'");
    target.txtLevel = Utils.castView(view, R.id.txtLevel, "field 'txtLevel'", CustomTextView.class);
    view7f09067f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCharm, "field 'txtCharm' and method 'onViewClicked'");
    target.txtCharm = Utils.castView(view, R.id.txtCharm, "field 'txtCharm'", CustomTextView.class);
    view7f090678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtFollowing = Utils.findRequiredViewAsType(source, R.id.txtFollowing, "field 'txtFollowing'", CustomTextView.class);
    target.txtFollower = Utils.findRequiredViewAsType(source, R.id.txtFollower, "field 'txtFollower'", CustomTextView.class);
    target.txtGroup = Utils.findRequiredViewAsType(source, R.id.txtGroup, "field 'txtGroup'", CustomTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.txtNid = Utils.findRequiredViewAsType(source, R.id.txtNid, "field 'txtNid'", CustomTextView.class);
    target.txtAboutMe = Utils.findRequiredViewAsType(source, R.id.txtAboutMe, "field 'txtAboutMe'", CustomTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", CustomTextView.class);
    target.txtPhotoNumber = Utils.findRequiredViewAsType(source, R.id.txt_photo_number, "field 'txtPhotoNumber'", CustomTextView.class);
    target.layoutPhotoAction = Utils.findRequiredViewAsType(source, R.id.layout_photo_action, "field 'layoutPhotoAction'", RelativeLayout.class);
    // Same pattern as txtSendGift: a required lookup, a cast to ImageView, the raw view kept, and
    // clicks forwarded to onViewClicked.
    view = Utils.findRequiredView(source, R.id.imgEdit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = Utils.castView(view, R.id.imgEdit, "field 'imgEdit'", ImageView.class);
    view7f0902c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit_nid, "field 'imgEditNid' and method 'onViewClicked'");
    target.imgEditNid = Utils.castView(view, R.id.img_edit_nid, "field 'imgEditNid'", ImageView.class);
    view7f0902d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPhoto, "field 'imgPhoto' and method 'onViewClicked'");
    target.imgPhoto = Utils.castView(view, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    view7f0902c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.postLayout = Utils.findRequiredViewAsType(source, R.id.post_layout, "field 'postLayout'", FrameLayout.class);
    // btnChat is typed as a LinearLayout, so castView fails if the layout declares it as any other
    // class.
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onViewClicked'");
    target.btnChat = Utils.castView(view, R.id.btn_chat, "field 'btnChat'", LinearLayout.class);
    view7f09008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", LinearLayout.class);
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'onViewClicked'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btn_follower, btn_following and btn_group are bound only for clicks; they have no field on
    // the activity, and the kept reference is the only handle unbind has to detach them.
    view = Utils.findRequiredView(source, R.id.btn_follower, "method 'onViewClicked'");
    view7f0900a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_following, "method 'onViewClicked'");
    view7f0900a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_group, "method 'onViewClicked'");
    view7f0900b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileMainActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first means any later or re-entrant unbind hits the guard above.
    this.target = null;

    // Nulling the activity's view fields drops its references to views from the unbound layout, so
    // later use of them shows up as a NullPointerException rather than acting on detached views.
    target.phonePager = null;
    target.txtSendGift = null;
    target.txtName = null;
    target.txtAge = null;
    target.txtLevel = null;
    target.txtCharm = null;
    target.txtFollowing = null;
    target.txtFollower = null;
    target.txtGroup = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.appbar = null;
    target.txtNid = null;
    target.txtAboutMe = null;
    target.txtDistance = null;
    target.txtPhotoNumber = null;
    target.layoutPhotoAction = null;
    target.imgEdit = null;
    target.imgEditNid = null;
    target.imgPhoto = null;
    target.postLayout = null;
    target.btnChat = null;
    target.btnFollow = null;
    target.layoutAction = null;
    target.imgMore = null;

    // The anonymous listeners capture target, so each clickable view would keep the activity
    // reachable until its listener is removed; the references are nulled once the listener is
    // cleared.
    view7f090682.setOnClickListener(null);
    view7f090682 = null;
    view7f09067f.setOnClickListener(null);
    view7f09067f = null;
    view7f090678.setOnClickListener(null);
    view7f090678 = null;
    view7f0902c0.setOnClickListener(null);
    view7f0902c0 = null;
    view7f0902d5.setOnClickListener(null);
    view7f0902d5 = null;
    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
    view7f09008d.setOnClickListener(null);
    view7f09008d = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    // These last three views exist only in this class, so clearing them here releases this
    // binding's last hold on them.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
    view7f0900a8.setOnClickListener(null);
    view7f0900a8 = null;
    view7f0900b2.setOnClickListener(null);
    view7f0900b2 = null;
  }
}
