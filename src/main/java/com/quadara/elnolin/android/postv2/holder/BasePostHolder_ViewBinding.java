/*
 * Binds BasePostHolder's annotated view fields to the views of an item layout and clears them
 * again. The constructor looks up each id in source and assigns the view cast to the field's type,
 * so the layout must contain all nine ids with matching view classes or the lookup fails. unbind
 * nulls every field and drops the target, after which a second unbind throws.
 */
package com.quadara.elnolin.android.postv2.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.AvatarImageView;

public class BasePostHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private BasePostHolder target;

  public BasePostHolder_ViewBinding(BasePostHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error text when this lookup fails.
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", AvatarImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.postContainer = Utils.findRequiredViewAsType(source, R.id.post_container, "field 'postContainer'", RelativeLayout.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", TextView.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imageMore = Utils.findRequiredViewAsType(source, R.id.image_more, "field 'imageMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    BasePostHolder target = this.target;
    // Rejects a second unbind, since the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the holder is released even if it
    // is never unbound again.
    this.target = null;

    target.imageAvatar = null;
    target.tvName = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.postContainer = null;
    target.btnLike = null;
    target.btnComment = null;
    target.tvContent = null;
    target.imageMore = null;
  }
}
