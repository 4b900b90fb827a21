// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Assigns SelectCountyActivity's RecyclerView and title TextView from the layout. No view here
 * gets a click listener, so unbind only nulls the two fields and the target.
 */
public class SelectCountyActivity_ViewBinding implements Unbinder {
  private SelectCountyActivity target;

  @UiThread
  public SelectCountyActivity_ViewBinding(SelectCountyActivity target) {
    // Looks up both views under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCountyActivity_ViewBinding(SelectCountyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a RecyclerView.
    target.mResultRecycle = Utils.findRequiredViewAsType(source, R.id.recycle_country, "field 'mResultRecycle'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultRecycle = null;
    target.txtTitle = null;
  }
}
