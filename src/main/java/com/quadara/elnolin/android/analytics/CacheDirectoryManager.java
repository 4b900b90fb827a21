/*
 * Works out and creates the app's storage directories: an internal root from FilesDir, an external
 * root from the app's external files dir, and a custom root on shared storage under uet/<app
 * folder>. That custom root falls back first to the writable volume with the most free space and
 * then to FilesDir. initAppStoragePath fills the static path fields for an AppType and creates the
 * cache, download, error and log folders. initUserFileDirectory must come after it because it
 * builds on the custom root. Each getter runs an ELNOLIN init when its path is still null; the
 * user-path getters check the internal root instead.
 */
package com.quadara.elnolin.android.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SDCardUtils;

import java.io.File;

/**
 * sdCard使用策略：
 * 1、使用手机的默认sdcard。
 * 2、自动找寻可用的存储空间，如果有手机默认的sdCard,则优先使用。
 * 3、如果不可用，则使用app的FilesDir
 */
public class CacheDirectoryManager {

    private static final String TAG = CacheDirectoryManager.class.getSimpleName();

    /**
     * Internal root, always the app's FilesDir; the user-storage getters also check it to decide
     * whether any init has run.
     */
    private static String cacheFileRootPath;// 文件存储的根目录
    /**
     * Root for the image and webview caches: the app's external files directory, or the
     * getStorageDirs result when the system returns none.
     */
    private static String externCacheFileRootPath;// 文件存储的根目录
    /**
     * Root ending in uet/<appPath>, or FilesDir as the last resort; the download, error, log and
     * per-user folders live under it.
     */
    private static String customExternFileRootPath;// 文件存储的根目录
    private static String userStorageImagePath; // 圈子图片存储
    private static String userStorageVideoPath;// 圈子视频存储
    private static String userStorageAudioPath;
    private static String externCacheImagePath; // 图片缓存
    private static String crashLogPath;
    private static String normalLogPath;

    private static String resourceDownloadPath;
    private static String webviewCachePath;
    /**
     * Folder name chosen by initAppPath; getStorageDirs appends it, so it must be set before that
     * runs.
     */
    private static String appPath; // 表示各队应用下的目录


    private Context mContext;


    /**
     * Created once by getInstance; the path fields are static, so every caller shares the same
     * values.
     */
    private static CacheDirectoryManager cacheDirectoryManager = null;

    private CacheDirectoryManager(Context mContext) {
        this.mContext = mContext;
    }

    public static CacheDirectoryManager getInstance() {
        // Locking on the class keeps two first callers from each creating an instance.
        synchronized (CacheDirectoryManager.class) {
            if (cacheDirectoryManager == null) {
                cacheDirectoryManager = new CacheDirectoryManager(
                        BdAnalyticsUtils.getContext());
            }
            return cacheDirectoryManager;
        }
    }

