/*
 * Tracks the app's started activities in start order by acting as its activity lifecycle callback,
 * and treats the first start and the last stop as the app entering and leaving the foreground. On
 * the first start it launches the push service and records a timestamp. On the last stop it
 * records the timestamp again and unbinds from the push service if a binder has arrived. Each
 * start and stop also runs a throttled "user active" report, and the request callbacks clear its
 * in-flight flag so later reports can go out.
 */
package com.quadara.elnolin.android.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.push.PushService;
import com.quadara.elnolin.android.push.PushServiceInterface;
import com.quadara.elnolin.android.request.UpdateActiveTimeRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager implements Application.ActivityLifecycleCallbacks, ServiceConnection, BaseRequest.Callback {
    /**
     * Created eagerly; getInstance only builds a new one if this field is ever null.
     */
    private static ActivityManager mInstace = new ActivityManager();
    /**
     * Holds the started activities, oldest first, so the last element is the one most recently
     * started; it is created on the first start.
     */
    private List<Activity> mActivitys;
    private PushServiceInterface mPushServiceInterface;

    public static ActivityManager getInstance(){
        if (mInstace == null){
            mInstace = new ActivityManager();
        }

        return mInstace;
    }

    /**
     * Returns the most recently started activity that has not yet been stopped, or null when none
     * is tracked.
     */
    public Activity getTopActivity(){
        if (mActivitys != null && mActivitys.size() > 0){
            return mActivitys.get(mActivitys.size() - 1);
        }

        return null;
    }

    /**
     * Looks only at the top entry and returns null when it is not a FragmentActivity, rather than
     * searching lower in the list.
     */
    public FragmentActivity getTopFragmentActivity(){
        if (mActivitys != null && mActivitys.size() > 0){
            Activity activity = mActivitys.get(mActivitys.size() - 1);
            if (activity instanceof FragmentActivity){
                return (FragmentActivity)activity;
            }
        }

        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.e("activity", "oncreated" + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mActivitys == null){
            mActivitys = new ArrayList<>();
        }

        // An empty list means no activity of the app was started, so this start is a return to the
        // foreground. Android O and later need startForegroundService here.
        if (mActivitys.size() == 0){
            Intent intent = new Intent(activity, PushService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
            SharedPref.write("last_finish_time", System.currentTimeMillis() + "", activity);
        }

        activeUser(activity);
        mActivitys.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Removing first lets the size check below see whether any started activity remains.
        mActivitys.remove(activity);

        activeUser(activity);

        // Zero remaining means the app has left the foreground, and "last_finish_time" is
        // overwritten with that moment.
        if (mActivitys.size() <= 0){
            SharedPref.write("last_finish_time", System.currentTimeMillis() + "", activity);
            if (mPushServiceInterface != null){
                activity.getApplicationContext().unbindService(this);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.e("activity", "ondestory" + activity.getClass().getName());
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mPushServiceInterface = PushServiceInterface.Stub.asInterface(iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mPushServiceInterface = null;
    }

    /**
     * Five minutes in milliseconds: 1000 × 60 × 5 = 300000.
     */
    private static final long USER_ACTIVE_TIME = 1000 * 60 * 5;

    private long lastActivityTime = 0;
    private boolean isUpdateActiveTime = false;
    /**
     * Sends at most one active-time request per five-minute window and never two at once. Example:
     * with lastActivityTime at 0, the first call passes; a call 200000 ms later is skipped because
     * 200000 is not above 300000. The window restarts even when uid is empty or a request is
     * already running, so those calls are not retried until it passes again.
     */
    private void activeUser(Activity activity) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastActivityTime) > USER_ACTIVE_TIME){
            String uid = UtilsFactory.accountUtils().getUid();

            lastActivityTime = currentTime;

            if (!TextUtils.isEmpty(uid) && !isUpdateActiveTime){
                UpdateActiveTimeRequest request = new UpdateActiveTimeRequest();
                request.register(this);
                isUpdateActiveTime = true;
                request.run();
            }
        }
    }

    @Override
    public void onSuccess() {
        // Moves the window start to the completion time, so the next report waits a full five
        // minutes from here.
        isUpdateActiveTime = false;
        lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onFail() {
        // Only clears the flag; the window still counts from when the request was sent.
        isUpdateActiveTime = false;
    }
}
