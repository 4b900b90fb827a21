/*
 * Connects LiveCreateActivity's three view fields to its layout and sends clicks on the join and
 * create buttons to onViewClicked. The constructor stores both clickable views, so that unbind()
 * can later remove their listeners. unbind() clears the activity's fields, detaches the listeners
 * and throws if it is called a second time.
 */
package com.quadara.elnolin.android.live.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CustomEditText;

public class LiveCreateActivity_ViewBinding implements Unbinder {
  private LiveCreateActivity target;

  private View view2131296415;

  private View view2131296414;

  public LiveCreateActivity_ViewBinding(LiveCreateActivity target) {
    // Searches from the window's decor view, so it only works once the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public LiveCreateActivity_ViewBinding(final LiveCreateActivity target, View source) {
    this.target = target;

    View view;
    target.editRoom = Utils.findRequiredViewAsType(source, R.id.edit_room, "field 'editRoom'", CustomEditText.class);
    // The button is fetched untyped first, so the same object can become the cast field, the
    // stored reference and the click target.
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onViewClicked'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    view2131296415 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LiveCreateActivity target = this.target;
    // A null target means unbind() has already run, so a repeated call is rejected instead of
    // nulling things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editRoom = null;
    target.btnJoin = null;
    target.btnCreate = null;

    // The listeners captured the activity, so removing them keeps the buttons from leading back to
    // it after unbinding.
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
  }
}
