/*
 * Collects analytics records in memory, appends them to rotating text files on a fixed schedule,
 * zips the finished files and uploads the zips to a collector endpoint as a multipart POST. init
 * must run first: it stores the context, then schedules a job every reportTimeInterval seconds
 * that hands flushDataToFile to a single background executor. Each flush writes one JSON line per
 * batch, lets getLogFileName rotate the file, then runs zipFilesAndUpload, which marks up to five
 * zips as in flight, sends them and deletes them only when the server answers with result
 * "success". The class also keeps method start times, a last saved Location and a reverse-geocoded
 * city, region and country.
 */
package com.quadara.elnolin.android.analytics;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ZipUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BdAnalyticsUtils {
    /**
     * Start times keyed by method name; cacheStartTime writes an entry and getStartTime removes
     * it.
     */
    private static final ConcurrentMap<String, Long> dataMap = new ConcurrentHashMap<>();
    /**
     * Matches any file whose lower-cased name ends with ".zip", so in-flight "x.temp.zip" files
     * match as well.
     */
    static FileFilter zipfileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.getName().toLowerCase().endsWith(DATA_ZIP_SUFFIX); // 检查后缀名
        }


    };
    /**
     * Pending records, guarded by synchronizing on this list in cacheData, clearCache and the
     * write step of flushDataToFile.
     */
    private static final List<Object> dataList = new ArrayList<>();
    /**
     * Never assigned in the code here, so it stays false and reportToServer does not check the
     * network type.
     */
    private static boolean wifiUpload;
    public static String logFilename;


    /**
     * Shape of the server's JSON reply; reportToServer checks only result.
     */
    private class ResponseData{
        public String code;
        public String message;
        public String result;
    }


    private static class MyRunnable implements Runnable {
        @Override
        public void run() {
            flushDataToFile();
        }
    }

    /**
     * Does nothing unless records are pending and userId is non-empty. When free space is below
     * CacheDirectoryManager.MIM_FREE_SIZE it deletes everything in the data directory and returns,
     * leaving the records in memory for the next tick.
     */
    private static void flushDataToFile() {
        if (dataList != null && dataList.size() > 0 && !TextUtils.isEmpty(userId)) {
            long freeSpace = CacheDirectoryManager.getFreeSpace();
            String freeSpaceText = ConvertUtils.byte2FitMemorySize(freeSpace);
            if (freeSpace < CacheDirectoryManager.MIM_FREE_SIZE) {
                Log.e(TAG, "flushDataToFileget FreeSpace not enouth size:" + freeSpaceText);
                FileUtils.deleteFilesInDir(BdAnalyticsUtils.getDataDir());
                return;
            }

            // Counts flushes since the last rotation; getLogFileName resets it once it passes
            // UPLOAD_TIME.
            flushTime+=1;
            myLog(TAG,"flushDataToFile recoders size:" + dataList.size()+ " flush time "+flushTime+" freespace:" + freeSpaceText);
            boolean written = false;
            // Holding the lock stops cacheData from adding records between serialising the batch
            // and clearing it, so no record is dropped.
            synchronized (dataList) {
                String logFile = getLogFileName();
                DataList batch = new DataList(dataList);
                // DataList holds dataList itself, so the whole batch becomes one line of the form
                // {"list":[...]}; each flush appends one such line.
                String json = new Gson().toJson(batch) + "\n";

                try {
                    boolean rst = FileIOUtils.writeFileFromString(logFile, json, true);
                    if (rst) {
                        // The cache is cleared only after a successful write; on failure the
                        // records stay and are written with the next batch.
                        clearCache();
                        written = true;

                    } else {
                        Log.e(TAG, "flushDataToFile  fail!");
                    }
                } catch (Exception ee) {
                    Log.e(TAG, "flushDataToFile Exception fail!");

                }
            }
            // Zipping and uploading happen outside the lock, so network time does not block
            // cacheData.
            if (written) {
                try {
                    zipFilesAndUpload();
                } catch (Exception ee) {
                    Log.e(TAG, "flushDataToFile Exception fail!");
                }
            }
        }

    }

    /**
     * Returns true only when the reply parses to a ResponseData whose result equals "success". An
     * empty reply from formUpload makes Gson return null, giving false; malformed JSON throws to
     * the caller.
     */
    private static boolean reportToServer(List<File> zipFileList) {
        int index = 0;
        boolean isSuc = false;
        if (wifiUpload)
            if (getNetwork(mContext).equals("WIFI") == false){
                myLog(TAG, "reportToServer wifiUpload " + wifiUpload);
                return isSuc;
            }


        Map<String, String> map = new HashMap<>();
        map.put("uid", userId);

        Map<String, String> filemap = new HashMap<>();
        for (File file : zipFileList) {
            // Keys are files0, files1, and so on, so each path gets its own map entry; formUpload
            // sends each part under the field name "files".
            filemap.put("files" + index , file.getPath());
            index++;
        }

        myLog(TAG, "reportToServer files  "+filemap.toString());
        String ret = formUpload(url, map, filemap);
        Log.i(TAG, "reportToServer ret "+ret);

        ResponseData rd = new Gson().fromJson(ret,ResponseData.class);
        if (rd != null)
            if ("success".equals(rd.result)){
                isSuc = true;
            }
        return isSuc;
    }
    private static final int RETRY_TIMES = 3;
    private static int rePortCount = 0;
    /**
     * Returns at most MAX_UPLOAD_FILE_COUNT zips and renames each one not yet marked, e.g. "a.zip"
     * becomes "a.temp.zip". Files already carrying ".temp" from an earlier failed upload are taken
     * again as they are.
     */
    private static List<File> generalUpLoadFileList(){
        //防止日志形成巨大的累加 ，每次最多上传5个日志

        String dataDir = getDataDir();
        List<File> zipFileList = FileUtils.listFilesInDirWithFilter(dataDir, zipfileFilter, false);
        List<File> zips = new ArrayList<>();
        if (zipFileList != null && zipFileList.size() > 0) {
            for (int ii = 0; ii < zipFileList.size()&&zips.size() < MAX_UPLOAD_FILE_COUNT; ii++) {
                File file = zipFileList.get(ii);
                if (file.getName().contains(".temp") == false) {
                    // The marker goes before the suffix so the renamed file still passes
                    // zipfileFilter.
                    String tf = file.getName().replace(DATA_ZIP_SUFFIX, ".temp") + DATA_ZIP_SUFFIX;
                    try {
                        boolean rs = FileUtils.rename(file, tf);
                        if (rs){
                            // the file is renamed inside its own directory
                            file=new File(file.getParent(), tf);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If the rename failed, the file keeps its old name and is still sent.
                if (file.exists()) {
                    zips.add(file);
                    myLog(TAG, "zipFilesAndUpload generalUpLoadFileList  " + file.getPath() + " size: "+FileUtils.getSize(file));

                }else
                    myLog(TAG, "zipFilesAndUpload generalUpLoadFileList file not exist "+file.getPath());
            }
        }
        return zips;
    }
    /**
     * Rescans the directory and deletes every zip whose name contains ".temp", rather than working
     * from the list that was sent.
     */
    private static void removeTempFile(){
        String dataDir = getDataDir();
        List<File> zipFileList = FileUtils.listFilesInDirWithFilter(dataDir, zipfileFilter, false);
        if (zipFileList != null && zipFileList.size() > 0) {
            for (File file : zipFileList) {
                if (file.getName().contains(".temp") == true) {
                    boolean rv = FileUtils.delete(file);
                    myLog(TAG, "zipFilesAndUpload del rv " + rv+" file:"+file.getPath());
                }
            }
        }

    }
    /**
     * On failure the counter is incremented and then reset to 0 while it is at most RETRY_TIMES.
     * The marked ".temp" zips stay on disk, and generalUpLoadFileList picks them up on a later
     * flush.
     */
    private static void zipFilesAndUpload() {

        List<File> zips = generalUpLoadFileList();
        if (zips != null && zips.size() > 0) {
            boolean isSuc = reportToServer(zips);

            if (isSuc == true) {
                removeTempFile();
            }else {
                rePortCount++;
                if (rePortCount > RETRY_TIMES){
                    zipFilesAndUpload();
                }else
                    rePortCount = 0; //临时统计 不开启重传
            }
        }else
            myLog(TAG, "zipFilesAndUpload zip file list null return");
    }


    private static int flushTime = 0;
    private static final String TAG = "BdAnalyticsUtils";


    /**
     * Zips the directory that holds the current log file into dataDir as "<dir>.zip", because the
     * file name is the directory name plus ".txt". The directory is deleted only if zipping
     * succeeds.
     */
    private static void zipLogFile(String fileName) {
        File curLog = new File(fileName);
        String zipPath = getDataDir() + File.separator + curLog.getName().replace(DATA_KEY_SUFFIX, DATA_ZIP_SUFFIX);
        if (FileUtils.isFileExists(curLog.getParent()) == false) {
            Log.e(TAG, "getLogFileName zip dir  no exist " + curLog.getParent());
            return;
        }
        boolean rst = false;
        try {
            rst = ZipUtils.zipFile(curLog.getParent(), zipPath);
        } catch (Exception ee) {
            Log.e(TAG, "getLogFileName zip file fail Exception ");
            return;
        }

        if (rst) {
            myLog(TAG, "getLogFileName zip file and del dir " + curLog.getParent());
            FileUtils.delete(curLog.getParent());
        } else {
            Log.e(TAG, "getLogFileName zip file fail " + logFilename);
        }

        // Sweeps the data directory for any folders still unzipped, for example from an earlier
        // failed zip, and zips and deletes each one the same way.
        List<File> dataList = FileUtils.listFilesInDir(getDataDir());
        if (dataList != null) {
            for (File ff : dataList) {
                if (ff.isDirectory()) {
                    boolean rt;
                    try {
                        rt = ZipUtils.zipFile(ff.getPath(), ff.getPath() + DATA_ZIP_SUFFIX);
                    } catch (java.io.IOException e) {
                        rt = false;
                    }
                    if (rt) {
                        FileUtils.delete(ff);
                    }
                    // Logged for every folder found, whether or not zipping it succeeded.
                    Log.e(TAG, "getLogFileName zip miss dir " + ff.getName());
                }
            }
        }


    }


    /**
     * Logs at info level only while isDebugEnable is true; it is true here, so every call logs.
     */
    public static void myLog(String tag ,String msg){
        if (isDebugEnable){
            Log.i(tag,msg);
        }
    }

    /**
     * The name is a minute-resolution timestamp (yyMMddHHmm) plus "_" and userId, used both as a
     * folder name and, with ".txt", as the file name inside it. The first call only creates the
     * file. After that it rotates when the file exceeds LOG_FILE_MAX_SIZE or flushTime exceeds
     * UPLOAD_TIME. With UPLOAD_TIME 1, flush 1 creates the file, flush 2 (flushTime 2) zips it and
     * starts a new one, flush 3 appends, and flush 4 rotates again.
     */
    private static String getLogFileName() {
        String currentDateandTime = TimeUtils.getString(System.currentTimeMillis(), new SimpleDateFormat("yyMMddHHmm"), 60*1000L, 1) + "_"+ userId;
        String dirName = getDataDir() + File.separator + currentDateandTime;


        if (TextUtils.isEmpty(logFilename)) {
            FileUtils.createOrExistsDir(dirName);
            logFilename = dirName + File.separator + currentDateandTime + DATA_KEY_SUFFIX;
            myLog(TAG,"logfilename ： "+logFilename);
        } else {

            if (FileUtils.getFileLength(logFilename) > LOG_FILE_MAX_SIZE || flushTime > UPLOAD_TIME) {
                if (flushTime > UPLOAD_TIME) {
                    flushTime = 0;
                    myLog(TAG,"flushTime init 0 ");
                }
                // The previous file is zipped before logFilename is replaced, because zipLogFile
                // works from the old path.
                zipLogFile(logFilename);

                FileUtils.createOrExistsDir(dirName);
                logFilename = dirName + File.separator + currentDateandTime + DATA_KEY_SUFFIX;

            }
            myLog(TAG,"getLogFileName new file " + logFilename +" size "+FileUtils.getFileLength(logFilename));
        }


        return logFilename;
    }
    private static Context mContext;
    public static  Context getContext(){
        return mContext;
    }
    /**
     * Creates the "bdata" directory under the normal log path if needed, so callers can list or
     * write into it directly.
     */
    private static String getDataDir() {
        String dataDir = CacheDirectoryManager.getInstance().getNormalLogPath() + File.separator + "bdata";
        FileUtils.createOrExistsDir(dataDir);
        myLog(TAG,"getDataDir : "+dataDir);

        return dataDir;
    }


    public static void clearCache() {
        synchronized (dataList) {
            dataList.clear();

        }
    }



    private static boolean closeThis = false;
    private static boolean isDebugEnable = true;
    private static int reportTimeInterval = 60;
    private static ScheduledThreadPoolExecutor stpe;
    private static ExecutorService executorService;
    private static  String url = "http://203.0.113.10:8085/ygbdp/collector/api/v1/behavior/YOUR_COLLECTOR_KEY";
    private static String userId = "testuid888";// default when no uid is set

    /**
     * The executor is created before the closeThis check so that onDestory can always call
     * shutdown on it. The first run comes after one interval, and each later run starts
     * reportTimeInterval seconds after the previous one ends.
     */
    public static void init(Application application) {


        mContext = application;
        userType = "";


        stpe = new ScheduledThreadPoolExecutor(1);
        if (closeThis) {
            return;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {

                MyRunnable rr = new MyRunnable();
                // The single executor is created lazily on the first tick and then reused, so
                // flushes run one after another.
                if (null == executorService)
                    executorService = ExecutorCreator.getSingleExecutor(BdAnalyticsUtils.class.getSimpleName());
                executorService.execute(rr);
            }
        };

        stpe.scheduleWithFixedDelay(r, reportTimeInterval, reportTimeInterval, TimeUnit.SECONDS);
        Utils.init(application);
    }
    public static void setUserId(String uid){
        userId = uid;
    }


    /**
     * Stops future scheduled flushes and drops pending records and start times without writing
     * them to disk.
     */
    public static void onDestory() {
        stpe.shutdown();
        clearCache();
        dataMap.clear();
    }

    public static void cacheStartTime(String method) {
        dataMap.put(method, System.currentTimeMillis());
    }

    /**
     * Returns null if no start was cached for the key or if it was already taken, so each cached
     * time can be read once.
     */
    public static Long getStartTime(String method) {
        return dataMap.remove(method);
    }

    /**
     * Records are ignored when closeThis is set; otherwise they wait in memory until the next
     * scheduled flush.
     */
    public static void cacheData(Object obj) {
        if (closeThis) {
            return;
        }
        synchronized (dataList) {
            dataList.add(obj);
            myLog(TAG,"add : "+obj);
        }
    }

    private static String userType;


    private static final int MAX_UPLOAD_FILE_COUNT = 5;
    /**
     * Wi-Fi is checked first, so when both Wi-Fi and mobile are up it returns "WIFI"; otherwise it
     * falls back to "MOBILE", then "unkown".
     */
    private static String getNetwork(Context context){
        ConnectivityManager connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiNetworkInfo.isConnectedOrConnecting()){
            return "WIFI";
        }
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mobileNetworkInfo != null&&mobileNetworkInfo.isConnectedOrConnecting()){
            return "MOBILE";
        }

        return "unkown";
    }
    public static final String DATA_KEY_SUFFIX = ".txt";
    public static final String DATA_ZIP_SUFFIX = ".zip";
    public static final String CURRENT_ID = "currentId";

    private static final int UPLOAD_TIME = 1;
    /**
     * 1 MiB, i.e. 1,048,576 bytes.
     */
    private static final int LOG_FILE_MAX_SIZE = 1 * 1024 * 1024;
    private  static class DataList {
        public DataList(List<Object> data) {
            list = data;
        }

        public List<Object> list;

    }


    private static final String LINEND = "\r\n";
    private static final String PRE = "--";
    private static final String BOUNDARY = "---------------------------123821742118716";

    /**
     * Builds a multipart/form-data body by hand: each part starts with CRLF, "--" and BOUNDARY,
     * then CRLF and its headers. Text fields come before files, and entries with null values are
     * skipped. It returns the response lines joined with "\n", or "" on any exception, including
     * the IOException HttpURLConnection raises from getInputStream for error status codes.
     */
    public static String formUpload(String urlStr, Map<String, String> map, Map<String, String> filemap) {

        HttpURLConnection conn = null;
        String rspStr = "";
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            // Gives up after 5 seconds when connecting and 30 seconds when waiting to read.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(30 * 1000);

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream outputSteam = new DataOutputStream(conn.getOutputStream());

            // ---text part
            if (map != null) {
                StringBuffer strBuf = new StringBuffer();
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String pk = entry.getKey();
                    String pv = entry.getValue();
                    if (pv == null) {
                        continue;
                    }

                    strBuf.append(LINEND);
                    strBuf.append(PRE).append(BOUNDARY);
                    strBuf.append(LINEND);
                    strBuf.append("Content-Disposition: form-data; name=\"" + pk + "\"" + LINEND + LINEND);
                    strBuf.append(pv);
                }
                outputSteam.write(strBuf.toString().getBytes());

            }

            // ---file part
            if (filemap != null) {
                Iterator<Map.Entry<String, String>> iter = filemap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String pv = entry.getValue();

                    if (pv == null) {
                        continue;
                    }

                    File file = new File(pv);
                    String fileName = file.getName();

                    StringBuffer fileStrBuf = new StringBuffer();
                    fileStrBuf.append(LINEND);
                    fileStrBuf.append(PRE).append(BOUNDARY);
                    fileStrBuf.append(LINEND);
                    fileStrBuf.append("Content-Disposition: form-data; name=\"files\"; filename=\"" + fileName + "\"" + LINEND);
                    fileStrBuf.append("Content-Type:application/zip" + LINEND + LINEND);

                    outputSteam.write(fileStrBuf.toString().getBytes());

                    DataInputStream fileInputStream = new DataInputStream(new FileInputStream(file));
                    try {
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // Streams the zip in 1024-byte chunks, so whole files are never held in
                        // memory.
                        while ((len = fileInputStream.read(buf)) != -1) {
                            outputSteam.write(buf, 0, len);
                        }
                    } finally {
                        fileInputStream.close();
                    }
                }
            }

            // The closing delimiter adds a trailing "--" after the boundary to end the multipart
            // body.
            outputSteam.write((LINEND + PRE + BOUNDARY + PRE + LINEND).getBytes());
            outputSteam.flush();


            outputSteam.close();

            StringBuffer buffer = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            rspStr = buffer.toString();

            reader.close();


        } catch (Exception e) {
            Log.e(TAG, "发送POST请求出错。" + urlStr + " \n" + e.toString());
            e.printStackTrace();

        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }

        return rspStr;
    }
    /**
     * A single shared instance, filled by the background geocoding thread and returned to every
     * caller.
     */
    private static LocationInfo locationInfo = new LocationInfo();
    public static class LocationInfo{
        public String city;
        public String country;
        public String region;

    }
    /**
     * Returns at once with whatever is already known, so early calls see null fields. A new lookup
     * thread starts on each call while country is still empty; after a lookup sets country, no
     * more are started.
     */
    public static LocationInfo refreshLocationNamwe(final Location location){
        if (TextUtils.isEmpty(locationInfo.country)){
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    getLocationName(location);

                }
            }.start();
        }
        return locationInfo;
    }
    /**
     * Takes the first address for the coordinates and chooses the city name by falling back from
     * locality to sub-locality, sub-admin area, thoroughfare and then admin area. It leaves the
     * name empty if all of these are empty.
     */
    private static void getLocationName(Location location){
        String cityName = "";
        if(mContext!=null){
            Geocoder gc = new Geocoder(mContext);
            List<Address> locationList = null;
            try {
                if(location!=null){
                    locationList = gc.getFromLocation(location.getLatitude(),location.getLongitude(),1); //limit 1
                    if(locationList!=null&&locationList.size()>0){

                        Address address = locationList.get(0);
                        if(address!=null){

                            Log.e("locdebug", "getLocationName: address.getLocality()="+address.getLocality());
                            if(!TextUtils.isEmpty(address.getLocality())){
                                cityName = address.getLocality();
                            }else if(!TextUtils.isEmpty(address.getSubLocality())){
                                cityName = address.getSubLocality();
                            }else if(!TextUtils.isEmpty(address.getSubAdminArea())){
                                cityName = address.getSubAdminArea();
                            }else if(!TextUtils.isEmpty(address.getThoroughfare())){
                                cityName = address.getThoroughfare();
                            }else if(!TextUtils.isEmpty(address.getAdminArea())){
                                cityName = address.getAdminArea();
                            }
                            locationInfo.city = cityName;
                            locationInfo.region = address.getAdminArea();
                            locationInfo.country = address.getCountryName();
                        }
                    }
                }
                myLog("location","city:"+cityName);
            } catch (Exception e) {
                myLog("location",e.toString());
                myLog("location","error:"+e.getMessage());
            }
        }
    }
    private static Location mLocation;
    public static Location getLocation(){
        return mLocation;
    }
    /**
     * Stores the last location only; nothing here geocodes it.
     */
    public static void saveLocation(Location location){
        mLocation = location;
        myLog(TAG,"saveLocation is null "+ (location==null));
    }
}