    /**
     * A null root or common path triggers a full re-initialisation as ELNOLIN, which rewrites
     * every root and common path.
     */
    public String getCacheFileRootPath() {
        if (cacheFileRootPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return cacheFileRootPath;
    }

    public String getExternCacheFileRootPath() {
        if (externCacheFileRootPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return externCacheFileRootPath;
    }

    public String getWebviewCachePath() {
        if (webviewCachePath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return webviewCachePath;
    }

    public String getCustomExternFileRootPath() {
        if (customExternFileRootPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return customExternFileRootPath;
    }

    public String getCrashLogPath() {
        if (crashLogPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return crashLogPath;
    }

    public String getResourceDownloadPath() {
        if (resourceDownloadPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return resourceDownloadPath;
    }

    /**
     * initAppStoragePath never sets the user storage paths, so this stays null until
     * initUserFileDirectory runs. Until then a call runs the init only if no init has run yet.
     */
    public String getUserStorageAudioPath() {
        if (cacheFileRootPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return userStorageAudioPath;
    }

    public String getUserStorageImagePath() {
        if (cacheFileRootPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return userStorageImagePath;
    }

    public String getUserStorageVideoPath() {
        if (cacheFileRootPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return userStorageVideoPath;
    }

    public String getExternCacheImagePath() {
        if (externCacheImagePath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return externCacheImagePath;
    }

    public String getNormalLogPath() {
        if (normalLogPath == null) {
            initAppStoragePath(mContext, AppType.ELNOLIN);
        }
        return normalLogPath;
    }

    /**
     * Overrides the log path directly; any later initAppStoragePath call resets it to
     * customExternFileRootPath/normal-Log/.
     */
    public static void setNormalLogPath(String normalLogPath) {
        CacheDirectoryManager.normalLogPath = normalLogPath;
    }


    /**
     * Uses the app-specific external files directory, and falls back to getStorageDirs when the
     * system returns null for it.
     */
    public static String getExternCacheFileRootPath(Context context) {
        File sdDir = context.getExternalFilesDir(null);
        String storageDirectory;
        if (sdDir == null) {
            return getStorageDirs(context);
        } else {
            storageDirectory = sdDir.getAbsolutePath();
        }
        Log.i(TAG, "项目存储路径采用系统给的路径地址  storageDirectory:" + storageDirectory);
        return storageDirectory;
    }

    /**
     * 得到存储目录，如果sdcard可写则为sdcard的路径，否则自动找寻可用存储空间，都不可用时为FilesDir。
     */
    public static String getStorageDirs(Context context) {
        String storageDirectory = null;
        String sd = Environment.getExternalStorageDirectory().toString();
        File sdfile = new File(sd);
        // When the default external storage is not writable, other volumes are searched; a found
        // volume still gets the uet/<appPath> suffix, while the FilesDir fallback gets none.
        if (!sdfile.canWrite()) {
            sd = getSDCardDir();
            if (!TextUtils.isEmpty(sd)) {
                storageDirectory = sd + File.separator + "uet" + File.separator + appPath;
                Log.i(TAG, "项目存储路径采用自动找寻可用存储空间的方式   storageDirectory:" + storageDirectory);
            } else {
                Log.e(TAG, "没有找到可用的存储路径  采用FilesDir");
                storageDirectory = context.getFilesDir().toString();
            }
        } else {
            storageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "uet" + File.separator + appPath;
            Log.i(TAG, "项目存储路径采用sdcard的地址   storageDirectory:" + storageDirectory);
        }
        return storageDirectory;
    }

    /**
     * Threshold in bytes, 5 × 1024 × 1024 = 5,242,880; a volume must have strictly more free space
     * than this to be chosen.
     */
    public static long MIM_FREE_SIZE = 1024 * 1024 * 5;

    /**
     * 自动判断可用磁盘空间路径
     */
    private static String getSDCardDir() {
        // An empty result means no volume qualified; getStorageDirs and getFreeSpace test for this
        // with TextUtils.isEmpty.
        String sdir = "";
        // bestFreeSize starts at the threshold and rises to the best size seen, so the largest writable
        // directory wins. The result is "" when nothing exceeds the threshold.
        long bestFreeSize = MIM_FREE_SIZE;
        File SDCardPath = Environment.getExternalStorageDirectory().getParentFile();
        // The candidates are the siblings of the default external storage directory, that is, the
        // entries of its parent.
        File[] exts = SDCardPath.listFiles();
        if (exts != null && exts.length > 0) {
            for (int i = 0; i < exts.length; i++) {
                if (exts[i].canWrite()) {
                    String extName = exts[i].getAbsolutePath();
                    // A path that cannot be measured yields -1, which never beats the positive
                    // threshold. With writable volumes of 3 MiB and 10 MiB free, only the 10 MiB
                    // one passes and is returned.
                    long lastsize = getSDFreeSize(extName);
                    if (lastsize > bestFreeSize) {
                        sdir = extName;
                        bestFreeSize = lastsize;
                    }
                }
            }
        } else {
            // When the parent cannot be listed or is empty, the first mounted card path from
            // SDCardUtils is taken without any free-space or writability check.
            if (SDCardUtils.getMountedSDCardPath() != null && SDCardUtils.getMountedSDCardPath().size() > 0) {
                sdir = SDCardUtils.getMountedSDCardPath().get(0);
            }
        }

        return sdir;
    }

    /**
     * 获取sd卡剩余存储空间
     */
    public static long getSDFreeSize(String dir) {
        try {
            File path = new File(dir);
            // Creates the folder if it is missing, so StatFs has an existing path to measure.
            if (!path.exists()) {
                path.mkdirs();
            }
            StatFs stat = new StatFs(dir);
            long blockSize = stat.getBlockSize(); // 获取SD卡的数据块大小
            long availableBlocks = stat.getAvailableBlocks(); // 获取可用的以availableBlocks个数据大小为计数单位
            // Both factors are longs before multiplying; for example, 1,000 blocks of 4,096 bytes
            // give 4,096,000 bytes.
            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "httpFrame threadName:" + Thread.currentThread().getName() + " getSDFreeSize  无法计算文件夹大小 folderPath:" + dir);
            // Callers read -1 as failure; getSDCardDir treats it as too small.
            return -1;
        }

    }


    public static long getFreeSpace() {
        try {
            // Returns 0 rather than throwing when external storage is off, when no volume
            // qualifies, or when StatFs fails.
            if (!SDCardUtils.isSDCardEnableByEnvironment()) return 0;
            String sdDir = getSDCardDir();
            if (TextUtils.isEmpty(sdDir)) return 0;

            StatFs statFs = new StatFs(sdDir);
            long available = 0;
            long blockSize = 0;

            // The long-returning StatFs methods exist from API 18; older versions use the int
            // ones.
            if (Build.VERSION.SDK_INT >= 18) {
                available = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            } else {
                available = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
            }
            return available * blockSize;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 各队项目 目录结构
     */
    public synchronized void initAppStoragePath(Context context, AppType appType) {
        // Order matters: initRootPath sets the root fields that initCommonCache concatenates, and
        // a null root would make every folder path start with null, which makedirs rejects.
        initRootPath(appType);
        initCommonCache(context);
    }

    private void initRootPath(AppType appType) {
        // appPath is set first because getStorageDirs, called below, appends it.
        initAppPath(appType);

        //缓存文件写入路径
        cacheFileRootPath = mContext.getFilesDir().toString();
        externCacheFileRootPath = getExternCacheFileRootPath(mContext);
        customExternFileRootPath = getStorageDirs(mContext);

    }

    /**
     * Maps each AppType to its folder name; any value not listed falls to default.
     */
    private void initAppPath(AppType appType) {
        switch (appType) {
            case ELNOLIN:
                appPath = "elnolin";
                break;
            case YOBBY:
                appPath = "yoby";
                break;
            case YOCO:
                appPath = "yoco";
                break;
            case HAWA:
                appPath = "hawa";
                break;
            default:
                appPath = "default";
                break;
        }
    }

    private void initCommonCache(Context context) {
        //缓存文件写入路径
        externCacheImagePath = externCacheFileRootPath + File.separator + "image" + File.separator;//图片缓存
        // makedirs throws NullPointerException if the root was null, because the path then
        // contains the text null.
        makedirs(externCacheImagePath);

        webviewCachePath = externCacheFileRootPath + File.separator + "webview" + File.separator;
        makedirs(webviewCachePath);

        resourceDownloadPath = customExternFileRootPath + File.separator + "download" + File.separator;
        makedirs(resourceDownloadPath);

        // Error目录
        crashLogPath = customExternFileRootPath + File.separator + "error" + File.separator;
        makedirs(crashLogPath);

        // NormalLog目录
        normalLogPath = customExternFileRootPath + File.separator + "normal-Log" + File.separator;
        makedirs(normalLogPath);
    }

    public void initUserFileDirectory(String userDirName) {

        // Rejects a null or empty name, or one that contains a space, with NullPointerException
        // before any folder is made.
        if (userDirName == null || userDirName.equals("") || userDirName.contains(" ")) {
            throw new NullPointerException();
        }

        // Builds on customExternFileRootPath, so initAppStoragePath must have run first. For
        // example, root /x/uet/elnolin and name u1 give /x/uet/elnolin/u1/image/.
        userStorageImagePath = customExternFileRootPath + File.separator + userDirName + File.separator + "image" + File.separator;
        makedirs(userStorageImagePath);
        userStorageVideoPath = customExternFileRootPath + File.separator + userDirName + File.separator + "video" + File.separator;
        makedirs(userStorageVideoPath);
        userStorageAudioPath = customExternFileRootPath + File.separator + userDirName + File.separator + "audio" + File.separator;
        makedirs(userStorageAudioPath);
    }

    private void makedirs(String fileDir) {
        // Any path containing the substring null is rejected, which catches roots that were still
        // null when concatenated.
        if (fileDir.contains("null")) {
            throw new NullPointerException();
        }
        File file = new File(fileDir);
        // Existing folders are left as they are; mkdirs also creates any missing parents.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 各队应用的标识
     */
    public enum AppType {
        ELNOLIN,
        YOBBY,
        YOCO,
        HAWA,
        ;
    }


}
