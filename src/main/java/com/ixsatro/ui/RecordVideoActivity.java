/*
 * An activity with no members of its own; the video list starts it when the back key is pressed.
 */
package com.ixsatro.ui;

import android.app.Activity;

public class RecordVideoActivity extends Activity {

}
