/*
 * Static Java front end to a native local caching and playback server. A static initializer loads
 * the native library, initialize checks and prepares the cache directory and starts the native
 * instance, and destroy tears it down. Public methods guard on sInit and on empty ids and return a
 * neutral value such as the raw url, false or -1 instead of reaching native code. Precaching is on
 * whenever the device is on wifi and otherwise follows a user flag, reapplied on each network
 * change. Native persistence events pass through a proxy that reposts them to the main thread.
 */
package net.renrira.videocloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.renrira.videocloud.localserver.SslHelper;

/**
 * 播放功能接口
 */
public class LocalServer {

    private static final String TAG = "LocalServer";

    /**
     * 不是归属文件
     */
    public static final int E_NOT_VIDEO = -1;
    /**
     * 文件解析失败
     */
    public static final int E_FILE_INVALID = -3;
    /**
     * 文件读写错误
     */
    public static final int E_FILE_IO_FAILED = -2;

    /**
     * 空间不足
     */
    public static final int E_NO_SPACE = -5;

    /**
     * 暂无权限
     */
    public static final int E_ACCESS_DENIED = -4;

    /**
     * 日志级别none
     */
    public static final int LOG_NONE = 0;
    /**
     * 日志级别
     */
    public static final int LOG_FATAL = 1;
    /**
     * 日志级别
     */
    public static final int LOG_WARN = 2;
    /**
     * 日志级别
     */
    public static final int LOG_INFO = 3;
    /**
     * 日志级别
     */
    public static final int LOG_DEBUG = 4;


    /**
     * Java-side copy of the log level; any value other than LOG_NONE turns on the debug logs
     * written by this class.
     */
    private static int sLogLevel = LOG_NONE;

    private static Context sContext;
    private static boolean sInit = false;
    /**
     * Kept across destroy, so a false value is sent again to the next native instance during
     * initialize.
     */
    private static boolean sEnableCahce = true;
    private static boolean sEnablePrecacheInMobileNetwork = false;

    /**
     * Set by a marker file during initialize and not cleared by destroy; while true, getPlayUrl
     * and doPrecache skip native code.
     */
    private static boolean sTestClose = false;

    private static CachePersistenceCallbackProxy sCachePersistenceCallback;

    /**
     * 本地服务配置参数键值对，值类型为String或Integer<br>
     * 必选参数（键值不允许为空）：<br>
     * 无<br>
     * <br>
     * 可选参数（在不为空时生效）：<br>
     * param_cache_size：int型，缓存目录容量<br>
     * param_ssl_path：缓存目录SSL证书路径<br>
     **/
    public static final String PARAM_CACHE_SIZE = "param_cache_size";
    private static final String PARAM_SSL_PATH = "param_ssl_path";

