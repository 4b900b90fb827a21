package com.quadara.elnolin.android.host;

import android.app.Application;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.ExecutorService;

import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.MfunSdk;
import com.mirotor.mfun.sdk.MfunSdkPresenter;
import com.mirotor.mfun.sdk.eth.ConfigPresenter;
import com.mirotor.mfun.sdk.eth.EthUtils;
import com.mirotor.mfun.sdk.eth.FunctionPresenter;
import com.mirotor.mfun.sdk.eth.GPSUtils;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.PrivatekeyPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.request.ServerManager;

/**
 * The MFun SDK as its host app starts it: MfunSdk.init(application), which an app embedding the
 * SDK calls in Application.onCreate (this app's doesn't: nothing in it opens the SDK's screens,
 * so the host does it before it opens one by name). And the SDK starts as in a new process: its
 * singletons (presenters, the store, throttles, cached session and server parameters) live in
 * static fields, which outlive a test in this JVM, so they are made afresh before init.
 */
final class MfunProcess {

    private MfunProcess() {
    }

    static void start(Application application) {
        try {
            set(MfunSdk.class, "mInitialized", false);
            set(MfunSdk.class, "mHandler", null);
            set(DataUtils.class, "mPreferences", null);
            set(MfunPresenter.class, "mMfunPresenter", renew(get(MfunPresenter.class, "mMfunPresenter")));
            renew(get(UserPresenter.class, "mUserPresenter"));
            renew(get(ConfigPresenter.class, "mConfigPresenter"));
            renew(get(FunctionPresenter.class, "mFunctionPresenter"));
            renew(get(MfunSdkPresenter.class, "mMfunSdkPresenter"));
            Object keys = get(PrivatekeyPresenter.class, "mPrivatekeyPresenter");
            if (keys != null) {
                end(keys);
            }
            set(PrivatekeyPresenter.class, "mPrivatekeyPresenter", null);
            set(GPSUtils.class, "mInstance", null);
            set(EthUtils.class, "URL", null);
            set(EthUtils.class, "lastTimeMillis", 0L);
            set(ServerManager.class, "mobileInfo", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MfunSdk.init(application);
    }

    /**
     * A new instance of the singleton's class; its worker threads end. A singleton held in a final
     * field gets the new instance's state instead (its fields are plain values and lists).
     */
    private static Object renew(Object singleton) throws ReflectiveOperationException {
        Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : singleton.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            if (field.get(singleton) instanceof ExecutorService) {
                ((ExecutorService) field.get(singleton)).shutdownNow();
            }
            field.set(singleton, field.get(fresh));
        }
        return fresh;
    }

    /** Ends the worker threads of an instance that is dropped. */
    private static void end(Object singleton) throws ReflectiveOperationException {
        for (Field field : singleton.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (!Modifier.isStatic(field.getModifiers()) && field.get(singleton) instanceof ExecutorService) {
                ((ExecutorService) field.get(singleton)).shutdownNow();
            }
        }
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
