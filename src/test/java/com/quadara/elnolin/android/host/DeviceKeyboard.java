package com.quadara.elnolin.android.host;

import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The device's keyboard: a hardware one, so the on-screen keyboard never comes up. Asking to show
 * it shows nothing, and asking to hide it answers false (nothing was shown), as a device answers;
 * the app then lays out its panels at once instead of waiting for the window to resize.
 * (Robolectric's own answers "hidden" even when nothing was shown.) Named in
 * robolectric.properties.
 */
@Implements(InputMethodManager.class)
public class DeviceKeyboard extends ShadowInputMethodManager {

    @Implementation
    @Override
    protected boolean showSoftInput(View view, int flags) {
        return false;
    }

    @Implementation
    @Override
    protected boolean showSoftInput(View view, int flags, ResultReceiver resultReceiver) {
        return false;
    }

    @Implementation
    @Override
    protected boolean showSoftInput(View view, int flags, ResultReceiver resultReceiver, int reason) {
        return false;
    }

    @Implementation
    @Override
    protected boolean showSoftInput(View view, Object statsToken, int flags, ResultReceiver resultReceiver,
                                    int reason) {
        return false;
    }

    @Implementation
    @Override
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags) {
        return false;
    }

    @Implementation
    @Override
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
        return false;
    }

    @Implementation
    @Override
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver,
                                              int reason) {
        return false;
    }

    @Implementation
    @Override
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver,
                                              int reason, Object statsToken) {
        return false;
    }
}