    private static NetworkStateMonitor.NetworkChangeListener mNetworkChangeListener = new NetworkStateMonitor.NetworkChangeListener() {
        // Starts at -1 so the first report records the type without clearing the DNS cache; a
        // repeated report of the same type does nothing.
        private int mLastNetworkType = -1;

        @Override
        public void onNetworkChange(int type) {
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "onNetworkChange type=" + NetworkStateMonitor.getNetworkType(type));
            }
            if (mLastNetworkType != type) {
                if (mLastNetworkType != -1) {
                    /* 设置当前正确的DNS缓存 */
                    ClearDNSCache();
                }
                mLastNetworkType = type;
                checkCurrentNetwork();
            }
        }
    };

    /**
     * Passed to native code to be filled in; a fresh instance starts with both fields at 0.
     */
    public static class CachedSize {
        /**
         * 总文件大小,单位为BYTE
         */
        public long totalSize;
        /**
         * 当前已缓存大小,单位为Btye
         */
        public long cachedSize;
    }

    /**
     * Implemented by the caller; through the proxy below, each event arrives on the main thread
     * tagged with its stream id.
     */
    public interface CachePersistenceCallback {
        void onStart(String rid);

        void onProgress(String rid, long position, long total, double speed);

        void onSuccess(String rid);

        void onFailed(String rid, int errCode, String errMsg);
    }

    /**
     * Wraps the caller's callback so native events are reposted to the main thread; after destroy,
     * new events are dropped and already-posted ones do nothing.
     */
    private static class CachePersistenceCallbackProxy implements CachePersistenceCallback {
        private CachePersistenceCallback mCachePersistenceCallback;
        private Handler mHandler;

        public CachePersistenceCallbackProxy(CachePersistenceCallback callback) {
            mCachePersistenceCallback = callback;
            // No handler is made for a null callback, so every method below does nothing in that
            // case.
            if (mCachePersistenceCallback != null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
        }

        public void destroy() {
            mCachePersistenceCallback = null;
            mHandler = null;
        }

        @Override
        public void onStart(final String rid) {
            // Copied to a local so a destroy between the check and the post cannot leave a null
            // handler in use.
            Handler handler = mHandler;
            if (handler != null && mCachePersistenceCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread because destroy may run after posting
                        // but before the runnable executes.
                        if (mCachePersistenceCallback != null) {
                            mCachePersistenceCallback.onStart(rid);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final String rid, final long position, final long total, final double speed) {
            Handler handler = mHandler;
            if (handler != null && mCachePersistenceCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCachePersistenceCallback != null) {
                            mCachePersistenceCallback.onProgress(rid, position, total, speed);
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccess(final String rid) {
            Handler handler = mHandler;
            if (handler != null && mCachePersistenceCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCachePersistenceCallback != null) {
                            mCachePersistenceCallback.onSuccess(rid);
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(final String rid, final int errCode, final String errMsg) {
            Handler handler = mHandler;
            if (handler != null && mCachePersistenceCallback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCachePersistenceCallback != null) {
                            mCachePersistenceCallback.onFailed(rid, errCode, errMsg);
                        }
                    }
                });
            }
        }
    }

    static {
        // Runs when the class loads, so native calls such as SetLogLevel can work before
        // initialize.
        loadLibrary(null);
    }

    private static void loadLibrary(Context context) {
        boolean success = false;
        try {
            // Tries a loader class found by reflection first; any failure, including the class
            // being absent, falls through to System.loadLibrary.
            Class<?> cls = Class.forName("com.qihoo.livecloud.tools.LocalSoLoadManager");
            Method method = cls.getMethod("loadLibrary", new Class[]{String.class});
            method.invoke(null, "localserver");
            success = true;
        } catch (Throwable throwable) {
            Log.d(TAG, "loadLibrary localserver failed by relinker, e=" + throwable.getMessage());
        }
        // Errors from both attempts are only logged; if neither loads, later native calls throw
        // UnsatisfiedLinkError.
        if (!success) {
            try {
                System.loadLibrary("localserver");
            } catch (Throwable throwable) {
                Log.d(TAG, "loadLibrary localserver failed, e=" + throwable.getMessage());
            }
        }
    }

    /**
     * 初始化本地服務。已初始化时直接返回成功，不再更新配置参数。<br>
     *
     * @param context     设备上下文
     * @param cachePath   指定本地化服务的最终缓存路径
     * @param cacheSuffix 指定缓存文件后缀
     * @param appKey      设置为空字符串
     * @param options     Map<String, Object>参数见"本地服务配置参数键值对"
     * @return 初始化成功后值为true；已初始化时也返回成功
     */
    public static synchronized boolean initialize(Context context, String cachePath, String cacheSuffix,
                                                  String appKey, Map<String, Object> options) {
        // Once initialized, later calls return true and ignore their new arguments.
        if (sInit) {
            return true;
        } else if (!LocalServerPlugin.getInstance().isPluginValid()) {
            return false;
        } else if (TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(cacheSuffix)) {
            return false;
        }

        File path = new File(cachePath);
        // The result of mkdirs is not used; the second exists check decides whether creation
        // worked.
        if (!path.exists()) {
            path.mkdirs();
            if (!path.exists()) {
                return false;
            }
        }
        if (!path.canRead() || !path.canWrite()) {
            return false;
        }

        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an Activity.
        sContext = context.getApplicationContext();
        // Loading is attempted again here in the same two steps as in the static initializer.
        loadLibrary(sContext);
        if (options == null) {
            options = new HashMap<String, Object>();
        }
        // A non-null map passed by the caller gets the SSL path key added to it.
        if (!SslHelper.isX86()) {
            options.put(PARAM_SSL_PATH, SslHelper.getPluginDir(sContext));
        }
        // A null appKey is sent as an empty string.
        Initialize(cachePath, cacheSuffix, appKey == null ? "" : appKey, options);
        // Sends a carried-over disabled cache switch to the new native instance.
        if (!sEnableCahce) {
            EnableNetwork(0);
        }
        // Set only after native Initialize returns, so a throw there leaves the service
        // uninitialized and a later call tries again.
        sInit = true;

        // A file named __DEBUG__ in the cache directory turns on sTestClose.
        if ((new File(cachePath, "__DEBUG__")).exists()) {
            sTestClose = true;
        }

        try {
            // Registration failures are only logged; the precache state is still set once by the
            // checkCurrentNetwork call below.
            NetworkStateMonitor.getInstance().registerNetReceiver(sContext, mNetworkChangeListener);
        } catch (Throwable throwable) {
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "registerNetReceiver failed, e=" + throwable.getMessage());
            }
        }

        // Applies the precache rule for the current network right away instead of waiting for a
        // change event.
        checkCurrentNetwork();
        return true;
    }

    /**
     * 是否已经初始化本地服务。
     *
     * @return true:已初始化; false:未初始化
     */
    public static synchronized boolean isInitialized() {
        return sInit;
    }

    /**
     * 销毁本地服务。
     */
    public static synchronized void destroy() {
        // Returns at once when not initialized, so a second call does not reach native code.
        if (sInit) {
            NetworkStateMonitor.getInstance().unRegisterNetReceiver(sContext);
            Destroy();
            sContext = null;
            sInit = false;
        }
    }

    /**
     * 设置日志级别,默认为空
     *
     * @param logLevel
     */
    public static void setLogLevel(int logLevel) {
        // Values outside 0 to 4 are ignored and the current level is kept.
        if (logLevel < LOG_NONE || logLevel > LOG_DEBUG) {
            return;
        }
        sLogLevel = logLevel;
        // May run before initialize; a missing library is caught here and only the Java-side level
        // changes.
        try {
            SetLogLevel(logLevel);
        } catch (UnsatisfiedLinkError exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 设置缓存文件大小。
     * <br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param size 缓存文件大小
     */
    public static boolean setCacheSize(int size) {
        if (!sInit) {
            return false;
        }
        // Zero and negative sizes are rejected with false.
        if (size > 0) {
            SetCacheSize(size);
            return true;
        }
        return false;
    }

    /**
     * 清除缓存<br>
     * 可使用isInitialized检查是否初始化成功
     */
    public static void clearCache() {
        if (!sInit) {
            return;
        }

        ClearCache();
    }

    /**
     * 得到本地化服务拼装后的url<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId 流ID
     * @param realUrl  原始url
     * @return 拼装后的url<br>
     * （1）初始化失败，返回原url<br>
     * （2）本地化服务初始化成功，返回拼装后的url<br>
     * （3）本地化服务初始化成功，本地化服务关闭，返回原url
     */
    public static String getPlayUrl(String streamId, String realUrl) {
        if (!sInit) {
            return realUrl;
        }
        // Each fallback returns realUrl unchanged: not initialized, an empty id or url, or the
        // debug marker present.
        if (TextUtils.isEmpty(streamId) || TextUtils.isEmpty(realUrl)) {
            return realUrl;
        }
        if (sTestClose) {
            return realUrl;
        }
        // Only the url is trimmed; the stream id goes to native code as given.
        return GetPlayUrl(streamId, realUrl.trim());
    }

    /**
     * 点播资源预缓存<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId  流ID
     * @param url       点播资源url
     * @param duration  点播时长
     * @return
     */
    public static boolean doPrecache(String streamId, String url, int duration) {
        if (!sInit) {
            return false;
        }
        // A duration of 0 or less is rejected.
        if (TextUtils.isEmpty(streamId) || TextUtils.isEmpty(url) || duration <= 0) {
            return false;
        }
        // With the debug marker present, success is reported without starting any precache.
        if (sTestClose) {
            return true;
        }
        // A native result of 0 becomes true and any other code false; the wrappers below use the
        // same rule.
        return DoPrecache(streamId, url.trim(), duration) == 0;
    }

    /**
     * 取消预缓存任务<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId 流ID
     * @return
     */
    public static boolean cancelPrecache(String streamId) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        return CancelPrecache(streamId) == 0;
    }

    /**
     * 得到文件已缓存大小和文件大小
     * <br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId 流ID
     * @param realUrl  在线url
     * @param size     文件大小,cachedSize 已缓存大小
     * @return true 表示查询成功
     */
    public static boolean getFileCachedSize(String streamId, String realUrl, CachedSize size) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        // A null url is passed through as null; getCachePersistenceSize passes an empty string
        // instead.
        return GetFileCachedSize(streamId, realUrl != null ? realUrl.trim() : null, size) == 0;
    }

    /**
     * 检测本地缓存是否缓存完成<br/>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId
     * @param url
     * @return
     */
    public static boolean isCacheFinished(String streamId, String url) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        CachedSize cachedSize = new CachedSize();
        boolean result = getFileCachedSize(streamId, url, cachedSize);
        if (result) {
            // An unknown total of 0 counts as unfinished: total 1000 with 1000 cached is finished,
            // total 0 with 0 cached is not.
            if (cachedSize.totalSize > 0 && cachedSize.cachedSize == cachedSize.totalSize) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 得到视频文件当前可用的播放进度。<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId  流ID
     * @param url       在线url
     * @param index     当前播放的分段序号
     * @param totalSeg  分段总个数
     * @return 该分段下的可用播放进度，失败返回-1
     */
    public static int getFileAvailedSize(String streamId, String url, int index, int totalSeg) {
        if (!sInit) {
            return -1;
        }
        if (TextUtils.isEmpty(streamId) || TextUtils.isEmpty(url)) {
            return -1;
        }
        // Rejects a negative index and a segment count of 0 or less, which would divide by zero
        // below.
        if (index < 0 || totalSeg <= 0) {
            return -1;
        }

        CachedSize size = new CachedSize();
        long segAvailedSize = 0;
        if (getFileCachedSize(streamId, url, size) && size.totalSize > 0) {
            // The segment index becomes a byte offset: total 1000, totalSeg 4, index 1 gives 1000
            // * 1 / 4 = 250, multiplied before dividing in long arithmetic.
            segAvailedSize = GetFileAvailedSize(streamId, url, size.totalSize * index / totalSeg);
            if (segAvailedSize > 0) {
                // Converts the available bytes back to segment units with integer division: 500
                // available of 1000 across 4 segments gives 500 * 4 / 1000 = 2.
                return (int) (segAvailedSize * totalSeg / size.totalSize);
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * 设置本地缓存回调接口<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param callback
     */
    public static void setCachePersistenceCallback(CachePersistenceCallback callback) {
        if (!sInit) {
            return;
        }

        // While a proxy exists, a later non-null callback leaves it in place; passing null
        // destroys it, so the next callback gets a fresh proxy.
        if (callback != null) {
            if (sCachePersistenceCallback == null) {
                sCachePersistenceCallback = new CachePersistenceCallbackProxy(callback);
            }
        } else {
            if (sCachePersistenceCallback != null) {
                sCachePersistenceCallback.destroy();
                sCachePersistenceCallback = null;
            }
        }

        // Native code gets the current proxy, or null after a clear.
        SetCachePersistenceCB(sCachePersistenceCallback);
    }

    /**
     * 强制刷新本地永久化缓存<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId  流ID<br>
     * @param cachePath 缓存文件路径<br>
     * @param url       原始url<br>
     * @return
     */
    public static boolean rebuildPersistence(String streamId, String cachePath, String url) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId) || TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(url)) {
            return false;
        }
        // Sends rebuild flag 1; cachePersistence below sends 0 after the same checks.
        return CachePersistence(streamId, cachePath.trim(), url, 1) == 0;
    }

    /**
     * 将指定的流进行永久化缓存。<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId  流ID<br>
     * @param cachePath 缓存文件路径<br>
     * @param url       原始url<br>
     * @return
     */
    public static boolean cachePersistence(String streamId, String cachePath, String url) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId) || TextUtils.isEmpty(cachePath) || TextUtils.isEmpty(url)) {
            return false;
        }
        return CachePersistence(streamId, cachePath.trim(), url, 0) == 0;
    }

    /**
     * 取消本地化缓存任务<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId   流ID
     * @param removeFile 移除收否删除磁盘上的文件
     * @return
     */
    public static boolean cancelCachePersistence(String streamId, boolean removeFile) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        return CancelCachePersistence(streamId, removeFile ? 1 : 0) == 0;
    }

    /**
     * 暂停本地永久化缓存下载<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId 流ID
     * @return
     */
    public static boolean pauseCachePersistence(String streamId) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        // Pause and resume share PauseCachePersistence: flag 1 pauses, 0 resumes.
        return PauseCachePersistence(streamId, 1) == 0;
    }

    /**
     * 恢复本地永久化缓存下载<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId 流ID
     * @return
     */
    public static boolean resumeCachePersistence(String streamId) {
        if (!sInit) {
            return false;
        }
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        return PauseCachePersistence(streamId, 0) == 0;
    }

    /**
     * 获取本地缓存文件大小<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId
     * @param size
     * @return
     */
    public static boolean getCachePersistenceSize(String streamId, CachedSize size) {
        // An empty url passes getFileCachedSize, which checks only streamId, and reaches native
        // code as an empty string.
        return getFileCachedSize(streamId, "", size);
    }

    /**
     * 检测本地缓存是否缓存完成<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param streamId
     * @return
     */
    public static boolean isCachePersistenceFinished(String streamId) {
        // Goes through isCacheFinished, so the same rule applies: a known total that is fully
        // cached.
        return isCacheFinished(streamId, "");
    }

    /**
     * 设置是否开启缓存功能，默认为true。 <br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param enable 是否启用代理缓存
     */
    public static void enableCache(boolean enable) {
        if (!sInit) {
            return;
        }

        // An unchanged value skips the native call.
        if (sEnableCahce == enable) {
            return;
        }

        sEnableCahce = enable;
        EnableNetwork(sEnableCahce ? 1 : 0);
    }

    /**
     * 是否开启缓存功能<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @return 返回当前是否开启缓存功能
     */
    public static boolean isEnableCache() {
        // Reports false before initialize even though the flag itself starts as true.
        if (!sInit) {
            return false;
        }
        return sEnableCahce;
    }

    /**
     * 是否在移动网络下开启预缓存功能，默认为false，非wifi网络下禁止预缓存 <br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @param enable 是否启用预缓存
     */
    public static void enablePrecacheInMobileNetwork(boolean enable) {
        if (!sInit) {
            return;
        }

        // Reapplied at once so the change takes effect on a current mobile network; on wifi
        // precache stays on either way.
        sEnablePrecacheInMobileNetwork = enable;
        checkCurrentNetwork();
    }

    /**
     * 是否移动网络下开启预缓存功能<br>
     * 可使用isInitialized检查是否初始化成功
     *
     * @return 返回当前是否移动网络下开启预缓存功能
     */
    public static boolean isEnablePrecacheInMobileNetwork() {
        if (!sInit) {
            return false;
        }
        return sEnablePrecacheInMobileNetwork;
    }

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Called from initialize, the network listener and enablePrecacheInMobileNetwork; it reads
     * sContext, which initialize sets before the first call.
     */
    private static void checkCurrentNetwork() {
        // network type 1 is wifi
        if (NetworkStateMonitor.getNetworkType(sContext) == 1) {
            EnablePrecache(1);
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "enablePrecache network=wifi, enable=true");
            }
        } else {
            EnablePrecache(sEnablePrecacheInMobileNetwork ? 1 : 0);
            if (sLogLevel != LOG_NONE) {
                Log.d(TAG, "enablePrecache network=not wifi, enable=" + sEnablePrecacheInMobileNetwork);
            }
        }
    }

    private static native void Initialize(String cacheDir, String cacheSuffix, String appKey, Map<String, Object> options);

    private static native void SetLogLevel(int logLevel);

    private static native void SetCacheSize(int size);

    private static native void ClearCache();

    private static native String GetPlayUrl(String streamId, String realUrl);

    private static native int DoPrecache(String streamId, String url, int duration);

    private static native int CancelPrecache(String streamId);

    /**
     * Receives the object to fill with total and cached sizes; the wrappers treat a return of 0 as
     * success.
     */
    private static native int GetFileCachedSize(String streamId, String realUrl, CachedSize cahcedSize);

    /**
     * Takes the byte offset computed in getFileAvailedSize; a result of 0 or less is reported
     * there as 0.
     */
    private static native long GetFileAvailedSize(String streamId, String url, long offset);

    private static native void SetCachePersistenceCB(CachePersistenceCallback persistenceCallback);

    private static native int CachePersistence(String streamId, String cachePath, String url, int rebuild);

    private static native int CancelCachePersistence(String streamId, int removeFile);

    private static native int PauseCachePersistence(String streamId, int pausedFlag);

    private static native void Destroy();

    private static native void ClearDNSCache();

    private static native void EnablePrecache(int enable);

    /**
     * Backs enableCache and the carried-over switch in initialize: 1 turns caching on, 0 off.
     */
    private static native void EnableNetwork(int enable);

    /**
     * Returned unchanged by getVersion.
     */
    final static private String VERSION = "0.0.0.0";
}
