/*
 * Gives the signed-in user a list of settings rows and sends each tap to its target. onCreate
 * first checks the account, then sets the layout and makes this activity the one click listener
 * for all five rows. onClick then switches on the tapped view's id: four rows start another
 * activity with an explicit Intent, and the clear-data row shows a dialog fragment.
 */
package com.quadara.elnolin.android.profileoptions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.dialog.ClearDataDialog;
import com.quadara.elnolin.android.options.NotificationSettingActivity;
import com.quadara.elnolin.android.options.PrivacyWebActivity;
import com.quadara.elnolin.android.settings.BlockListActivity;
import com.quadara.elnolin.android.settings.ChangePasswordActivity;

/**
 * Settings list of the options tab: blocked users, password, notification toggles, clearing chat
 * data and the privacy pages. Each row only opens its own screen or dialog.
 */
public class SettingActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the account check, so the early finish path still calls it as
        // the platform requires.
        super.onCreate(savedInstanceState);
        // Every row works on the signed-in account, so without one the screen closes before any
        // layout is set.
        if (TextUtils.isEmpty(getMyUserId())) {
            finish();
            return;
        }
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and setOnClickListener throws.
        setContentView(R.layout.activity_setting);
        // The action bar can be absent, depending on the theme, so the up arrow is only enabled
        // when one exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.setting);
        // An id wired here needs a matching case in onClick; without one, the tap falls to the
        // default branch and does nothing.
        findViewById(R.id.setting_block_list).setOnClickListener(this);
        findViewById(R.id.setting_change_password).setOnClickListener(this);
        findViewById(R.id.setting_notification).setOnClickListener(this);
        findViewById(R.id.setting_clear_data).setOnClickListener(this);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The case labels need R.id values that are compile-time constants.
        switch (v.getId()) {
            case R.id.setting_block_list:
                intent = new Intent();
                intent.setClass(this, BlockListActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_change_password:
                intent = new Intent();
                intent.setClass(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_notification:
                intent = new Intent();
                intent.setClass(this, NotificationSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_clear_data:
                // Each tap builds and shows a new dialog instance. The "clear_data" tag names it
                // in the fragment manager so it can be found again by that tag.
                new ClearDataDialog().show(getSupportFragmentManager(), "clear_data");
                break;
            case R.id.setting_privacy:
                intent = new Intent();
                intent.setClass(this, PrivacyWebActivity.class);
                startActivity(intent);
                break;
            // A click from any view not wired in onCreate is ignored.
            default:
                break;
        }
    }
}
