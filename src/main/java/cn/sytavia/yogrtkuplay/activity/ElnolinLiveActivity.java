/*
 * Declares an activity with no members of its own, so all of its behavior comes from BaseActivity.
 */
package cn.sytavia.yogrtkuplay.activity;

import com.ixsatro.ui.BaseActivity;

public class ElnolinLiveActivity extends BaseActivity {
}
