/*
 * Keeps the server's system settings as a string-to-string map, read from the JSON string held in
 * SharedPref and cached in a static field, and answers feature questions from it. Each "is
 * available" getter compares a timestamp from the server with the last one the user has seen, and
 * the matching setter copies the server value in so the flag clears. setLastSysSetting is the
 * entry point for fresh settings. It replaces the cache, copies single values into SharedPref,
 * records the newest content time and fetches the splash image. It may then show the update
 * dialog.
 */
package com.quadara.elnolin.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.UpdateVersionDialog;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.tools.ToolsBuild;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class SysSetting {

    private static final String KEY_SPLASH = "splash";
    private static final String KEY_EVENT_EXIST = "event_exist";
    private static final String KEY_GAME_EXSIT = "game_exist";
    private static final String KEY_EVENT_TIMESTAMP = "event_timestamp";
    private static final String KEY_GAME_NAME = "game_name";
    private static final String KEY_GAME_ICON = "game_icon";
    private static final String KEY_QUIZ_NEW_TIMESTAMP = "quiz_timestamp";

    private static final String KEY_GAME_NEW_TIMESTAMP = "game_timestamp";
    private static final String KEY_STICKER_NEW_TIMESTAMP = "sticker_timestamp";

    private static final String KEY_LIVE_VERSION = "liveVersionA";

    private static final String KEY_VERSIONCODE = "curVersion";
    private static final String KEY_MIN_VERSIONCODE = "minVersion";
    private static final String KEY_UPDATE_CONTENT = "updates";

    private static final String KEY_CDN_URL = "cdn_url";
    private static final String KEY_SPLASH_LINK = "splash_link";
    /**
     * Holds the same text, "game_timestamp", as KEY_GAME_NEW_TIMESTAMP, so both constants read one
     * entry of the settings map.
     */
    private static final String KEY_GAME_TIMESTAMP = "game_timestamp";



    private static final String TAG = "Splash";

    /**
     * Shared cache for every method here; it is filled lazily by getLastSysSetting and replaced
     * outright by setLastSysSetting, so later reads see the newest settings without parsing JSON
     * again.
     */
    private static HashMap<String, String> mSettingsMap;


    public static void setIsHaveNotify(final Context context, String value) {
        SharedPref.setNotifyCount(context, value);
    }

    /**
     * The stored count is a string: "3" gives true, while "0", an empty value or text that does
     * not parse such as "abc" gives false.
     */
    public static boolean getIsHaveNotify(final Context context) {
        String value = SharedPref.getNotifyCount(context);

        boolean isHaveNotify = false;
        if (!TextUtils.isEmpty(value)) {
            try {
                int count = Integer.parseInt(value);
                isHaveNotify = count > 0;
            } catch (Exception e) {
                isHaveNotify = false;
            }
        }
        return isHaveNotify;
    }

    public static boolean getIsEventAvailable(final Context context) {
        HashMap<String, String> settings = getLastSysSetting(context);
        if (settings != null && settings.containsKey(KEY_EVENT_EXIST)) {
            // Only the exact value "1" (case ignored) counts; a missing key or missing settings
            // means no event.
            return settings.get(KEY_EVENT_EXIST).equalsIgnoreCase("1");
        } else {
            return false;
        }
    }

    public static boolean getIsQuizAvailable(final Context context) {
        HashMap<String, String> settings = getLastSysSetting(context);
        if (settings != null && settings.containsKey(KEY_QUIZ_NEW_TIMESTAMP)) {
            // Availability means "server timestamp differs from the one last saved by
            // setQuizAvailable", so any change, even to an older value, shows the quiz as new.
            return !settings.get(KEY_QUIZ_NEW_TIMESTAMP).equals(
                    SharedPref.getQuizTime(context));
        } else {
            return false;
        }
    }

    /**
     * Reads the same server timestamp as getIsGameAvailable but compares it with a separately
     * stored value, so the game and the game item can be marked seen independently.
     */
    public static boolean getIsGameItemAvailable(final Context context) {
        HashMap<String, String> settings = getLastSysSetting(context);
        if (settings != null && settings.containsKey(KEY_GAME_NEW_TIMESTAMP)) {
            String newTime = settings.get(KEY_GAME_NEW_TIMESTAMP);
            String oldTime = SharedPref.getGameTimeStampe(context);
            Log.e("tubing", "getIsGameItemAvailable: newTime=="+newTime+"oldTime=="+oldTime);
            return !newTime.equals(oldTime);
        } else {
            return false;
        }
    }

    public static boolean getIsGameAvailable(final Context context) {
        HashMap<String, String> settings = getLastSysSetting(context);
        if (settings != null && settings.containsKey(KEY_GAME_NEW_TIMESTAMP)) {

            return !settings.get(KEY_GAME_NEW_TIMESTAMP).equals(
                    SharedPref.getGameTime(context));

        } else {
            return false;
        }
    }

    public static boolean getIsStickerAvailable(final Context context) {
        HashMap<String, String> settings = getLastSysSetting(context);
        if (settings != null && settings.containsKey(KEY_STICKER_NEW_TIMESTAMP)) {
            return !settings.get(KEY_STICKER_NEW_TIMESTAMP).equals(
                    SharedPref.getStickerTime(context));
        } else {
            return false;
        }
    }

    /**
     * Copies the server timestamp into SharedPref only when it differs, returning true only when
     * something was written; afterwards getIsGameAvailable returns false until the server sends a
     * new value.
     */
    public static boolean setGameAvailable(final Context context) {
        if (getIsGameAvailable(context)) {
            HashMap<String, String> settings = getLastSysSetting(context);
            if (settings != null && settings.containsKey(KEY_GAME_NEW_TIMESTAMP)) {
                SharedPref.setGameTime(context, settings.get(KEY_GAME_NEW_TIMESTAMP));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean setQuizAvailable(final Context context) {
        if (getIsQuizAvailable(context)) {
            HashMap<String, String> settings = getLastSysSetting(context);
            if (settings != null && settings.containsKey(KEY_QUIZ_NEW_TIMESTAMP)) {
                SharedPref.setQuizTime(context, settings.get(KEY_QUIZ_NEW_TIMESTAMP));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean setGameItemAvailable(final Context context) {
        if (getIsGameItemAvailable(context)) {
            HashMap<String, String> settings = getLastSysSetting(context);
            if (settings != null && settings.containsKey(KEY_GAME_NEW_TIMESTAMP)) {
                SharedPref.setGameTimeStampe(context, settings.get(KEY_GAME_NEW_TIMESTAMP));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean setStickerAvailable(final Context context) {
        if (getIsStickerAvailable(context)) {
            HashMap<String, String> settings = getLastSysSetting(context);
            if (settings != null && settings.containsKey(KEY_STICKER_NEW_TIMESTAMP)) {
                SharedPref.setStickerTime(context, settings.get(KEY_STICKER_NEW_TIMESTAMP));
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns false only when the server's "liveVersionA" parses as an integer above the app's
     * version code, e.g. server "120" with app code 118; a missing, empty or non-numeric value
     * leaves the result true.
     */
    public static boolean checkLiveVersion(final Context context) {
        if (mSettingsMap == null) mSettingsMap = getLastSysSetting(context);
        boolean result = true;
        if (mSettingsMap != null) {
            String liveVersionA = mSettingsMap.get(KEY_LIVE_VERSION);
            if (!TextUtils.isEmpty(liveVersionA)) {
                try {
                    int serverVersion = Integer.valueOf(liveVersionA);
                    if (UtilsFactory.build().getAppVersionCode() < serverVersion) {
                        result = false;
                    }
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Parses the stored JSON once; if nothing is stored the cache stays null and every caller
     * treats that as "no settings", and the next call tries again.
     */
    private static HashMap<String, String> getLastSysSetting(final Context context) {
        if (mSettingsMap == null) {
            String lastSysSetting = SharedPref.getLastSysSetting(context);
            if (!TextUtils.isEmpty(lastSysSetting)) {
                mSettingsMap = UtilsFactory.elnolinMapsUtils().toMap(
                        lastSysSetting);
            }
        }
        return mSettingsMap;
    }

    /**
     * Returns the raw version string from the server, or null when there are no settings or the
     * key is absent.
     */
    public static String getLastVersion(final Context context) {
        HashMap<String, String> settings = getLastSysSetting(context);
        if (settings != null) {
            return settings.get(KEY_VERSIONCODE);
        } else {
            return null;
        }
    }

    /**
     * Only the event, quiz and game flags count here; the sticker and game-item flags are not
     * included.
     */
    public static boolean getIsNotify(final Context context) {
        return getIsEventAvailable(context) || getIsQuizAvailable(context)
                || getIsGameAvailable(context);
    }

    /**
     * Kept in its own "updateTime" preferences file, separate from SharedPref, and written on each
     * settings save.
     */
    private static void setLastUpdateTime(final Context context) {
        long time = System.currentTimeMillis();
        SharedPreferences shared = context.getSharedPreferences("updateTime",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putLong("time", time);
        editor.apply();
    }

    private static long getLastUpdateTime(final Context context) {
        SharedPreferences shared = context.getSharedPreferences("updateTime",
                Context.MODE_PRIVATE);
        // 0 when nothing has ever been saved, which makes isUpdate return true on first run.
        return shared.getLong("time", 0);
    }

    public static boolean isUpdate(final Context context) {
        long lastUpdateTime = getLastUpdateTime(context);
        long now = System.currentTimeMillis();
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, twelve hours; e.g. a save 13 hours ago gives true,
        // one 2 hours ago gives false.
        if (now - lastUpdateTime > 12 * 60 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null map is ignored and changes nothing; otherwise the map is saved as JSON and becomes
     * the live cache.
     */
    public static void setLastSysSetting(final Context context,
                                         HashMap<String, String> settings) {
        if (settings == null) {
            return;
        }
        String elnolinJsonString = UtilsFactory.elnolinMapsUtils()
                .toJsonString(settings);
        SharedPref.setLastSysSetting(context, elnolinJsonString);
        setLastUpdateTime(context);
        // The cache is replaced before saveSplash runs further down, because saveSplash reads the
        // splash URL through getLastSysSetting.
        mSettingsMap = settings;
        String last_clickEventTime = SharedPref
                .read("click_event_time", context);
        // newEventTime becomes the largest of the stored click time and the event, game and quiz
        // timestamps; e.g. click 100, event 150, quiz 200 gives 200.
        long last_new_eventTime = 0;
        if (!TextUtils.isEmpty(last_clickEventTime)) {
            last_new_eventTime = NumberUtils.getLong(last_clickEventTime);
        }
        long newEventTime = last_new_eventTime;
        String eventTimestamp = settings.get(KEY_EVENT_TIMESTAMP);
        if (!TextUtils.isEmpty(eventTimestamp)) {
            long event = NumberUtils.getLong(eventTimestamp);
            if (event > newEventTime) {
                newEventTime = event;
            }
        }
        String gameTimeStamp = settings.get(KEY_GAME_TIMESTAMP);
        if (!TextUtils.isEmpty(gameTimeStamp)) {
            long event = NumberUtils.getLong(gameTimeStamp);
            if (event > newEventTime) {
                newEventTime = event;
            }
        }

        String cdnUrl = settings.get(KEY_CDN_URL);
        if (!TextUtils.isEmpty(cdnUrl)) {
            // Pictures from the server are addressed through this prefix from now on; an empty
            // value keeps the current one.
            ToolsBuild.setServerPicHead(cdnUrl);
        }
        String quizTimeStamp = settings.get(KEY_QUIZ_NEW_TIMESTAMP);
        if (!TextUtils.isEmpty(quizTimeStamp)) {
            long event = NumberUtils.getLong(quizTimeStamp);
            if (event > newEventTime) {
                newEventTime = event;
            }
        }
        String splashLink = settings.get(KEY_SPLASH_LINK);
        // These values are stored as given, so a key missing from the new settings overwrites the
        // old value with null.
        SharedPref.setSplashLink(context, splashLink);

        String gameNmae = settings.get(KEY_GAME_NAME);
        SharedPref.setGameName(context, gameNmae);

        String gameIcon = settings.get(KEY_GAME_ICON);
        SharedPref.setGameIcon(context, gameIcon);

        SharedPref.setSetGameExist(context, settings.get(KEY_GAME_EXSIT));

        String minVersion = settings.get(KEY_MIN_VERSIONCODE);
        // Stored before the version check below, so the getMinVersion read there sees the value
        // just received.
        SharedPref.setMinVersion(context, minVersion);

        String gameTimeStampe = settings.get(KEY_GAME_NEW_TIMESTAMP);
        if (!TextUtils.isEmpty(gameTimeStampe)) {
            long event = NumberUtils.getLong(gameTimeStampe);
            if (event > newEventTime) {
                newEventTime = event;
            }
        }

        // Written only when some server timestamp is newer than the last click time; otherwise
        // "new_event_time" keeps its old value.
        if (newEventTime > last_new_eventTime) {
            SharedPref.write("new_event_time", newEventTime + "",
                    context);
        }

        saveSplash(context);
        String newVersion = settings.get(KEY_VERSIONCODE);

        boolean ignoreVersion = SharedPref.isIgnoreVersion(context);

        String lastNewVersion = SharedPref.getNewVersion(context);

        // If the user has chosen to ignore updates and compare(newVersion, lastNewVersion) is
        // false, the saved ignore choice stands, and the method returns with no dialog unless
        // compare(minVersion, app version name) is true. In any other case the ignore flag is
        // cleared and newVersion is remembered.
        if (ignoreVersion && !VersionCompare
                .compare(newVersion, lastNewVersion)) {
            String minVersionServer = SharedPref.getMinVersion(context);
            if (!VersionCompare
                    .compare(minVersionServer, UtilsFactory.build().getAppVersionName())) {
                return;
            }
        } else {
            SharedPref.setIgnoreVersion(context, false);
            SharedPref.setNewVersion(context, newVersion);
        }


        // The dialog cannot be cancelled and is shown only when a fragment activity is on top;
        // with none, nothing is shown and nothing is queued.
        if (VersionCompare.compare(newVersion,
                UtilsFactory.build().getAppVersionName())) {
            final UpdateVersionDialog dialog = new UpdateVersionDialog(settings
                    .get(SysSetting.KEY_UPDATE_CONTENT));
            dialog.setCancelable(false);
            if (ActivityManager.getInstance().getTopFragmentActivity() != null) {
                dialog.show(ActivityManager.getInstance()
                        .getTopFragmentActivity().getSupportFragmentManager(), null);
            }
        }

    }

    /**
     * Downloads the splash image when no URL was saved, when the URL changed (case ignored), when
     * no local path was saved, or when the saved file is gone. A null splash key removes the local
     * image and its records, while an empty string leaves everything as it is.
     */
    public static void saveSplash(final Context context) {

        final String splash_image_url = getLastSysSetting(context).get(
                KEY_SPLASH);
        if (!TextUtils.isEmpty(splash_image_url)) {
            String lastSplashImgUrl = SharedPref
                    .getLastSplashImgUrl(context);


            String currentSplashImgPath = SharedPref.read("/elnolin/splash/splash_image", context);

            boolean isDownload = false;
            if (TextUtils.isEmpty(lastSplashImgUrl)) {
                isDownload = true;
            }
            if (!TextUtils.isEmpty(lastSplashImgUrl)
                    && !splash_image_url.equalsIgnoreCase(lastSplashImgUrl)) {
                isDownload = true;
            }

            if (TextUtils.isEmpty(currentSplashImgPath)) {
                isDownload = true;
            }

            if (!TextUtils.isEmpty(currentSplashImgPath) && !new File(currentSplashImgPath).exists()) {
                isDownload = true;
            }
            if (isDownload) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final URL url22 = new URL(splash_image_url);
                            URLConnection con = url22.openConnection();
                            int len = con.getContentLength();
                            // Only a length of exactly 0 stops here; an unknown length (-1) still
                            // goes on to download.
                            if (len == 0) {
                                Logger.error("Splash", "can not get splash length");
                                return;
                            }
                            DataInputStream in = new DataInputStream(url22.openStream());

                            // The timestamp suffix gives each download a new file name, so the
                            // image recorded so far is not overwritten while the new one is
                            // written.
                            File local_splash = new File(
                                    android.os.Environment
                                            .getExternalStorageDirectory()
                                            .getAbsolutePath()
                                            + "/elnolin/splash/splash_image"
                                            + UtilsFactory.timestampUtils().getTime());

                            if (!local_splash.getParentFile().exists()) {
                                local_splash.getParentFile().mkdirs();
                            }

                            if (local_splash.exists()) {
                                local_splash.delete();
                            }
                            FileOutputStream fo = null;
                            try {
                                fo = new FileOutputStream(local_splash);
                                int c;
                                // Copies one byte at a time until read returns -1; both streams
                                // are closed in the finally block, whether the copy succeeds or
                                // fails.
                                while ((c = in.read()) != -1) {
                                    fo.write(c);
                                }
                                fo.flush();
                            } finally {
                                in.close();
                                if (fo != null) {
                                    fo.close();
                                }
                            }

                            // URL and path are recorded only after the copy finishes, so a failed
                            // download leaves the earlier record and triggers a retry on the next
                            // save.
                            SharedPref.setLastSplashImgUrl(context, splash_image_url);
                            SharedPref.write("/elnolin/splash/splash_image", local_splash.getAbsolutePath(), context);

                            File parentFile = local_splash.getParentFile();

                            // keep only the newly downloaded splash image
                            if (parentFile != null && parentFile.listFiles() != null) {
                                File[] files = parentFile.listFiles();
                                for (File file : files) {
                                    if (!file.getAbsolutePath().equals(local_splash.getAbsolutePath())) {
                                        // Every other file in the splash folder is deleted, so
                                        // only the image just recorded remains on disk.
                                        file.delete();
                                    }
                                }
                            }


                        } catch (MalformedURLException e) {
                            Logger.error(TAG, e.toString());
                        } catch (OutOfMemoryError e2) {

                        } catch (Exception e) {
                            Logger.error(TAG, e.toString());
                        }
                    }
                };
                // run() is called directly, so the network download and file writes happen on the
                // calling thread before setLastSysSetting continues.
                runnable.run();
            }
        } else {
            // Cleanup happens only when the key is absent (null); it deletes the recorded file, or
            // the default path when none was recorded, and clears both preferences.
            if (splash_image_url == null) {
                String storedSplashPath = SharedPref.read("/elnolin/splash/splash_image", context);
                File local_splash = new File(TextUtils.isEmpty(storedSplashPath)
                        ? android.os.Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath()
                                + "/elnolin/splash/splash_image"
                        : storedSplashPath);
                if (local_splash.exists()) {
                    local_splash.delete();
                }
                SharedPref.setLastSplashImgUrl(context, null);
                SharedPref.write("/elnolin/splash/splash_image", null, context);
            }
        }


    }

}
