/*
 * Works out once, at construction, which app mode and server endpoints this build uses. The inputs
 * are the installed version name and two SharedPref settings, and the getters return the results.
 * Production endpoints are the default. Server mode 0 makes a four-part version name a prod-dev
 * build, or a dev build on staging endpoints when the fourth part is "0". Mode 2 gives prod-dev on
 * the production endpoints, and any other mode gives dev on staging. The elnolin.api system
 * property, read on each call, overrides the HTTP server and the game URI.
 */
package com.quadara.elnolin.android.utils.entity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class Build extends Base {

    private AppMode APP_MODE;
    private String httpServer;
    private String pushHost;
    /**
     * The same port in every mode.
     */
    private int pushPort = 30001;
    private boolean DEBUGGABLE;
    private PackageInfo packageInfo;
    private Uri mGameListUri;
    private String mSharePostLink;
    public static final String TERMS_CONDITION_URL = "https://www.vexa.example/ts";
    public static final String PRIVACY_POLICY_URL = "https://www.vexa.example/privacy.html";


    public Build(Context context) {
        super(context);
        try {
            packageInfo = mApplicationContext.getPackageManager().getPackageInfo(mApplicationContext.getPackageName() , 0);
            String[] split = packageInfo.versionName.split("\\.");
            APP_MODE = AppMode.APP_PROD_RELEASE_MODE;

            httpServer = "https://production.vexa.example:8443/api";

            // The developer-API flag swaps only the production URL. A staging mode below still
            // overrides it.
            if (SharedPref.getDeveloperApi(mApplicationContext)) {
                httpServer = "https://api.vexa.example:8443/api";
            }
            pushHost = "push.vexa.example";
            mGameListUri = Uri.parse("https://game.vexa.example/auth/vexa?");
            mSharePostLink = "https://vexa.example/p/";

            int i = SharedPref.getServerMode(mApplicationContext);
                switch (i) {
                    case 0:
                        // a fourth version segment of "0" marks a staging build
                        if (split.length > 3) {
                            APP_MODE = AppMode.APP_PROD_DEV_MODE;
                            if (split[3].equalsIgnoreCase("0")) {
                                APP_MODE = AppMode.APP_DEV_MODE;
                                mGameListUri = Uri.parse("https://game.staging.vexa.example/auth/staging?");
                                httpServer = "https://staging.vexa.example:8443/api";
                                mSharePostLink = "https://vexa.example/p/s/";

                                pushHost = "203.0.113.10";
                            }
                        }
                        break;
                    case 2:
                        // Only the mode changes. Endpoints stay production, or developer when that
                        // flag is set.
                        APP_MODE = AppMode.APP_PROD_DEV_MODE;
                        break;
                    default:
                        // Covers mode 1 and every value other than 0 and 2.
                        APP_MODE = AppMode.APP_DEV_MODE;
                        mGameListUri = Uri.parse("https://game.staging.vexa.example/auth/staging?");
                        httpServer = "https://staging.vexa.example:8443/api";
                        mSharePostLink = "https://vexa.example/p/s/";
                        pushHost = "203.0.113.10";
                        break;
                }

        } catch (PackageManager.NameNotFoundException e) {
        }
        // Computed outside the try, so it is set even when the package lookup fails and the mode
        // and server fields are left null.
        DEBUGGABLE = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Log.i("Vexa" , "debug:" + DEBUGGABLE);
    }

    public AppMode getAppMode() {
        return APP_MODE;
    }

    public String getHttpServer() {
        // The setting elnolin.api points the app at another server (a stand-in on this machine). It
        // is read here, on use, since it may be given after this object is made.
        if (System.getProperty("elnolin.api") != null) {
            // "/api" is appended directly, so a trailing slash in the property gives a double
            // slash.
            return System.getProperty("elnolin.api") + "/api";
        }
        return httpServer;
    }

    public String getPushHost() {
        return pushHost;
    }

    public int getPushPort() {
        return pushPort;
    }
    public Uri getGameUri(){
        // The same setting serves the game pages from the stand-in's address.
        if (System.getProperty("elnolin.api") != null) {
            return Uri.parse(System.getProperty("elnolin.api") + "/game/auth?");
        }
        return mGameListUri;
    }

    public boolean isDebuggable() {
        return DEBUGGABLE;
    }

    /**
     * True for either non-release mode or any debuggable build. It reads the factory's shared
     * instance, not this object.
     */
    public boolean isNotProduction(){
        return UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE ||
            UtilsFactory.build().getAppMode() == AppMode.APP_PROD_DEV_MODE ||
                UtilsFactory.build().isDebuggable();
    }

    public String getAppVersionName() {
        return packageInfo.versionName;
    }

    public int getAppVersionCode() {
        return packageInfo.versionCode;
    }

    public PackageInfo getPackageInfo(){
        return packageInfo;
    }

    public String getPostShareLink(long postID){
        // The ID is appended to the mode's share prefix: post 123 gives the prefix followed by
        // "123".
        return mSharePostLink + postID;
    }
}
