package com.ixsatro.ui;

/**
 * Target of the back-key intent started by RecordVideoListActivity.
 */
public class RecordVideoActivity {

}
