/*
 * Activity with no members of its own; everything it does is inherited from BaseActivity.
 */
package com.quadara.elnolin.android.recordvideo.ui;

import com.quadara.elnolin.android.base.BaseActivity;

public class RecordVideoActivity extends BaseActivity {
}
