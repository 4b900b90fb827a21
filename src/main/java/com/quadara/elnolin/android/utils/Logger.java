/*
 * While logging is enabled, each call writes to logcat and queues a file write on the shared
 * single executor, so writes happen off the calling thread and in order. initLogEnabled sets the
 * flag from a developer preference or from the app's mode and debuggability. error and the
 * Throwable overloads write to the file even when the flag is off. Log files are named by day
 * number and pruned on each write, and sendLog bundles them with a copy of the database for
 * sending.
 */
package com.quadara.elnolin.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.reporting.CrashBuilderTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * Logs to logcat and, through a single-thread executor, to daily files under elnolin/log on external
 * storage.
 */
public class Logger {
    private static final String TAG = "ELNOLIN";
    /**
     * Starts as true, so everything is logged until initLogEnabled or setLogEnabled turns it off.
     */
    private static boolean mLogEnabled = true;
    private static ExecutorService executorService;

    public static void initLogEnabled(Context context) {
        // An enabled developer-logger preference wins; otherwise logging is on only in the two dev
        // modes or in a debuggable build.
        if (Boolean.valueOf(SharedPref.getDeveloperLogger(context))) {
            mLogEnabled = true;
        } else {
            mLogEnabled = UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE
                    || UtilsFactory.build().getAppMode() == AppMode.APP_PROD_DEV_MODE
                    || UtilsFactory.build().isDebuggable();
        }
    }

    public static boolean isLogEnabled() {
        return mLogEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        Logger.mLogEnabled = logEnabled;
    }

    public static void i(String tag, String msg) {
        if (isLogEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        if (isLogEnabled()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnabled()) {
            Log.e(tag, msg);
            MyRunnable runnable = new MyRunnable(tag, msg);
            // Fetched on first use and kept for later calls.
            if (executorService == null)
                executorService = ExecutorCreator.getSingleExecutor(Logger.class.getSimpleName());
            executorService.execute(runnable);
        }
    }

    /**
     * Unlike e(tag, msg), this queues the file write even when logging is off; only the logcat
     * line depends on the flag.
     */
    public static void error(String tag, String msg) {
        if (isLogEnabled()) {
            Log.e(tag, msg);
        }
        MyRunnable runnable = new MyRunnable(tag, msg);
        if (executorService == null)
            executorService = ExecutorCreator.getSingleExecutor(Logger.class.getSimpleName());
        executorService.execute(runnable);
    }

    /**
     * Copies elnolin.db to a folder named after the app on external storage. It then attaches that
     * copy and every log file to a send chooser.
     */
    public static void sendLog(Context context, String[] email, String body, String title) {
        final String dbname = "elnolin.db";
        File db = context.getDatabasePath(dbname);
        String input = db.getAbsolutePath();
        File outputFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/"
                + context.getString(R.string.app_name)
                + "/"
                + dbname);
        FileChannel src = null;
        FileChannel dest = null;
        if (outputFile.exists()) {
            // An earlier export is removed before copying.
            outputFile.delete();
        }
        outputFile.getParentFile().mkdirs();
        try {
            src = new FileInputStream(input).getChannel();
            dest = new FileOutputStream(outputFile).getChannel();
            // Copies the whole database file through channels in a single transfer.
            dest.transferFrom(src, 0, src.size());
            src.close();
            dest.close();
            UtilsFactory.tools().showToast("DB Exported!");
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("vnd.android.cursor.dir/email");
            intent.putExtra(Intent.EXTRA_EMAIL, email);
            ArrayList<Uri> imageUris = new ArrayList<>();
            imageUris.add(Uri.fromFile(outputFile));
            // Writes app and system info into today's log before the folder is listed, so that
            // entry is sent along with the logs.
            logToFile("DeviceInfo", CrashBuilderTools.getAppInfo(context) + "\n*****************************\n" +
                    "THIS IS BUILD INFO\n*****************************\n" + CrashBuilderTools.getSystemLog());
            File file = new File(Environment.getExternalStorageDirectory(), "elnolin/log/");
            if (file.exists() && file.listFiles().length>0){
                File[] files = file.listFiles();
                for (File logs : files){
                    imageUris.add(Uri.fromFile(logs));
                }
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(Intent.createChooser(intent,
                    "Send Elnolin Database"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (src != null) src.close();
            } catch (IOException e) {
            }
            try {
                if (dest != null) dest.close();
            } catch (IOException e) {
            }
        }
    }

    public static void e(String tag, Throwable e) {
        if (e != null) {
            // The stack trace goes through error, so it reaches the log file whether or not
            // logging is enabled.
            error(tag, CrashBuilderTools.getStackTrace(e));
        }
    }

    public static void e(Throwable throwable) {
        e("Throwable", throwable);
    }

    /**
     * One queued file write; it runs on the single executor so the caller isn't blocked on disk.
     */
    private static class MyRunnable implements Runnable {
        private String tag, msg;

        MyRunnable(String tag, String msg) {
            this.tag = tag;
            this.msg = msg;
        }

        @Override
        public void run() {
            logToFile(tag, msg);
        }
    }

    /**
     * Today's log file, which logToFile writes: whole days since the epoch in UTC (86,400,000 ms
     * each), and the number is used as the file name.
     */
    public static File todayLogFile() {
        return new File(Environment.getExternalStorageDirectory(), "elnolin/log/" + System.currentTimeMillis() / (3600 * 1000 * 24L));
    }

    /**
     * Synchronized so two threads can't interleave pruning, creating and appending on the same
     * file; the executor path is already serial, but sendLog calls this directly.
     */
    public synchronized static void logToFile(String Tag, String msg) {
        File file = todayLogFile();
        // The name is the day number, parsed back so it can be compared with the other files'
        // names.
        long today = Long.parseLong(file.getName());
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        } else {
            File[] files = file.getParentFile().listFiles();
            // Pruning runs only when today's file already has content; a file is deleted when its
            // day plus 3 is below today, so with today at 19000 day 18996 goes and 18997 stays,
            // leaving four days.
            if (files != null && file.length() > 0) {
                // keep only the log files of the last few days
                for (File oldFile : files) {
                    if (NumberUtils.getLong(oldFile.getName()) + 3 < today) {
                        oldFile.delete();
                    }
                }
            }
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        } else if (file.isDirectory()) {
            // A directory with today's name is removed so that the FileWriter below can create the
            // file.
            file.delete();
        }

        FileWriter fw = null;
        try {
            // Only the time of day is written, since the date is carried by the file name.
            String time = new SimpleDateFormat("HH:mm:ss").format(new Date());
            fw = new FileWriter(file, true);
            fw.write(time + " " + Tag + " : " + msg + "\r\n");
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
