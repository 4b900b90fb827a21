/*
 * Connects LiveActivity's view fields to the views in a layout tree and sends clicks on fourteen
 * of those views to the activity's single onViewClicked(View) method. The constructor looks up
 * each view by resource id, casts it to the field's type and stores it on the activity. Views that
 * also take clicks are kept in the view... fields so their listeners can be removed later.
 * unbind() undoes all of this: it clears the activity's fields, detaches every stored listener and
 * drops the activity reference. It may run only once per binding.
 */
package com.quadara.elnolin.android.live.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.CircleImageView;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomFlowLikeView;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.GiftRootLayout;

/**
 * Binding object for one LiveActivity instance. It holds the activity until unbind() releases it.
 */
public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are active. unbind() sets it to null and uses that to reject a
   * second call.
   */
  private LiveActivity target;

  /**
   * This and the other view... fields keep each clickable view after the activity's fields are
   * nulled, so unbind() can still reach it to remove its listener.
   */
  private View view2131296717;

  private View view2131296397;

  private View view2131296438;

  private View view2131296431;

  private View view2131296437;

  private View view2131296428;

  private View view2131296398;

  private View view2131296441;

  private View view2131296427;

  private View view2131296533;

  private View view2131296710;

  private View view2131296411;

  private View view2131296440;

  private View view2131296414;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole content. It must
   * run after the activity has set its content view, or the required lookups fail.
   */
  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type. The quoted
   * description names the field or method in that error, so the layout must contain every id
   * listed here.
   */
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceLayout = Utils.findRequiredViewAsType(source, R.id.layout_surface, "field 'mSurfaceLayout'", RelativeLayout.class);
    // Views that are both a field and a click target are first fetched untyped, because the same
    // object is needed for the cast field, the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.layout_content, "field 'mContentLayout' and method 'onViewClicked'");
    target.mContentLayout = Utils.castView(view, R.id.layout_content, "field 'mContentLayout'", RelativeLayout.class);
    view2131296717 = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled, so a quick double tap reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view here calls the same method with itself as the argument, so the
        // activity must tell them apart by v.getId().
        target.onViewClicked(v);
      }
    });
    // Field-only views skip the listener and the stored reference; unbind() only nulls them.
    target.mRecyclerChat = Utils.findRequiredViewAsType(source, R.id.recycler_chat, "field 'mRecyclerChat'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_zoom, "field 'btnZoom' and method 'onViewClicked'");
    target.btnZoom = Utils.castView(view, R.id.btn_zoom, "field 'btnZoom'", ImageView.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutAction = Utils.findRequiredViewAsType(source, R.id.layout_action, "field 'layoutAction'", LinearLayout.class);
    target.editChat = Utils.findRequiredViewAsType(source, R.id.edit_chat, "field 'editChat'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", ImageView.class);
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutSend = Utils.findRequiredViewAsType(source, R.id.layout_send, "field 'layoutSend'", RelativeLayout.class);
    target.layoutEmply = Utils.findRequiredViewAsType(source, R.id.layout_emply, "field 'layoutEmply'", RelativeLayout.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.txtJoin = Utils.findRequiredViewAsType(source, R.id.txt_join, "field 'txtJoin'", TextView.class);
    target.joinLayout = Utils.findRequiredViewAsType(source, R.id.join_layout, "field 'joinLayout'", RelativeLayout.class);
    target.mGiftLayout = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'mGiftLayout'", GiftRootLayout.class);
    target.mImgGift = Utils.findRequiredViewAsType(source, R.id.image_gift, "field 'mImgGift'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'mBtnGift' and method 'onViewClicked'");
    target.mBtnGift = Utils.castView(view, R.id.btn_gift, "field 'mBtnGift'", ImageView.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", ImageView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btnAudio' and method 'onViewClicked'");
    target.btnAudio = Utils.castView(view, R.id.btn_audio, "field 'btnAudio'", ImageView.class);
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtUserCount = Utils.findRequiredViewAsType(source, R.id.user_count, "field 'txtUserCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_follow, "field 'imgFollow' and method 'onViewClicked'");
    target.imgFollow = Utils.castView(view, R.id.img_follow, "field 'imgFollow'", CustomImageView.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "field 'btnZoomIn' and method 'onViewClicked'");
    target.btnZoomIn = Utils.castView(view, R.id.btn_zoom_in, "field 'btnZoomIn'", ImageView.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    view2131296710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No type is given, so any view with this id is accepted and the field receives it as a plain
    // View.
    target.mLayoutWait = Utils.findRequiredView(source, R.id.layout_wait, "field 'mLayoutWait'");
    target.mImageWaitBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mImageWaitBg'", ImageView.class);
    target.layoutHeard = Utils.findRequiredViewAsType(source, R.id.layout_heard, "field 'layoutHeard'", LinearLayout.class);
    target.mTxtCandy = Utils.findRequiredViewAsType(source, R.id.txt_candy, "field 'mTxtCandy'", CustomTextView.class);
    target.mFlowLikeView = Utils.findRequiredViewAsType(source, R.id.flowlikeview, "field 'mFlowLikeView'", CustomFlowLikeView.class);
    view = Utils.findRequiredView(source, R.id.btn_admin, "field 'imgAdmin' and method 'onViewClicked'");
    target.imgAdmin = Utils.castView(view, R.id.btn_admin, "field 'imgAdmin'", ImageView.class);
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeatAction, "field 'btnSeatAction' and method 'onViewClicked'");
    target.btnSeatAction = Utils.castView(view, R.id.btnSeatAction, "field 'btnSeatAction'", CustomTextView.class);
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Also untyped, like mLayoutWait: any view with this id is accepted.
    target.audioBg = Utils.findRequiredView(source, R.id.audio_bg, "field 'audioBg'");
    target.layoutmultiLive = Utils.findRequiredViewAsType(source, R.id.layout_multi_live, "field 'layoutmultiLive'", RelativeLayout.class);
    // btn_chat has no field on the activity, so the description names only the method. This
    // binding's stored reference is the only place that keeps the view for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_chat, "method 'onViewClicked'");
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
    // The binding is read into a local first, so the fields can be cleared after this.target is
    // nulled. A second call finds null and throws.
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding onto views from this layout after
    // unbinding.
    target.mSurfaceLayout = null;
    target.mContentLayout = null;
    target.mRecyclerChat = null;
    target.btnZoom = null;
    target.layoutAction = null;
    target.editChat = null;
    target.btnSend = null;
    target.layoutSend = null;
    target.layoutEmply = null;
    target.tvLevel = null;
    target.txtJoin = null;
    target.joinLayout = null;
    target.mGiftLayout = null;
    target.mImgGift = null;
    target.mBtnGift = null;
    target.btnShare = null;
    target.btnSwitch = null;
    target.btnAudio = null;
    target.txtName = null;
    target.txtUserCount = null;
    target.imgFollow = null;
    target.btnZoomIn = null;
    target.btnClose = null;
    target.avatar = null;
    target.mLayoutWait = null;
    target.mImageWaitBg = null;
    target.layoutHeard = null;
    target.mTxtCandy = null;
    target.mFlowLikeView = null;
    target.imgAdmin = null;
    target.btnSeatAction = null;
    target.audioBg = null;
    target.layoutmultiLive = null;

    // Each anonymous listener captured the final target parameter. Removing the listeners breaks
    // that link from the views back to the activity, and nulling the references releases the
    // views.
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131296431.setOnClickListener(null);
    view2131296431 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
    view2131296710.setOnClickListener(null);
    view2131296710 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
  }
}
