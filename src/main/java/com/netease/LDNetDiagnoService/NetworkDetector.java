/*
 * Runs a step-by-step network diagnosis for each queued domain on a background AsyncTask and
 * streams the text report to a listener. start() resets state through check(), then doInBackground
 * walks the domains, gathers device facts (operator, connectivity, local IP, gateway, DNS),
 * resolves the domain, runs ping, TCP and traceroute helpers, times an HTTP GET and dumps its
 * headers. Each line goes out through publishProgress, so onProgressUpdate hands it to
 * DetectorListener.output on the UI thread; onPostExecute calls finish with the accumulated text.
 * destroy() cancels the task and resets the traceroute singleton.
 */
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.netease.LDNetDiagnoUtils.LDNetUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NetworkDetector {

    /**
     * Log tag used when getHttpHeader2 fails.
     */
    public static final String TAG = NetworkDetector.class.getSimpleName();
    /**
     * Fallback address returned whenever a local IP, gateway service or DNS lookup cannot be
     * obtained.
     */
    public static final String DEFAULT_NET_ADDRESS = "0.0.0.0";

    /**
     * Domains are kept in insertion order with duplicates, and each one gets a full diagnosis pass
     * in that order.
     */
    private List<String> domainList = new ArrayList<>();
    /**
     * Held weakly so the task does not keep an Activity alive; a cleared reference makes
     * doInBackground return at once and makes onPostExecute skip finish.
     */
    private WeakReference<Context> contextRefer;
    private DetectorListener detectorListener;
    /**
     * At most one task is tracked; check() cancels the previous one before start() replaces it.
     */
    private AsyncTask<String, String, Void> detectTask;
    /**
     * Kept only so destroy() can reset the shared traceroute instance that the task fetched.
     */
    private LDNetTraceRoute traceRouter;
    
    public NetworkDetector(Context context) {
        contextRefer = new WeakReference<>(context);
    }

    /**
     * Appends every element; passing a null list throws from ArrayList.addAll.
     */
    public NetworkDetector addDomain(List<String> domainList) {
        this.domainList.addAll(domainList);
        return this;
    }

    /**
     * A null or blank domain is accepted here and later trimmed to empty and skipped by the task.
     */
    public NetworkDetector addDomain(String domain) {
        this.domainList.add(domain);
        return this;
    }

    public DetectorListener getDetectorListener() {
        return detectorListener;
    }

    public NetworkDetector setDetectorListener(DetectorListener detectorListener) {
        this.detectorListener = detectorListener;
        return this;
    }

    /**
     * Installs a no-op listener when none is set, so the task and start() can call output/finish
     * without null checks, then cancels any task still running from an earlier start().
     */
    private void check() {
        if (detectorListener == null) {
            detectorListener = new DetectorListener() {
                @Override
                public void onOutput(String output) {

                }

                @Override
                public void onFinish(String output) {

                }
            };
        }

        cancelAsyncTask(detectTask);
        detectTask = null;
   }

    /**
     * Must be called where AsyncTask.execute is allowed (the main thread); the listener is fixed
     * at this point, since the anonymous task reads the field through this object.
     */
    public NetworkDetector start() {
        check();
        detectTask = new AsyncTask<String, String, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                Context context = contextRefer.get();
                if (context == null) {
                    return null;
                }

                for (String domain : domainList) {
                    domain = safelyTrim(domain);
                    if (TextUtils.isEmpty(domain)) {
                        continue;
                    }
                    output("\n诊断域名：%s\n", domain);
                    output("网络运营商：%s\n", getSimOperator(context));
                    boolean isNetworkAlive = isNetworkConnected(context);
                    output("当前是否联网：%s\n", isNetworkAlive ? "已联网" : "无联网");
                    // Only a connected device runs the IP, DNS, ping, TCP, traceroute and timing
                    // steps; the HTTP header test and verdict below run either way.
                    if (isNetworkAlive) {
                        String networkType = getNetworkType(context);
                        output("网络类型：%s\n", networkType);
                        String localIp = DEFAULT_NET_ADDRESS;
                        // The type string comes from LDNetUtil; any value other than WIFI, 4G, 3G
                        // or 2G leaves the local IP at the fallback address.
                        if ("WIFI".equalsIgnoreCase(networkType)) {
                            localIp = getLocalIpByWifi(context);
                            output("网关：%s\n", pingGateWayInWifi(context));
                        }
                        else if ("4G".equalsIgnoreCase(networkType)
                                || "3G".equalsIgnoreCase(networkType)
                                || "2G".equalsIgnoreCase(networkType)) {
                            localIp = getLocalIpBy3G();
                        }

                        output("本机IP：%s\n", localIp);
                        output("本机DNS1：%s\n", getLocalDns("dns1"));
                        output("本机DNS2：%s\n", getLocalDns("dns2"));

                        // A failed or empty resolution flips isNetworkAlive to false so the
                        // verdict reads abnormal, yet the ping, TCP and traceroute steps still run
                        // against the name.
                        try {
                            InetAddress[] domainIps = InetAddress.getAllByName(domain);
                            if (isEmpty(domainIps)) {
                                output("DNS解析结果：%s\n", "解析失败");
                                isNetworkAlive = false;
                            }
                            else {
                                for (int i = 0; i < domainIps.length; i ++) {
                                    output("DNS解析结果%d：%s\n", i + 1, domainIps[i].getHostAddress());
                                }
                            }
                        }
                        catch (UnknownHostException e) {
                            output("DNS解析结果：%s\n", "解析失败");
                            isNetworkAlive = false;
                        }

                        output("PING:\n");
                        LDNetPing ping = new LDNetPing(new LDNetPing.LDNetPingListener() {
                            @Override
                            public void OnNetPingFinished(String result) {
                                output(result + "\n");
                            }
                        }, 4);
                        ping.exec(domain, false);

                        output("TCP连接:\n");
                        LDNetSocket socket = LDNetSocket.getInstance();
                        socket.initListener(new LDNetSocket.LDNetSocketListener() {
                            @Override
                            public void OnNetSocketUpdated(String logRecord) {
                                output(logRecord + "  ");
                            }

                            @Override
                            public void OnNetSocketFinished(String result) {

                            }
                        });

                        socket.isCConn = true;
                        socket.exec(domain);

                        output("TRACEROUTE:");
                        traceRouter = LDNetTraceRoute.getInstance();
                        traceRouter.initListenter(new LDNetTraceRoute.LDNetTraceRouteListener() {
                            int count = 0;
                            @Override
                            public void OnNetTraceUpdated(String logRecord) {
                                logRecord = logRecord.trim();
                                // Only a single digit followed by a colon, the whole record,
                                // matches; "3:" becomes "\n3:" to start a new hop line, while
                                // "12:" is printed inline.
                                logRecord = (logRecord.matches("\\d:")) ? ("\n" + logRecord) : logRecord;
                                output(logRecord + "  ");
                            }

                            @Override
                            public void OnNetTraceFinished() {

                            }
                        });
                        traceRouter.isCTrace = true;
                        traceRouter.startTraceRoute(domain);

                        // 计算http请求耗时
                        long beginTime = System.nanoTime();
                        int httpRespCode = testRequest(stringFormat("http://%s/", domain));
                        long endTime = System.nanoTime();

                        double reqTimes = 0;
                        if (httpRespCode > 0) {
                            reqTimes = (endTime - beginTime) / 1000000000.0;
                        }
                        output("\n响应速度：%fs\n", reqTimes);
                    }

                    output("HTTP TEST: \n");
                    output("%s", getHttpHeader2(stringFormat("http://%s/", domain)));

                    output("诊断结果：%s\n", isNetworkAlive ? "访问正常" : "访问异常");
                }
                output("\n检测完毕\n");
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                detectorListener.output(values[0]);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (contextRefer.get() == null) {
                    return;
                }
                detectorListener.finish();
            }

            // Formats with the default locale before publishing; callers that pass a ready string
            // with no args must not contain a stray percent sign.
            private void output(String format, Object... args) {
                publishProgress(stringFormat(format, args));
            }
        };
        // Sent synchronously on the caller's thread, before any background output, so it is always
        // the first text in the report.
        detectorListener.output("开始诊断\n");
        detectTask.execute();
        return this;
    }


    /**
     * Cancels with interruption and releases the traceroute singleton; calling it twice or before
     * start() is harmless because both fields are null-checked.
     */
    public NetworkDetector destroy() {
        cancelAsyncTask(detectTask);
        detectTask = null;
        if (traceRouter != null) {
            traceRouter.resetInstance();
            traceRouter = null;
        }
        return this;
    }

    /*
    * 常用函数封装
    * */
    public static String stringFormat(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static String safelyTrim(String target) {
        return target == null ? "" : target.trim();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Skips null or already-cancelled tasks; cancel(true) also interrupts the worker thread if it
     * is running.
     */
    public static void cancelAsyncTask(AsyncTask task) {
        if (task == null || task.isCancelled()) {
            return;
        }
        task.cancel(true);
    }

    /**
     * True only when there is an active network and it reports available; a missing
     * ConnectivityManager counts as offline. The boxed result is unboxed by the caller.
     */
    public static Boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNet = cm.getActiveNetworkInfo();
        return (activeNet != null) && activeNet.isAvailable();
    }

    /**
     * Maps only the listed operator codes to fixed labels; a missing service, null code or any
     * other code yields UNKNOWN.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return "UNKNOWN";
        }
        String operator = telephony.getSimOperator();
        if (operator != null) {
            switch (operator) {
                case "46000":
                case "46002":
                case "46007":
                    return "中国移动";
                case "46001":
                    return "中国联通";
                case "46003":
                    return "中国电信";
                default:
                    break;
            }
        }
        return "UNKNOWN";
    }

    public static String getLocalIpByWifi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return DEFAULT_NET_ADDRESS;
        }
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo == null) {
            return DEFAULT_NET_ADDRESS;
        }
        int ipAsInt = wifiInfo.getIpAddress();
        return String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAsInt & 0xff), (ipAsInt >> 8 & 0xff),
                (ipAsInt >> 16 & 0xff), (ipAsInt >> 24 & 0xff));
    }

    /**
     * Returns the first non-loopback IPv4 address across all interfaces in enumeration order,
     * which is not tied to the cellular interface; any exception or no match yields the fallback
     * address.
     */
    public static String getLocalIpBy3G() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                for (Enumeration<InetAddress> mEnumeration = networkInterface.getInetAddresses(); mEnumeration.hasMoreElements();) {
                    InetAddress inetAddress = mEnumeration.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return DEFAULT_NET_ADDRESS;
    }

    /**
     * Reads the gateway from DHCP info without sending any packet, decoding it the same
     * low-byte-first way as the Wi-Fi IP; it returns null when DHCP info is missing, which the
     * report prints as "null".
     */
    public static String pingGateWayInWifi(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return DEFAULT_NET_ADDRESS;
        }
        String gateWay = null;
        DhcpInfo dhcpInfo = wm.getDhcpInfo();
        if (dhcpInfo != null) {
            int ipAsInt = dhcpInfo.gateway;
            gateWay = String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAsInt & 0xff), (ipAsInt >> 8 & 0xff),
                    (ipAsInt >> 16 & 0xff), (ipAsInt >> 24 & 0xff));
        }
        return gateWay;
    }

    /**
     * Runs getprop for net.dns1 or net.dns2 and concatenates its stdout lines; an unset property
     * gives an empty string, while a failure to launch or read gives the fallback address.
     */
    public static String getLocalDns(String type) {
        String localDns = "";
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(
                    "getprop net." + type);

            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream())
            );
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                localDns += line;
            }
            // Closed before waitFor so the child cannot block on a full pipe; the second close in
            // finally is a no-op on an already closed reader.
            bufferedReader.close();
            process.waitFor();
            localDns = localDns.trim();
        }
        catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_NET_ADDRESS;
        }
        finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (process != null) {
                    process.destroy();
                }
            }
            catch (Exception e) {
                // ignore
            }
        }
        return localDns;
    }

    public static String getNetworkType(Context context) {
        return LDNetUtil.getNetWorkType(context);
    }

    /**
     * 测试http请求响应时间
     */
    public int testRequest(String url) {
        HttpURLConnection connection = null;
        try {
            URL buildURL = new URL(url);
            connection = (HttpURLConnection) buildURL.openConnection();
            connection.setRequestMethod("GET");
            // setFollowRedirects is a static switch that affects every HttpURLConnection created
            // afterward in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate, sdch");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(1500);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (connection != null) {
                connection.disconnect();
            }
            return responseCode;
        }
        catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            return -1;
        }
    }

    /**
     * Builds a text dump of the request method, URL, request headers and response headers; on any
     * exception it logs and returns whatever was appended so far, so partial output is normal when
     * the host is unreachable.
     */
    public String getHttpHeader2(String url) {
        HttpURLConnection connection = null;
        StringBuilder sb = new StringBuilder(1024);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            HttpURLConnection.setFollowRedirects(true);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36");
            connection.setRequestProperty("Accept-Encoding", "gzip, deflate, sdch");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(1500);
            sb.append(connection.getRequestMethod() + "\n");
            sb.append(connection.getURL() + "\n");
            sb.append("Request Headers: \n");
            // Request properties must be read before connect(), since HttpURLConnection rejects
            // that call once connected.
            Map<String, List<String>> requestHeader = connection.getRequestProperties();
            for (String key : requestHeader.keySet()) {
                sb.append(key + ": " + requestHeader.get(key) + "\n");
            }
            connection.connect();
            sb.append("Response Headers: \n");
            Map<String, List<String>> map = connection.getHeaderFields();
            for (String key : map.keySet()) {
                if (key != null) {
                    sb.append(key + ": " + map.get(key) + "\n");
                }
                else {
                    sb.append(map.get(key) + "\n");
                }
            }
            return sb.toString();
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Sums the first integer found after the colon on each /proc/net/dev line for interfaces whose
     * names start with rmnet, eth or wlan; returns -1 if the file cannot be read.
     */
    private int getTotalReceivedBytes() {
        int ret = 0;
        try {
            FileReader fr = new FileReader("/proc/net/dev");
            BufferedReader br = new BufferedReader(fr, 500);

            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("rmnet") || line.startsWith("eth")
                        || line.startsWith("wlan")) {
                    // Splitting on a single space leaves empty tokens for runs of spaces; they
                    // fail parsing and are skipped, so "wlan0: 12345 67" adds 12345 and then stops
                    // at the first number.
                    String[] trafficStat = line.split(":")[1].split(" ");
                    boolean isTraffic = false;
                    for (int i = 0; i < trafficStat.length; ++i) {
                        try {
                            ret += Integer.parseInt(trafficStat[i]);
                            isTraffic = true;
                        }
                        catch (Exception e) {
                        }
                        if (isTraffic) {
                            break;
                        }
                    }
                }
            }
            return ret;
        }
        catch (IOException e) {
            return -1;
        }
    }

    /**
     * Closes a resource and swallows IOException; null is ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }
        catch (IOException ignored) {
            // ignore
        }
    }

    /**
     * Collects every output chunk into one buffer while forwarding each chunk to onOutput, then
     * finish() passes the whole transcript to onFinish.
     */
    public abstract static class DetectorListener {
        /**
         * Never cleared, so a listener reused across several start() calls reports the earlier
         * runs' text again in onFinish.
         */
        private StringBuilder result = new StringBuilder();
        public final void output(String result) {
            this.result.append(result);
            onOutput(result);
        }

        public final void finish() {
            onFinish(this.result.toString());
        }

        public abstract void onOutput(String output);
        public abstract void onFinish(String output);
    }
}
