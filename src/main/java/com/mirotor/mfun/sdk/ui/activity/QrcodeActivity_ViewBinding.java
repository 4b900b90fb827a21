// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.ImageView;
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
 * Connects the QR code screen's views to QrcodeActivity fields and sends clicks on its back and
 * save buttons to the activity's Onclick. unbind reverses both steps: it nulls the four fields,
 * then removes the two listeners.
 */
public class QrcodeActivity_ViewBinding implements Unbinder {
  private QrcodeActivity target;

  private View view7f090768;

  private View view7f090a73;

  @UiThread
  public QrcodeActivity_ViewBinding(QrcodeActivity target) {
    // The window's decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeActivity_ViewBinding(final QrcodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'Onclick'");
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ImageView.class);
    view7f090768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'qrImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_saveimg, "field 'saveImage' and method 'Onclick'");
    // castView throws IllegalStateException if the view under this id is not a TextView.
    target.saveImage = Utils.castView(view, R.id.btn_saveimg, "field 'saveImage'", TextView.class);
    view7f090a73 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // The background view gets no listener, so unbind only nulls its field.
    target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QrcodeActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.qrImage = null;
    target.saveImage = null;
    target.viewBg = null;

    // Detaching the listeners removes the anonymous classes, and the target they captured, from
    // the views.
    view7f090768.setOnClickListener(null);
    view7f090768 = null;
    view7f090a73.setOnClickListener(null);
    view7f090a73 = null;
  }
}
