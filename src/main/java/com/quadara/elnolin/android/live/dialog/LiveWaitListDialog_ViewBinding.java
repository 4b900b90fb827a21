/*
 * Connects the wait-list dialog's title, list and close button to the inflated view, and
 * disconnects them again. The constructor fills the target's fields and attaches a debounced click
 * listener that calls onViewClicked. unbind clears the fields and the listener. A second unbind
 * throws IllegalStateException.
 */
package com.quadara.elnolin.android.live.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomTextView;

public class LiveWaitListDialog_ViewBinding implements Unbinder {
  private LiveWaitListDialog target;

  private View imgCloseView;

  public LiveWaitListDialog_ViewBinding(LiveWaitListDialog target, View source) {
    this.target = target;

    // Fails at once if the layout lacks the view or it has another type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", CustomTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClicked'");
    // The close view is kept so unbind can remove its listener.
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LiveWaitListDialog target = this.target;
    // Clearing target first makes any repeat unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.recyclerView = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
