/*
 * Connects ViewerFinishActivity's annotated fields and its click handler to real views. The
 * constructor finds each required view by id in the given root, stores it on the activity, and
 * routes clicks on close, avatar and chat to onViewClicked. It keeps its own references to the
 * three clickable views so that unbind can detach their listeners and clear every field on the
 * activity.
 */
package com.quadara.elnolin.android.live.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.AvatarImageView;

public class ViewerFinishActivity_ViewBinding implements Unbinder {
  private ViewerFinishActivity target;

  private View imgCloseView;
  private View imageAvatarView;
  private View tvChatView;

  public ViewerFinishActivity_ViewBinding(ViewerFinishActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view, which
    // holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public ViewerFinishActivity_ViewBinding(final ViewerFinishActivity target, View source) {
    this.target = target;

    // The description string goes into the exception raised when the id is missing or the view has
    // the wrong type.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    // A debounced listener, so a rapid second tap is ignored. All three clickable views share
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'imageAvatar' and method 'onViewClicked'");
    target.imageAvatar = Utils.castView(view, R.id.image_avatar, "field 'imageAvatar'", AvatarImageView.class);
    imageAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onViewClicked'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ViewerFinishActivity target = this.target;
    // A second unbind fails with IllegalStateException, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgClose = null;
    target.imageAvatar = null;
    target.tvName = null;
    target.tvChat = null;

    // Removing the listeners means the views no longer reach back to the activity through them.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imageAvatarView.setOnClickListener(null);
    imageAvatarView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
  }
}
