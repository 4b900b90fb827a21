/*
 * Screen with a room-name field and join and create buttons, whose views are bound through
 * ButterKnife in onCreate. Both buttons share one handler that starts an activity from a new
 * Intent and then finishes this screen.
 */
package com.quadara.elnolin.android.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.widget.CustomEditText;

public class LiveCreateActivity extends BaseActivity {
  @BindView(R.id.edit_room)
  CustomEditText editRoom;
  @BindView(R.id.btn_join)
  Button btnJoin;
  @BindView(R.id.btn_create)
  Button btnCreate;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_open_live);
    // Binding has to follow setContentView, because the lookups search the content that was just
    // set.
    ButterKnife.bind(this);
  }

  /**
   * Clicks on either button take the same path, since the handler never reads the view it
   * receives.
   */
  @OnClick({R.id.btn_join, R.id.btn_create})
  public void onViewClicked(View view) {
    Intent intent = new Intent();
    startActivity(intent);
    finish();
  }
}
