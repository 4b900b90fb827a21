/*
 * Common base for the app's activities. It sets the toolbar as action bar, wraps the base context
 * with ViewPump, stays registered with EventBus from onCreate to onDestroy, and reports itself to
 * UtilsFactory while started and to analytics while resumed. The user id and token are read from
 * account utilities once in onCreate and cached, and the NotNull getters retry the lookup while
 * the cache is empty. Activity results go to a Facebook CallbackManager first when one exists, and
 * successful REQ_CODE and location results are then handled here. It also offers report and block
 * dialogs, soft-keyboard helpers and one cancellable image-bytes load at a time.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.request.v2.BlockUserRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {

    /**
     * A successful result for this request also finishes this activity and passes the returned
     * data on to its own caller.
     */
    public static final int REQ_CODE = 200;

    /**
     * A successful result for this request starts a location request instead of the default
     * handling.
     */
    public static final int REQ_REQUEST_LOCATION_PERMISSION = 201;

    protected Toolbar mToolbar;
    private String mUserId, mUserToken;
    /**
     * Created lazily by createManager; while it is null, onActivityResult skips forwarding.
     */
    protected CallbackManager manager;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }

        // The handled cases return early, so super.onActivityResult is not called for them.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE) {
                setResult(RESULT_OK, data);
                finish();
                return;
            } else if (REQ_REQUEST_LOCATION_PERMISSION == requestCode) {
                UtilsFactory.locationUtils().requestLocation();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                titleBackClick();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void titleBackClick() {
        hideInputMethod();
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looks up a view with id toolbar after each layout set by resource id; a layout without
        // one leaves mToolbar null and the action bar unchanged.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Subclasses return false to keep titles in their given case.
     */
    public boolean NeedUpper() {
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {

        // A null or empty title clears it; otherwise "Chats" becomes "CHATS" while NeedUpper
        // returns true.
        if (TextUtils.isEmpty(title)) {
            super.setTitle(null);
        } else {
            if (NeedUpper()) {
                super.setTitle(title.toString().toUpperCase());
            } else
                super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Only positive ids are looked up and upper-cased; 0 or negative ids go straight to the
        // framework.
        if (titleId > 0) {
            if (NeedUpper()) {
                String title = getString(titleId).toUpperCase();
                super.setTitle(title);
            } else {
                super.setTitle(titleId);
            }
        } else {
            super.setTitle(titleId);
        }
    }

    public CallbackManager createManager() {
        if (manager == null) {
            manager = CallbackManager.Factory.create();
        }

        return manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; the onEvent subscriber below gives every subclass at least
        // one subscriber method, which EventBus requires for register.
        EventBus.getDefault().register(this);
        UtilsFactory.setApplication(getApplication());
        Logger.e("Activity", "activity onCreate " + this.getClass().getName());
        // Cached once here; a later change in the account only reaches the NotNull getters, and
        // only while these cached values are empty.
        mUserId = UtilsFactory.accountUtils().getUid();
        mUserToken = UtilsFactory.accountUtils().getToken();
    }

    public String getMyUserId() {
        return mUserId;
    }

    public String getMyUserIdNotNull() {
        // Refreshes from account utilities only while the cache is empty, and returns "" instead
        // of null.
        if (TextUtils.isEmpty(mUserId)) {
            if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
                mUserId = UtilsFactory.accountUtils().getUid();
            }
            return mUserId == null ? "" : mUserId;
        } else {
            return mUserId;
        }
    }

    /**
     * Null, empty or non-numeric play ids all give 0.
     */
    public int getMyLid() {
        String liveId = UtilsFactory.accountUtils().getKuPlayId();
        if (!TextUtils.isEmpty(liveId)) {
            try {
                return Integer.parseInt(liveId);
            } catch (Exception e) {

            }
        }
        return 0;
    }

    public String getMyUserTokenNotNull() {
        if (TextUtils.isEmpty(mUserToken)) {
            if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getToken())) {
                mUserToken = UtilsFactory.accountUtils().getToken();
            }
            return mUserToken == null ? "" : mUserToken;
        } else {
            return mUserToken;
        }
    }

    @Override
    public void onBackPressed() {

        // Any exception from the framework's back handling is logged and the activity is finished
        // instead.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            Logger.error("Elnolin", "back pressed error " + e.getMessage());
            finish();
        }
    }

    public long getTheUserId() {
        return NumberUtils.getLong(mUserId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the last load started through loadImageBytes, if any.
        if (mLoadImageByteTask != null) {
            mLoadImageByteTask.cancel();
        }
        try {
            // Any exception from pausing Glide requests is ignored so destruction still reaches
            // super.onDestroy.
            Glide.with(this).pauseRequests();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // A failed start, such as an intent no activity can handle, is logged instead of
            // thrown to the caller.
            super.startActivity(intent);
        } catch (Exception e) {
            Logger.error("Activity", "can not start activity " + intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {

    }

    @Override
    protected void onStart() {
        // Registered in onStart and removed in onStop, so UtilsFactory sees this activity only
        // while it is started.
        UtilsFactory.registerActivity(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        UtilsFactory.unregisterActivity(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UtilsFactory.analyticsUtils().onResume(this);
    }

    @Override
    protected void onPause() {
        UtilsFactory.analyticsUtils().onPause(this);
        super.onPause();
    }

    public boolean onBackToMainScreen() {
        return true;
    }

    /**
     * The arguments mark the report as about a person; an exception from show, for example after
     * the state is saved, is ignored.
     */
    public void showReportDialog(String targetUid) {
        ReportDialogFragment fragment = new ReportDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", targetUid);
        bundle.putBoolean("is_person", true);
        fragment.setArguments(bundle);

        try {
            fragment.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
        }
    }

    public boolean showInputMethod(View v) {
        if (v != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.showSoftInput(v, 0);
        }
        return false;
    }

    public boolean hideInputMethod() {
        // peekDecorView gives null before the window has a view; then nothing is hidden and false
        // is returned.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        return false;
    }

    public void showBlockDialog(final String uid, final String displayName, final String imageUrl) {

        // On confirm, sends a block request for the uid; success finishes this activity and
        // failure shows a toast, and the callback unregisters itself either way. Long.valueOf
        // throws when uid is not a number.
        DialogTools.showConfirmDialog(this, R.string.confirm_block_user, R.string.block, 0, new ConformDialogFragment.IListener() {
            @Override
            public void onConfirm(ConformDialogFragment fragment) {
                final BlockUserRequest request = new BlockUserRequest();
                request.setData(Long.valueOf(uid), imageUrl, displayName);
                request.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        request.unregister(this);
                        finish();
                    }

                    @Override
                    public void onFail() {
                        request.unregister(this);
                        UtilsFactory.tools().showToast(R.string.something_wrong);
                    }
                });
                request.run();
            }
        });
    }

    private LoadImageBytesTask mLoadImageByteTask;

    /**
     * Keeps one load per activity: a new call cancels the previous task, and onDestroy cancels the
     * last one.
     */
    public LoadImageBytesTask loadImageBytes(String url, ImageCreater.OnImageResizeWithWHComplete complete) {
        if (mLoadImageByteTask != null) {
            mLoadImageByteTask.cancel();
        }

        mLoadImageByteTask = ImageCreater.getImageBuilder(this, 4).getImageResize(url, complete);
        return mLoadImageByteTask;
    }
}
