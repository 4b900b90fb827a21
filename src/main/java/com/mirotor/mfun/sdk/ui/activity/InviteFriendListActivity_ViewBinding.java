// Generated code from Butter Knife. Do not modify!
package com.mirotor.mfun.sdk.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mirotor.mfun.sdk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds InviteFriendListActivity's invite, share, list and loading-state views into its fields,
 * and sends taps on five of them to onViewClicked, which must branch on the view it receives.
 */
public class InviteFriendListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private InviteFriendListActivity target;

  /**
   * Holds imageBack for unbind; the next four fields do the same for invite1, invite2, shareMycode
   * and btTryAgain.
   */
  private View view7f090386;

  private View view7f090a47;

  private View view7f090a48;

  private View view7f090a4a;

  private View view7f090a45;

  @UiThread
  public InviteFriendListActivity_ViewBinding(InviteFriendListActivity target) {
    // Uses the window decor view as the search root, so setContentView must have run before this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendListActivity_ViewBinding(final InviteFriendListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing,
    // and castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onViewClicked'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view7f090386 = view;
    // The debouncing listener ignores a repeat tap that comes too soon after the last one, then
    // passes the tapped view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite1, "field 'invite1' and method 'onViewClicked'");
    // invite1 is cast to ImageView while invite2 below is cast to RelativeLayout, so each must
    // keep that widget type in the layout.
    target.invite1 = Utils.castView(view, R.id.invite1, "field 'invite1'", ImageView.class);
    view7f090a47 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite2, "field 'invite2' and method 'onViewClicked'");
    target.invite2 = Utils.castView(view, R.id.invite2, "field 'invite2'", RelativeLayout.class);
    view7f090a48 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // myCode is display-only; the tap that shares it comes from shareMycode.
    target.myCode = Utils.findRequiredViewAsType(source, R.id.my_code, "field 'myCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_mycode, "field 'shareMycode' and method 'onViewClicked'");
    target.shareMycode = Utils.castView(view, R.id.share_mycode, "field 'shareMycode'", RelativeLayout.class);
    view7f090a4a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list, the swipe layout and the token text are type-checked but get no listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.tokensTv = Utils.findRequiredViewAsType(source, R.id.tv_tokens, "field 'tokensTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_try_again, "field 'btTryAgain' and method 'onViewClicked'");
    // btTryAgain sits with the state views bound below; taps on it are routed to the same
    // onViewClicked.
    target.btTryAgain = Utils.castView(view, R.id.bt_try_again, "field 'btTryAgain'", TextView.class);
    view7f090a45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // stateView is taken as a plain View, so only its presence is checked, not its type.
    target.stateView = Utils.findRequiredView(source, R.id.stateContainer, "field 'stateView'");
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'stateContent'", TextView.class);
    target.stateIcon = Utils.findRequiredViewAsType(source, R.id.icon_state, "field 'stateIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendListActivity target = this.target;
    // The first unbind set target to null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field the constructor set lets the activity drop its references to the views.
    target.imageBack = null;
    target.invite1 = null;
    target.invite2 = null;
    target.myCode = null;
    target.shareMycode = null;
    target.recyclerView = null;
    target.mSwipeLayout = null;
    target.tokensTv = null;
    target.btTryAgain = null;
    target.stateView = null;
    target.stateContent = null;
    target.stateIcon = null;

    // The listeners capture the activity, so they are removed before the view fields are released.
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
    view7f090a47.setOnClickListener(null);
    view7f090a47 = null;
    view7f090a48.setOnClickListener(null);
    view7f090a48 = null;
    view7f090a4a.setOnClickListener(null);
    view7f090a4a = null;
    view7f090a45.setOnClickListener(null);
    view7f090a45 = null;
  }
}
