package com.quadara.elnolin.android.crop;

import com.quadara.elnolin.android.base.BaseActivity;

/**
 * Base of the crop screen (CropImageActivity). It adds nothing to BaseActivity; the crop screen
 * follows its own lifecycle in onStart/onStop.
 */
public abstract class MonitoredActivity extends BaseActivity {
}
