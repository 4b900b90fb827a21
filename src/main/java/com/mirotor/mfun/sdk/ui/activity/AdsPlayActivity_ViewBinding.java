// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AdsPlayActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds null and throws.
   */
  private AdsPlayActivity target;

  /**
   * The view that got the close click listener, kept so unbind can remove that listener.
   */
  private View view7f0907d4;

  private View view7f09097f;

  private View view7f090a33;

  @UiThread
  public AdsPlayActivity_ViewBinding(AdsPlayActivity target) {
    // Binds against the window's decor view, so the ids are searched across the whole activity
    // layout; setContentView has to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdsPlayActivity_ViewBinding(final AdsPlayActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException when the id is missing from source or the view has another
    // class; the quoted field name goes into that message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    // Looked up once and used for both the field and the click listener, so both refer to the same
    // view.
    view = Utils.findRequiredView(source, R.id.close, "field 'closeTv' and method 'closeAds'");
    target.closeTv = Utils.castView(view, R.id.close, "field 'closeTv'", TextView.class);
    view7f0907d4 = view;
    // DebouncingOnClickListener ignores further debounced clicks until its re-enable task has run
    // on the main thread, so a double tap calls closeAds only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAds();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'goAppStore'");
    target.view = Utils.castView(view, R.id.view, "field 'view'", TextView.class);
    view7f09097f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAppStore();
      }
    });
    target.adsIcon = Utils.findRequiredViewAsType(source, R.id.adsIcon, "field 'adsIcon'", ImageView.class);
    target.adsName = Utils.findRequiredViewAsType(source, R.id.adsName, "field 'adsName'", TextView.class);
    target.downLoadLayout = Utils.findRequiredViewAsType(source, R.id.downLoadLayout, "field 'downLoadLayout'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.volume, "field 'volumeIcon' and method 'onclickSlient'");
    target.volumeIcon = Utils.castView(view, R.id.volume, "field 'volumeIcon'", ImageView.class);
    view7f090a33 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSlient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsPlayActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds the views after unbind.
    target.videoView = null;
    target.timeTv = null;
    target.closeTv = null;
    target.progress = null;
    target.view = null;
    target.adsIcon = null;
    target.adsName = null;
    target.downLoadLayout = null;
    target.content = null;
    target.volumeIcon = null;

    // Each listener captured target, so removing them keeps the views from holding the activity
    // after unbind.
    view7f0907d4.setOnClickListener(null);
    view7f0907d4 = null;
    view7f09097f.setOnClickListener(null);
    view7f09097f = null;
    view7f090a33.setOnClickListener(null);
    view7f090a33 = null;
  }
}
