/*
 * Shows the purse screen by inflating activity_my_purse; everything else comes from BaseActivity.
 */
package com.ixsatro.ui;

import android.os.Bundle;

import com.ixsatro.R;

public class MyPurseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse);
    }
}
