/*
 * Builds and caches the HTTP service objects the app uses to reach its server. The private generic
 * getService creates a Retrofit 2 service over OkHttp with 30-second timeouts, logging and an
 * interceptor that stamps each request with auth, device, version, locale and location headers
 * read from SharedPref when the request is made. The public getters build each service lazily,
 * once, under a lock on the class, then return the cached instance. The Context overload builds a
 * Retrofit 1 service with a similar interceptor. getDeviceInfo supplies the device id that both
 * interceptors persist on first use and reuse afterwards.
 */
package com.quadara.elnolin.android.server;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import co.elnolin.commons.utils.AuthorizationUtils;

import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServerManager {

    /**
     * Each cached service is volatile so the double-checked locking in its getter publishes a
     * fully built instance to other threads.
     */
    private static volatile ElnolinService mElnolinService;
    private static volatile ElnolinService mElnolinMediaService;
    private static volatile ElnolinServiceV1 mElnolinServiceV1;
    // The setting elnolin.api points the app at another server (a stand-in on this machine).
    private static final String BASE_URL = System.getProperty("elnolin.api", "https://api.app.example");

    /**
     * Builds a new OkHttp client and service on every call; the public getters call it once per
     * cached field. level sets how much of each exchange HttpLoggingInterceptor prints, and BASIC
     * logs the request and response lines.
     */
    private static <T> T getService(Class<T> service, HttpLoggingInterceptor.Level level) {
        Retrofit.Builder builder = new Retrofit.Builder();
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(30L, TimeUnit.SECONDS);
        httpClient.connectTimeout(30L, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(level);
        httpClient.addInterceptor(interceptor);

        // adds auth, device and location headers to every request
        httpClient.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();

            String token;
            String uuid;

            // Token and uid are read for each request, so a login or logout takes effect without
            // rebuilding the service.
            token = SharedPref.read("token", UtilsFactory.getApplication());

            uuid = SharedPref.read("uid", UtilsFactory.getApplication());

            // A missing uid becomes "0" so Long.valueOf gets a number when only a token is stored;
            // a uid that is not numeric would make Long.valueOf throw NumberFormatException. Auth
            // headers are added only when a token exists.
            if (TextUtils.isEmpty(uuid)) uuid = "0";

            if (!TextUtils.isEmpty(token)) {
                for (Map.Entry<String, String> header : AuthorizationUtils.getAuthorizationHeaders(token, Long.valueOf(uuid)).entrySet()) {
                    requestBuilder.addHeader(header.getKey(), header.getValue());
                }
            }

            // The device id is computed once and persisted, so later requests, including those
            // from the Retrofit 1 service, reuse the same value even when getDeviceInfo fell back
            // to a random UUID.
            String deviceId = SharedPref.read("X-abn-deviceid", UtilsFactory.getApplication());
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getDeviceInfo(UtilsFactory.getApplication());
                SharedPref.write("X-abn-deviceid", deviceId, UtilsFactory.getApplication());
            }

            requestBuilder.addHeader("X-abn-deviceid", deviceId);
            requestBuilder.addHeader("X-abn-version", String.valueOf(UtilsFactory.build().getAppVersionCode()));
            requestBuilder.addHeader("X-abn-client", "ANDROID");
            requestBuilder.addHeader("X-abn-country", Locale.getDefault().getCountry());
            requestBuilder.addHeader("X-abn-brand", Build.BRAND);
            requestBuilder.addHeader("X-abn-model", Build.MODEL);

            // Stored fake coordinates are used only when both are non-empty. If either is missing,
            // both headers come from the last real location, so latitude and longitude always
            // share one source.
            String faLati = SharedPref.getLastFakeLocLatitude(UtilsFactory.getApplication());
            String faLong = SharedPref.getLastFakeLocLongitude(UtilsFactory.getApplication());

            if (!TextUtils.isEmpty(faLati) && !TextUtils.isEmpty(faLong)) {
                requestBuilder.addHeader("X-abn-latitude", faLati);
                requestBuilder.addHeader("X-abn-longitude", faLong);
            } else {
                requestBuilder.addHeader("X-abn-latitude", SharedPref.read("last_latitude", UtilsFactory.getApplication()));
                requestBuilder.addHeader("X-abn-longitude", SharedPref.read("last_longitude", UtilsFactory.getApplication()));
            }

            requestBuilder.addHeader("X-abn-language", UtilsFactory.getApplication().getResources().getConfiguration().locale.getLanguage());

            // Connection: close asks the server to close the connection after this response, so
            // OkHttp does not reuse it for later requests.
            requestBuilder.addHeader("Connection", "close");

            Request newRequest = requestBuilder.build();
            return chain.proceed(newRequest);
        });

        // Retrofit tries converters in order, so with Scalars first, String and primitive bodies
        // are sent as plain text and other types fall through to Gson JSON. The RxJava adapter
        // lets service methods return Observables.
        builder.baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build());
        Retrofit retrofit = builder.build();
        return retrofit.create(service);

    }

    /**
     * The unsynchronized check skips the lock once the service exists. The second check inside the
     * lock stops two threads that both saw null from building two clients.
     */
    public static ElnolinService getService() {
        if (mElnolinService == null) {
            synchronized (ServerManager.class) {
                if (mElnolinService == null) {
                    mElnolinService = getService(ElnolinService.class,
                            HttpLoggingInterceptor.Level.BASIC);
                }

            }
        }
        return mElnolinService;
    }

    /**
     * A separate instance built with the same settings as getService, so media calls run on their
     * own OkHttp client and connection pool.
     */
    public static ElnolinService getMediaService() {
        if (mElnolinMediaService == null) {
            synchronized (ServerManager.class) {
                if (mElnolinMediaService == null) {
                    mElnolinMediaService = getService(ElnolinService.class,
                            HttpLoggingInterceptor.Level.BASIC);
                }
            }
        }
        return mElnolinMediaService;
    }

    /**
     * The older Retrofit 1 API. Its base is Build.getHttpServer(), read once when the service is
     * made; it sends the auth and device headers of the newer service, read fresh on every call.
     */
    public static ElnolinServiceV1 getService(final Context context) {
        if (mElnolinServiceV1 == null) {
            synchronized (ServerManager.class) {
                if (mElnolinServiceV1 == null) {
                    // The interceptor keeps only the application context, and it lives as long as
                    // the cached service, so the caller's Activity or Service is not held.
                    final Context appContext = context.getApplicationContext();
                    RestAdapter restAdapter = new RestAdapter.Builder()
                            .setEndpoint(UtilsFactory.build().getHttpServer())
                            .setRequestInterceptor(new RequestInterceptor() {
                                @Override
                                public void intercept(RequestFacade request) {
                                    String token = SharedPref.read("token", appContext);
                                    String uid = SharedPref.read("uid", appContext);
                                    if (TextUtils.isEmpty(uid)) uid = "0";
                                    if (!TextUtils.isEmpty(token)) {
                                        for (Map.Entry<String, String> header : AuthorizationUtils.getAuthorizationHeaders(token, Long.valueOf(uid)).entrySet()) {
                                            request.addHeader(header.getKey(), header.getValue());
                                        }
                                    }
                                    String deviceId = SharedPref.read("X-abn-deviceid", appContext);
                                    if (TextUtils.isEmpty(deviceId)) {
                                        deviceId = getDeviceInfo(appContext);
                                        SharedPref.write("X-abn-deviceid", deviceId, appContext);
                                    }
                                    request.addHeader("X-abn-deviceid", deviceId);
                                    request.addHeader("X-abn-version", String.valueOf(UtilsFactory.build().getAppVersionCode()));
                                    request.addHeader("X-abn-client", "ANDROID");
                                    request.addHeader("X-abn-country", Locale.getDefault().getCountry());
                                    request.addHeader("X-abn-brand", Build.BRAND);
                                    request.addHeader("X-abn-model", Build.MODEL);
                                }
                            })
                            .build();
                    mElnolinServiceV1 = restAdapter.create(ElnolinServiceV1.class);
                }
            }
        }
        return mElnolinServiceV1;
    }

    /**
     * Tries the telephony device id first, then the Wi-Fi MAC, then ANDROID_ID, and on this path
     * always appends "-" plus the MAC. With device id "A" and MAC "M" the result is "A-M"; with no
     * device id it is "M-M". Any exception, such as a SecurityException when the phone-state
     * permission is missing, falls back to a random UUID that differs on each call, so the
     * interceptors store it to keep it stable.
     */
    public static String getDeviceInfo(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = tm.getDeviceId();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            device_id = device_id + "-" + mac;
            return device_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UUID.randomUUID().toString();
    }
}
