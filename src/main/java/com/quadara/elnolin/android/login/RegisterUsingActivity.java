/*
 * Shows the choice between registering by phone and registering by Facebook, with a loading
 * overlay that blocks back navigation while it is visible. The phone option opens
 * VerificationActivity and finishes this screen; the Facebook option posts MSG_FB_BTN_TAPPED to
 * the inherited mFBHandler when one exists. showLoading and hideLoading keep isLoading in step
 * with the overlay's visibility, but only when the overlay view was found.
 */
package com.quadara.elnolin.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;

public class RegisterUsingActivity extends BaseLoginFacebookActivity implements View.OnClickListener {
    private boolean isLoading;
    private View mLoadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_choose);

        mLoadingView = findViewById(R.id.login_loading);

        findViewById(R.id.image_register_phone).setBackgroundResource(
                R.drawable.circle_grey_solid_white);
        findViewById(R.id.image_register_facebook).setBackgroundResource(
                R.drawable.circle_grey_solid_white);

        findViewById(R.id.image_register_phone).setOnClickListener(this);
        findViewById(R.id.image_register_facebook).setOnClickListener(this);
        findViewById(R.id.image_back).setOnClickListener(this);

    }

    @Override
    protected void showLoading() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    @Override
    protected void hideLoading() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the overlay shows; the back image calls this method too, so the
        // same rule covers it.
        if (isLoading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_register_phone:
                startActivity(new Intent(this,VerificationActivity.class));
                // Finishing removes this screen from the back stack, so pressing back from
                // verification does not return here.
                finish();
                break;
            case R.id.image_register_facebook:
                if (mFBHandler != null) {
                    mFBHandler.sendEmptyMessage(MSG_FB_BTN_TAPPED);
                }
                break;
            case R.id.image_back:
                onBackPressed();
                break;
        }
    }
}
