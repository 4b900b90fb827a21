/*
 * Gathers assorted helpers: hashing, number and text formatting, screen-size lookups, toasts,
 * network checks, launching other apps or the store, and Facebook SDK sign-out. Most methods are
 * independent. The shared state is a lazily filled display-size Point, read by the input and
 * sticker height helpers, and one Gson instance handed out by getGson. The three-argument
 * toSimplifiedCount passes its scaled value to toDistance for truncation and padding. Context work
 * goes through the application context from Base. showToast posts to the UtilsFactory handler and
 * shows the toast on whichever activity is on top when the post runs.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.VersionCompare;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class Tools extends Base {

    /**
     * Filled on first use and never refreshed. x is always the shorter side and y the longer, so
     * the value does not change with rotation.
     */
    private Point sDisplaySize;
    /**
     * One Gson instance is reused for every caller of getGson.
     */
    private Gson gson = new Gson();

    public Tools(Context context) {
        super(context);
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, two per digest
     * byte. Null input throws. The checked exceptions are rethrown unchecked, so callers need no
     * try block.
     */
    public static String getMD5(String input) {
        byte[] bytesOfMessage;
        try {
            bytesOfMessage = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder sb = new StringBuilder(bytesOfMessage.length * 2);
        for (byte b: bytesOfMessage) {
            // The mask turns a signed byte into 0 to 255, so -1 becomes 255, which prints as "ff".
            // Values below 16 get a leading zero, so 10 prints as "0a" rather than "a".
            int v = b & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Accepts anything Double.parseDouble accepts, including "1e3", "NaN", "Infinity" and
     * surrounding whitespace. A null argument throws NullPointerException, which is not caught
     * here.
     */
    public boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the text before the first dot with no rounding, so "12.99" becomes "12".
     */
    public String splitDecimalToInt(String money) {
        if (money.contains("."))
            return money.split("\\.")[0];
        else
            return money;
    }

    public boolean isSamsungDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    /**
     * The set fades the view out, moves it up 80 px, and scales it threefold about its pivot. All
     * three parts share the set's 500 ms duration.
     */
    public void showPostLikeAnimation(View viewLikeAnimation) {
        viewLikeAnimation.setVisibility(View.VISIBLE);
        AnimationSet animationset = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationset.setDuration(500);
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 1, 0, -80);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,3.0f, 1.0f, 3.0f, viewLikeAnimation.getPivotX(), viewLikeAnimation.getPivotY());
        animationset.addAnimation(alphaAnimation);
        animationset.addAnimation(translateAnimation);
        animationset.addAnimation(scaleAnimation);
        viewLikeAnimation.startAnimation(animationset);
        viewLikeAnimation.setVisibility(View.INVISIBLE);
    }

    /**
     * Values below 10 get a leading zero ("07"). Values from 10 to 9998 print as they are.
     * Anything from 9999 up prints as "9999".
     */
    public String toTwoCount(int number) {
        String ret = "";
        if (number < 10) {
            ret = "0" + number;
        } else if (number < 9999) {
            ret = Long.toString(number);
        } else {
            ret = "9999";
        }

        return ret;
    }

    /**
     * Picks the largest suffix not above the value and keeps one truncated decimal only below ten
     * units. Example 1,234: the floor key is 1000 "K", truncated = 1234 / 100 = 12, and 1.2
     * differs from 1, so the result is "1.2K". 1,999 gives "1.9K" because there is no rounding.
     * 15,600 gives truncated 156, so "15K". 2,000 gives "2K".
     */
    public String toSimplifiedCount(long value) {
        NavigableMap<Long, String> suffixes = new TreeMap<>();
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");

        // Negating Long.MIN_VALUE overflows back to itself, so the value is shifted by one before
        // the sign is split off.
        if (value == Long.MIN_VALUE) {
            return toSimplifiedCount(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + toSimplifiedCount(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }

        // floorEntry cannot be null here, because value is at least 1000, the smallest key.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit, which becomes the decimal.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Divides exactly and passes the quotient to toDistance with decPoint digits; digitAligning
     * pads with zeros. Example 1,234,567 with 2 and true: 1.234567 becomes "1.23M". 1,500 with 2
     * and true gives "1.50K".
     */
    public String toSimplifiedCount(long value,int decPoint, boolean digitAligning) {
        NavigableMap<Long, String> suffixes = new TreeMap<>();
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");

        if (value == Long.MIN_VALUE) {
            return toSimplifiedCount(Long.MIN_VALUE + 1);
        }
        if (value < 0) {
            return "-" + toSimplifiedCount(-value);
        }
        if (value < 1000) {
            return Long.toString(value); //deal with easy case
        }

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        double d = value / (divideBy * 1d);
        String formatted = toDistance(d, decPoint ,digitAligning);
        return formatted + suffix ;
    }

    /**
     * "0912345678" becomes "091 234-5678". Input shorter than six characters makes substring
     * throw. Null or empty input returns null.
     */
    public String toDisplayPhoneFormat(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            return phone.substring(0, 3) + " " + phone.substring(3, 6) + "-" + phone.substring(6, phone.length());
        }
        return null;
    }

    public Gson getGson() {
        return gson;
    }

    public int getInputHeight() {
        // Three fifths of the shorter screen side, for example 1080 * 3 / 5 = 648.
        return getDisplaySize().x * 3 / 5;
    }

    public void setInputHeight(int height) {
    }

    //about Sticker size which width to height ratio is 5:4
    public int getStikcerHeight() {
        // For example, 1080 * 4 / 5 = 864.
        return getDisplaySize().x * 4 / 5;
    }


    public Point getDisplaySize() {
        if (sDisplaySize == null) {
            sDisplaySize = new Point();
            // Both values are taken from the application resources' display metrics, then ordered
            // so x is the smaller.
            DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
            if (dm.widthPixels < dm.heightPixels) {
                sDisplaySize.x = dm.widthPixels;
                sDisplaySize.y = dm.heightPixels;
            } else {
                sDisplaySize.x = dm.heightPixels;
                sDisplaySize.y = dm.widthPixels;
            }
        }
        return sDisplaySize;
    }

    public void showToast(final int message) {
        // The resource id is resolved against the application context, then passed to the String
        // overload.
        showToast(mApplicationContext.getString(message));
    }

    /**
     * The lookup happens when the posted task runs, not at call time. If no activity is on top at
     * that moment, nothing is shown.
     */
    public void showToast(final String message) {
        UtilsFactory.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = ActivityManager.getInstance().getTopActivity();
                if (currentActivity != null)
                    ToastUtil.showToast(currentActivity, message);
            }
        });

    }

    public String getUrlFromFB(String userID) {
        String urlStr = "https://graph.facebook.com/"+userID+"/picture?";
        urlStr += "type=large";
        return (urlStr);
    }

    /**
     * Values below 0.01 give "0.01". Values above 1 drop the fraction, so 3.7 gives "3". Exactly 1
     * falls to the last branch and gives "1.0". Values in between are cut, not rounded, to two
     * decimals, so 0.456 gives "0.45".
     */
    public String toDistanceDecimal(double distance) {
        final double MIN_NUMBER = 0.01;
        String distanceString = "0.00";
        if (distance < MIN_NUMBER) {
            return String.valueOf(MIN_NUMBER);
        } else if (distance > 1) {
            return String.valueOf("" + (int)distance);
        } else {
            distanceString = String.valueOf(distance);
            int dotPos = distanceString.indexOf(".");
            // The cut happens only when at least two digits follow the dot, so "0.5" is returned
            // unchanged.
            if (dotPos != -1 && dotPos + 2 < distanceString.length()) {
                dotPos += 3;
                distanceString = distanceString.substring(0, dotPos);
            }
            return distanceString;
        }
    }

    /**
     * Cuts the decimal text to width digits without rounding, or pads it with zeros when showZERO
     * is set. Examples: 3.14159 with width 2 gives "3.14". 1.5 with 2 and true gives "1.50". 1.5
     * with 2 and false gives "1.5".
     */
    public String toDistance(double distance, int width, boolean showZERO) {
        StringBuffer input = new StringBuffer(String.valueOf(distance));
        int dotPos = input.indexOf(".");
        if (dotPos != -1 && dotPos + width < input.length()) {
            dotPos += width;
            dotPos++;
            input.delete(dotPos, input.length());
        } else if (showZERO && dotPos!= -1){
            // pad the existing decimals up to the requested width
            int length = width - (input.length() - 1 - dotPos);
            for (int i = 0; i < length; i++) {
                input.append("0");
            }
        } else if (showZERO) {
            input.append(".");
            for (int i = 0; i < width; i++) {
                input.append("0");
            }
        }
        return input.toString();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The inverse conversion: 100 px at density 2.625 gives 38.1 + 0.5, which truncates to 38.
        return (int) (pxValue / scale + 0.5f);
    }

    public void vibrate() {
    }

    public void vibrate(long milis) {
    }

    public void updateGallery(String path) {
        // The media scanner indexes the file asynchronously so that gallery apps can list it. A
        // null MIME array lets the scanner infer the type from the extension, and the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(mApplicationContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri imageUri) {
            }
        });
    }

    /**
     * True only when there is an active network and it reports connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mApplicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * If the SDK is ready, the user is logged out at once. Otherwise the SDK is initialized first
     * and the logout runs in its callback.
     */
    public void clearFacebookSession() {
        if (FacebookSdk.isInitialized()){
            if (LoginManager.getInstance() != null)
                LoginManager.getInstance().logOut();
        } else {
            FacebookSdk.sdkInitialize(mApplicationContext, new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    if (LoginManager.getInstance() != null)
                        LoginManager.getInstance().logOut();
                }
            });
        }
    }

    public boolean isBrokenSamsungDevice() {
        // Samsung devices on API levels 21 and 22 only.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isBetweenAndroidVersions(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public boolean isBetweenAndroidVersions(int min, int max) {
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    public boolean isAboveAndroidVersions(int min) {
        return Build.VERSION.SDK_INT >= min;
    }


    /**
     * Launches the first ACTION_MAIN activity that the package manager returns for the package. A
     * package that is not installed throws NameNotFoundException, which is caught and printed, so
     * nothing starts.
     */
    public void runOtherApp(String packageNameString) {
        if (TextUtils.isEmpty(packageNameString)) return;
        try {
            PackageInfo pinfo = mApplicationContext.getPackageManager().getPackageInfo(packageNameString, 0);
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.setPackage(pinfo.packageName);
            List<ResolveInfo> pkgAppsList = mApplicationContext.getPackageManager().queryIntentActivities(mainIntent, 0);
            Iterator<ResolveInfo> iter = pkgAppsList.iterator();

            ResolveInfo resolveInfo = iter.hasNext() ? iter.next() : null;
            if (resolveInfo != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName(packageName, className));
                // The new-task flag is needed because the activity is started from the application
                // context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mApplicationContext.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app scheme first. If no app handles it, it falls back to the web page for
     * the same package id.
     */
    public void downloadApp(String packageString) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("market://details?id=" + packageString));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://play.google.com/store/apps/details?id=" + packageString));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplicationContext.startActivity(intent);
        }
    }

    /**
     * Empty input and any exception from the lookup give false.
     */
    public boolean checkOtherApp(String packageString) {
        if (TextUtils.isEmpty(packageString)) return false;
        try {
            PackageManager pm = mApplicationContext.getPackageManager();
            pm.getApplicationInfo(packageString, 16384);
            //app found
            return true;
        } catch (Exception e) {
            //app not found
            return false;
        }
    }

    /**
     * Reads one byte at a time until the end of the stream. The input stream is not closed here,
     * so the caller still owns it.
     */
    public byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        while ((ch = is.read()) != -1) {
            bytestream.write(ch);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    public boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // Checks only the type of the active network, not whether it is connected.
            return (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }

    public String toWithDrawCandy(long value) {
        // Groups thousands using the default locale's separator, for example 1234567 gives
        // "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        return decimalFormat.format(value);
    }

    /**
     * Tries the market URL, then the web URL, and starts nothing if neither resolves. No new-task
     * flag is set, so the context passed in needs to be an Activity.
     */
    public void updateApp(Context currentAcitivty) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayMarketUrl()));
        if (intent.resolveActivity(currentAcitivty.getPackageManager()) != null) {
            currentAcitivty.startActivity(intent);
        } else {
            intent.setData(Uri.parse(VersionCompare.getCurrentGooglePlayUrl()));
            if (intent.resolveActivity(currentAcitivty.getPackageManager()) != null) {
                currentAcitivty.startActivity(intent);
            }
        }
    }

    /**
     * Uses isAvailable rather than isConnected, so it can return true for a network that
     * isNetworkAvailable reports as not connected. The service is looked up on UtilsFactory's
     * application rather than this instance's context.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) UtilsFactory.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }
}
