package com.mirotor.mfun.sdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class SystemUtilsMfun {

    /**
     * Opens a web link as it is, or a package name in the app market (the market web page when no
     * market app is installed).
     */
    public static void goAppStore(String packageOrLink, Context context) {
        if (TextUtils.isEmpty(packageOrLink)) {
            return;
        }
        Uri uri;
        if (packageOrLink.startsWith("http://") || packageOrLink.startsWith("https://") || packageOrLink.startsWith("market://")) {
            uri = Uri.parse(packageOrLink);
        } else {
            uri = Uri.parse("market://details?id=" + packageOrLink);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if ("market".equals(uri.getScheme())) {
                Intent web = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?" + uri.getEncodedQuery()));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(web);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }
}
