/*
 * Gates an activity on a signed-in user. If no uid is stored, it opens the login screen and
 * finishes. Otherwise it keeps the uid and hands control to userExit.
 */
package com.quadara.elnolin.android.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadara.elnolin.android.login.LoginActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

public abstract class BaseUserActivity extends BaseActivity {

    protected String mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a subclass needs a permission, it must call permissionOk itself once that
        // permission is granted; nothing else here calls it.
        if (!isNeedPermission()) {
            permissionOk(savedInstanceState);
        }
    }

    protected abstract boolean isNeedPermission();

    /**
     * A null or empty uid counts as signed out.
     */
    public void permissionOk(Bundle savedInstanceState) {
        String uid = UtilsFactory.accountUtils().getUid();
        if (TextUtils.isEmpty(uid)) {
            Intent i = new Intent(BaseUserActivity.this, LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            mUid = uid;
            userExit(savedInstanceState);
        }
    }

    protected abstract void userExit(Bundle savedInstanceState);
}
