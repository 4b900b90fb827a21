package com.quadara.elnolin.android.host;

import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The input method manager as a device answers it: hiding the soft keyboard says true only when a
 * keyboard was shown, where Robolectric's shadow always says true. Screens that wait for the
 * keyboard to go before they change (chat.BaseChatActivity.show) rely on it. Set for every test in
 * robolectric.properties.
 */
@Implements(InputMethodManager.class)
public class DeviceInputMethodManager extends ShadowInputMethodManager {

    @Implementation
    @Override
    protected boolean hideSoftInputFromWindow(IBinder windowToken, int flags, ResultReceiver resultReceiver) {
        boolean shown = isSoftInputVisible();
        super.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
        return shown;
    }
}
