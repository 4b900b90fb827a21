/*
 * Landing screen that offers three ways in: phone verification, an email login link, and the
 * mBtnFacebook social login button. It also shows a privacy line with two tappable links. While
 * isLoading is true, the loading overlay blocks further button taps and the back key. Details
 * gathered during social login are kept in fields that survive recreation through the
 * saved-instance bundle. A LoginEvent of type 0 replays a tap on the social login button. The
 * nested HeightAnimation grows or shrinks a view's height over time.
 */
package com.quadara.elnolin.android.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLoginFacebookActivity;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.login.event.LoginEvent;
import com.quadara.elnolin.android.spanable.ClickSpan;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.web.WebActivity;
import com.quadara.elnolin.android.widget.CustomTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseLoginFacebookActivity implements View.OnClickListener{

    /**
     * Preference key passed to SharedPref.read during onCreate.
     */
    public final String SHOW_GUIDE_PAGE = "show_guide_page";

    /**
     * Request code for the email login screen; a RESULT_OK under this code closes this activity.
     */
    private final int BOUNDCODE_LOGIN = 1007;

    private ImageView mBg1, mBg2, mBg3;

    private View mBtnFacebook, mBtnGoLogin;

    private TextView mBtnPhoneRegist;

    private int[] pageImageRes = {R.mipmap.ic_landing_1, R.mipmap.ic_landing_2, R.mipmap.ic_landing_3, R.mipmap.ic_landing_4};

    private int[] pageTxtRes = {R.string.login_page_txt_1, R.string.login_page_txt_2, R.string.login_page_txt_3, R.string.login_page_txt_4};

    private Handler mPageHandler;

    private CustomTextView mTxtPrivacy;

    private View mLoadingView;
    private boolean isLoading;

    /**
     * Class simple name, evaluated per instance at construction.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Social profile details; they start null and are written to and read back from the
     * saved-instance bundle under fixed keys.
     */
    private String mFBEmail = null;
    private String mFBBirthday = null;
    private String mFBGender = null;
    private String mFBAboutMe = null;
    private String mFBName = null;
    private String mFBId = null;

    /**
     * Both loading methods do nothing until onCreate has found the overlay view, so the isLoading
     * flag only changes once the layout exists.
     */
    @Override
    protected void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    @Override
    protected void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    /**
     * The keys here must match those read back in onCreate, or restored profile fields come back
     * null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("history_db_id", mFBId);
        outState.putString("name", mFBName);
        outState.putString("email", mFBEmail);
        outState.putString("gender", mFBGender);
        outState.putString("birthday", mFBBirthday);
        outState.putString("profile_miss_about_me", mFBAboutMe);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // An intent extra "clear" set to true logs the current account out before the screen is
        // built.
        if (getIntent() != null && getIntent().getBooleanExtra("clear", false)) {
            UtilsFactory.accountUtils().logout();
        }

        if (savedInstanceState != null) {
            mFBId = savedInstanceState.getString("history_db_id");
            mFBName = savedInstanceState.getString("name");
            mFBEmail = savedInstanceState.getString("email");
            mFBGender = savedInstanceState.getString("gender");
            mFBBirthday = savedInstanceState.getString("birthday");
            mFBAboutMe = savedInstanceState.getString("profile_miss_about_me");
        }

        // Tapping anywhere on the container records an analytics start event; the buttons inside
        // handle their own clicks.
        findViewById(R.id.login_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_start);
            }
        });

        mBtnGoLogin = findViewById(R.id.btn_login);
        mBtnFacebook = findViewById(R.id.btn_facebook);
        mBtnPhoneRegist = (TextView) findViewById(R.id.btn_regist);

        mBg1 = (ImageView) findViewById(R.id.bg_1);
        mBg3 = (ImageView) findViewById(R.id.bg_3);

        SharedPref.read(SHOW_GUIDE_PAGE, this);

        String login = getString(R.string.login_by_email);

        // The string must contain a '?'. The part between the first and second '?' becomes the
        // only clickable span, and a string without one throws ArrayIndexOutOfBoundsException.
        String[] str = login.split("\\?");
        str = new String[]{str[1]};

        UtilsFactory.spannableUtils().clickify(mBtnPhoneRegist, str, new int[]{ContextCompat.getColor(this, R.color.primary)},
                new ClickSpan.OnSpanClickListener[]{null}, Color.TRANSPARENT, new boolean[]{true});

        mTxtPrivacy = (CustomTextView) findViewById(R.id.txt_privacy);

        mLoadingView = findViewById(R.id.login_loading);

        // Each button gets a normal and a pressed half-circle background in its own colour pair.
        mBtnGoLogin.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary),
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary_dark)
        ));

        mBtnFacebook.setBackground(DrawableColorUtil.getClickableDrawable(
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.facebook_blue),
                DrawableColorUtil.getHalfCircleDrawable(this, R.color.facebook_blue_50)
        ));

        String privacyTxt = getResources().getString(R.string.login_privacy_txt);
        String privacyClick1 = getResources().getString(R.string.login_privacy_click_1);
        String privacyClick2 = getResources().getString(R.string.login_privacy_click_2);

        mTxtPrivacy.setText(privacyTxt);

        // The arrays are parallel by index: the first and second span texts map to the first and
        // second colour, listener and flag. Each listener opens WebActivity on its page with a
        // privacy policy title.
        UtilsFactory.spannableUtils().clickify(mTxtPrivacy, new String[]{privacyClick1, privacyClick2},
                new int[]{ContextCompat.getColor(this, R.color.primary), ContextCompat.getColor(this, R.color.primary)},
                new ClickSpan.OnSpanClickListener[]{
                        new ClickSpan.OnSpanClickListener() {
                            @Override
                            public void onClick() {
                                Intent web = new Intent(LoginActivity.this, WebActivity.class);
                                web.setData(Uri.parse("https://www.sample-app.example/ts"));
                                web.putExtra(Intent.EXTRA_TITLE, getString(R.string.privacy_policy));
                                startActivity(web);
                            }
                        },
                        new ClickSpan.OnSpanClickListener() {
                            @Override
                            public void onClick() {
                                Intent web = new Intent(LoginActivity.this, WebActivity.class);
                                web.setData(Uri.parse("https://www.sample-app.example/privacy.html"));
                                web.putExtra(Intent.EXTRA_TITLE, getString(R.string.privacy_policy));
                                startActivity(web);
                            }
                        }
                }, Color.TRANSPARENT, new boolean[]{true, true});

        mBtnGoLogin.setOnClickListener(this);
        mBtnPhoneRegist.setOnClickListener(this);
        mBtnFacebook.setOnClickListener(this);

        // The Google ads id is fetched only when no value is stored yet under "google_ads_id".
        if (TextUtils.isEmpty(SharedPref.read("google_ads_id", this))) {
            UtilsFactory.googleUtils().updateGoogleAdsID();
        }
    }

    /**
     * Only the email login flow, launched with BOUNDCODE_LOGIN, closes this screen on success;
     * other request codes just pass through to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BOUNDCODE_LOGIN && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores every button while a social login is in progress, so a second flow cannot start
        // on top of the first.
        if (isLoading) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_login:
                // Phone verification is launched with request code 200.
                startActivityForResult(new Intent(this, VerificationActivity.class), 200);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_connect_phone);
                break;
            case R.id.btn_regist:
                AcceptActivity.startLoginEmail(this, BOUNDCODE_LOGIN);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_login_here_click);
                break;
            case R.id.btn_facebook:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_connect_facebook);
                // The overlay is shown before the message is sent, so a repeated tap hits the
                // isLoading guard even when mFBHandler is null.
                showLoading();
                if (mFBHandler != null) {
                    mFBHandler.sendEmptyMessage(MSG_FB_BTN_TAPPED);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while loading, so the user cannot leave mid-login.
        if (isLoading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Delivered on the main thread. Type 0 reuses the social login button's click path, including
     * its isLoading guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        if (loginEvent.getType() == 0) {
            onClick(mBtnFacebook);
        }
    }

    /**
     * Animates a view's layout height linearly. For example, from 100 to 300 gives a perValue of
     * 200, and at interpolatedTime 0.5 the height is 100 + 200 × 0.5 = 200.
     */
    class HeightAnimation extends Animation {

        protected final View view;
        protected final int originalHeight;
        protected float perValue;

        public HeightAnimation(View view, int fromHeight, int toHeight) {
            this.view = view;
            this.originalHeight = fromHeight;
            this.perValue = toHeight - fromHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Writes straight into the existing layout params and requests a new layout each
            // frame; the cast truncates fractional pixels.
            view.getLayoutParams().height = (int) (originalHeight + perValue * interpolatedTime);
            view.requestLayout();
        }

        /**
         * Returning true tells the framework that this animation changes the view's bounds.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
