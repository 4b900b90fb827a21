/*
 * Every override calls super first and then logs, so each log line marks a step the framework has
 * finished. A subclass that overrides one of these must call super to keep both the framework step
 * and the log.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Base activity that logs each lifecycle step under the subclass's name and keeps the activity as
 * mContext for its inner classes.
 */
public class LogLifecycleActivity extends Activity {

    /**
     * Set in onCreate, so it is null until that has run.
     */
    protected Context mContext;

    private String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Log.d(getLogTag(), "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(getLogTag(), "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(getLogTag(), "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getLogTag(), "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(getLogTag(), "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(getLogTag(), "onDestroy");
    }
}
