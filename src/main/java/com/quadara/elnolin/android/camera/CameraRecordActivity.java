/*
 * Declares a full-screen activity that adds nothing to BaseFullScreenActivity.
 */
package com.quadara.elnolin.android.camera;

import com.quadara.elnolin.android.base.BaseFullScreenActivity;

public class CameraRecordActivity extends BaseFullScreenActivity {
}
