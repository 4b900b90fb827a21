/*
 * Provides a single crash-dump helper backed by the native library GPBreakpad. The class's static
 * block loads the library with the plain system loader and creates the instance. Calling init with
 * a Context loads the library again, first through SDKUtils.loadLibrary found by reflection and
 * then through System.loadLibrary if that fails. After loading, init hands the settings to the
 * native init. The mInit flag makes later init calls return at once, but only after a native init
 * has succeeded.
 */
package com.zenvoria.bp;

import android.content.Context;
import androidx.annotation.NonNull;

import com.qihoo.livecloud.tools.Logger;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GPBreakPad {
    private static final String TAG = "GPBreakPad";
    private static GPBreakPad instance;
    private AtomicBoolean mInit = new AtomicBoolean(false);

    private GPBreakPad() {
    }

    /**
     * A null context skips the reflective loader. Every failure is caught and printed, so the
     * method never throws.
     */
    private static void loadLibrary(Context context) {
        if (context == null) {
            try {
                System.loadLibrary("GPBreakpad");
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            // Prefer the SDK's loader, fall back to the system loader
            Method loadMethod = Class.forName("com.qihoo.livecloud.tools.SDKUtils")
                    .getMethod("loadLibrary", new Class[]{Context.class, String.class});
            Object[] args = new Object[2];
            args[0] = context;
            args[1] = "GPBreakpad";
            loadMethod.invoke(null, args);
            return;
        } catch (Throwable e) {
            try {
                System.loadLibrary("GPBreakpad");
                return;
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    public static GPBreakPad getInstance() {
        return instance;
    }

    /**
     * If the native call throws, its message is logged and mInit stays false, so a later call
     * tries again.
     */
    public void init(@NonNull Context context, @NonNull String organization, @NonNull String module, @NonNull String version, @NonNull String dumpPath, @NonNull String extra) {
        if (mInit.get()) {
            return;
        }
        loadLibrary(context);
        try {
            init(organization, module, version, dumpPath, extra);
            mInit.set(true);
        } catch (Throwable e) {
            Logger.e("GPBreakPad", e.getMessage());
        }
    }

    native void init(String organization, String module, String version, String dumpPath, String extra);

    static {
        // Runs before the instance exists. A failed load here is only printed, and the
        // context-based load in init gets another chance.
        loadLibrary(null);
        instance = new GPBreakPad();
    }
}
