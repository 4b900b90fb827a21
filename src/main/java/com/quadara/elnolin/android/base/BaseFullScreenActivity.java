package com.quadara.elnolin.android.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Activity without a title bar and without the status bar (splash, camera, filter and video cut
 * screens).
 */
public class BaseFullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window features must be asked for before the content is set, so before any
        // subclass calls setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
