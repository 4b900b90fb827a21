/*
 * Wires a LiveWaitAdapter.MyHolder to its item view: it looks up the avatar, name, delete and join
 * views by id, casts each to its field type, and fails if one is missing. The avatar, delete and
 * join views get debounced click listeners that forward to the holder's onViewClicked. Those three
 * views are kept so that unbind can detach the listeners and clear every field.
 */
package com.quadara.elnolin.android.live.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public class LiveWaitAdapter$MyHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LiveWaitAdapter.MyHolder target;

  private View view7f0902bd;

  private View view7f0902bf;

  private View view7f0902c1;

  public LiveWaitAdapter$MyHolder_ViewBinding(final LiveWaitAdapter.MyHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onViewClicked'");
    target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", CustomImageView.class);
    view7f0902bd = view;
    // DebouncingOnClickListener drops taps that arrive too soon after an earlier one, so a double
    // tap sends a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    view7f0902bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgJoin, "field 'imgJoin' and method 'onViewClicked'");
    target.imgJoin = Utils.castView(view, R.id.imgJoin, "field 'imgJoin'", CustomTextView.class);
    view7f0902c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LiveWaitAdapter.MyHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.txtName = null;
    target.imgDelete = null;
    target.imgJoin = null;

    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902bf.setOnClickListener(null);
    view7f0902bf = null;
    view7f0902c1.setOnClickListener(null);
    view7f0902c1 = null;
  }
}
