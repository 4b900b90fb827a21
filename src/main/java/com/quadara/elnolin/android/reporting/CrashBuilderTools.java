/*
 * Builds the parts of a crash or diagnostic report as text: app and device details, a shortened
 * stack trace and logcat dumps. It can also write such text to timestamped files under the app's
 * folder on external storage. All methods are static, and the synchronized ones share the class
 * lock, so a log command and a file write never overlap within one process. CrashHandler calls
 * getAppInfo, getStackTrace and getSystemLog when a thread dies.
 */
package com.quadara.elnolin.android.reporting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CrashBuilderTools {

    private static final String PACKAGE_NAME = "Package name : ";
    private static final String FIRST_INSTALL = "First install : ";
    private static final String LAST_UPDATE = "Last update : ";
    private static final String VERSION_CODE = "Version code : ";
    private static final String VERSION_NAME = "Version name : ";
    private static final String USER_ID = "User Id : ";
    private static final String USER_NAME = "User Name : ";
    private static final String USER_EMAIL = "User Email : ";
    private static final String EXCEPTION = "Exception trace : ";

    /**
     * Returns one labelled, newline-ended line per value: package install and version data, the
     * user's uid, name, email and phone read from SharedPref, Build fields, display metrics and
     * the current time. If the package lookup fails, nothing is appended and the result is an
     * empty string.
     */
    public static String getAppInfo(Context context) {
        StringBuilder result = new StringBuilder();
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            e.printStackTrace();
        }
        if (packageInfo != null) {
            result.append(PACKAGE_NAME + packageInfo.packageName + "\n");
            // Install and update times are epoch milliseconds, turned into day-month-year text by
            // getDate.
            result.append(FIRST_INSTALL + getDate(packageInfo.firstInstallTime) + "\n");
            result.append(LAST_UPDATE + getDate(packageInfo.lastUpdateTime) + "\n");
            result.append(VERSION_CODE + packageInfo.versionCode + "\n");
            result.append(VERSION_NAME + packageInfo.versionName + "\n");

            result.append(USER_ID + SharedPref.read("uid", context) + "\n");
            result.append(USER_NAME + SharedPref.read("display_name", context) + "\n");
            result.append(USER_EMAIL + SharedPref.read("email", context) + "\n");
            result.append("User Phone Number : (" + SharedPref.read("phone_country_code", context)
                    + ") " + SharedPref.read("phone_number", context) + "\n");

            result.append("Build.VERSION.CODENAME : " + Build.VERSION.CODENAME + "\n");
            result.append("Build.VERSION.INCREMENTAL : " + Build.VERSION.INCREMENTAL + "\n");
            result.append("Build.VERSION.RELEASE : " + Build.VERSION.RELEASE + "\n");
            result.append("Build.VERSION.SDK : " + Build.VERSION.SDK + "\n");
            result.append("Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT + "\n");
            result.append("Build.MODEL : " + Build.MODEL + "\n");
            result.append("Build.BOARD : " + Build.BOARD + "\n");
            result.append("Build.BOOTLOADER : " + Build.BOOTLOADER + "\n");
            result.append("Build.BRAND : " + Build.BRAND + "\n");
            result.append("Build.CPU_ABI : " + Build.CPU_ABI + "\n");
            result.append("Build.CPU_ABI2 : " + Build.CPU_ABI2 + "\n");
            result.append("Build.DEVICE : " + Build.DEVICE + "\n");
            result.append("Build.DISPLAY : " + Build.DISPLAY + "\n");
            result.append("Build.FINGERPRINT : " + Build.FINGERPRINT + "\n");
            result.append("Build.HARDWARE : " + Build.HARDWARE + "\n");
            result.append("Build.HOST : " + Build.HOST + "\n");
            result.append("Build.ID : " + Build.ID + "\n");
            result.append("Build.MANUFACTURER : " + Build.MANUFACTURER + "\n");
            result.append("Build.PRODUCT : " + Build.PRODUCT + "\n");
            result.append("Build.SERIAL : " + Build.SERIAL + "\n");
            result.append("Build.TAGS : " + Build.TAGS + "\n");
            result.append("Build.TYPE : " + Build.TYPE + "\n");
            result.append("Build.UNKNOWN : unknown" + "\n");
            result.append("Build.USER : " + Build.USER + "\n");
            result.append("Build.getRadioVersion() : " + Build.getRadioVersion() + "\n");

            result.append("Display Metrics : " + context.getResources().getDisplayMetrics().toString() + "\n");

            result.append("Date : "+new Date().toString()+"\n");

        }
        return result.toString();
    }


    /**
     * Formats a millisecond timestamp as dd-MM-yyyy in the device's default time zone, which
     * Calendar.getInstance uses even when given Locale.ENGLISH.
     */
    private static String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format("dd-MM-yyyy", calendar).toString();
    }


    /**
     * Prints the full trace to standard error. It then returns an "Exception trace : " header, the
     * throwable's toString and at most six frames, one per line. A throwable with no frames yields
     * an empty string.
     */
    public static String getStackTrace(final Throwable th) {
        StringBuilder result = new StringBuilder();
        th.printStackTrace();
        StackTraceElement[] elements = th.getStackTrace();
        if (elements != null && elements.length > 0) {
            result.append(EXCEPTION);
            result.append(th.toString() + "\r\n");
            int linesP = 0;
            for (StackTraceElement ste : elements) {
                result.append(ste);
                result.append("\n");
                linesP++;
                // The counter rises after each frame is appended and the loop stops once it passes
                // 5. A ten-frame trace therefore gives six lines, and a three-frame trace gives
                // all three.
                if (linesP > 5) {
                    break;
                }
            }

        }
        return result.toString();
    }


    /**
     * Dumps the events buffer once and exits (-d), with a timestamp on each line (-v time).
     */
    private static final String[] EVENT_LOG_CMD = {"logcat", "-d", "-b", "events", "-v",
            "time"};

    public static String getventLog() {
        return doCommand(EVENT_LOG_CMD);
    }


    private static final String[] SYSTEM_LOG_CMD = {"logcat", "-d", "-v", "time"};

    public static String getSystemLog() {
        return doCommand(SYSTEM_LOG_CMD);
    }


    /**
     * Runs the command and collects every output line, each followed by a newline, until the
     * stream ends. On an IOException it prints the error and returns whatever was read, which may
     * be empty. The process and its streams are torn down in finally either way.
     */
    private synchronized static String doCommand(String[] cmd) {
        StringBuilder out = new StringBuilder();

        Process logcat = null;

        InputStream in = null;
        BufferedReader reader = null;

        try {

            ProcessBuilder builder = new ProcessBuilder(cmd);
            // Merges standard error into standard output, so one reader also sees error messages
            // and the process cannot stall on an unread error pipe.
            builder.redirectErrorStream(true);
            logcat = builder.start();
            in = logcat.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append('\n');
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();

        } finally {
            if (logcat != null) {
                try {

                    if (logcat.getErrorStream() != null) {
                        logcat.getErrorStream().close();
                    }

                    logcat.destroy();
                    logcat = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                    reader = null;
                } catch (IOException ioe) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException ioe) {
                }
            }
        }

        return out.toString();
    }

    /**
     * Size limit in bytes that appendFile checks against the file's length.
     */
    private static final int MAX_SIZE = 100;
    /**
     * Separator written after every entry by appendFile and used again to split the file back into
     * entries.
     */
    private static final String LOG_DIVIDER = " ##DIVIDER##";


    /**
     * Writes the log to a file named from the current time in yyyyMMdd_HHmmss form plus
     * _crashLog.txt or _normalLog.txt, creating the log folder first. Two calls of the same kind
     * in the same second share a name. The older file is deleted first, so writeFile's append mode
     * starts from an empty file. The File is returned even if writing failed.
     */
    public synchronized static File saveToFile(Context context, String log, boolean isCrash) {
        String localPath = Environment.getExternalStorageDirectory().toString() + "/" + context.getString(R.string.app_name) + "/log/";
        File file = new File(localPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The time comes from the app's timestampUtils, not straight from the system clock.
        Date date = new Date(UtilsFactory.timestampUtils().getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateFormat = simpleDateFormat.format(date);

        String fileName;
        if (isCrash) {
            fileName = "/" + dateFormat + "_crashLog.txt";
        } else {
            fileName = "/" + dateFormat + "_normalLog.txt";
        }
        File filelog = new File(localPath + fileName);
        if (filelog.exists()) {
            filelog.delete();
        }
        writeFile(log, filelog.toString());
        return filelog;
    }


    /**
     * Opens in append mode and writes a CRLF and then the log in the platform's default charset.
     * Failures to open or write are swallowed; only flush or close errors are printed.
     */
    private synchronized static void writeFile(String log, String name) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(name, true);
            fos.write(("\r\n" + log).getBytes());
        } catch (Exception e) {
        } finally {
            if (fos != null)
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    /**
     * Appends the log followed by the divider and a newline. Once the file exceeds MAX_SIZE, it
     * first reads the existing entries back. It then puts the second half of them, each re-ended
     * with the divider and a newline, in front of the new log before writing.
     */
    private synchronized static void appendFile(String log, String name) {
        BufferedReader brTmp = null;
        BufferedWriter out = null;
        try {
            File file = new File(name);
            if (file.length() > MAX_SIZE) {// if file more then max size, just delete first half
                brTmp = new BufferedReader(new FileReader(name));
                String line = "";
                StringBuffer content = new StringBuffer("");
                // readLine drops line breaks, so the entries are rejoined without newlines before
                // splitting.
                while ((line = brTmp.readLine()) != null) {
                    content.append(line);
                }
                String[] delList = content.toString().split(LOG_DIVIDER);
                int start = 0;
                if (delList.length > 2) {
                    // delList.length / 2 is integer division before Math.ceil sees it, so 5
                    // entries give start 2 and keep entries 2 to 4. With 1 or 2 entries everything
                    // is kept.
                    start = (int) Math.ceil(delList.length / 2);
                }
                String tmpLog = "";
                for (int i = start; i < delList.length; i++) {
                    tmpLog += delList[i] + LOG_DIVIDER + "\n";
                }
                log = tmpLog + log;
            }

            out = new BufferedWriter(new FileWriter(name, true));
            out.append(log);
            out.append(LOG_DIVIDER);
            out.append("\n");
        } catch (IOException e) {
        } finally {
            if (brTmp != null)
                try {
                    brTmp.close();
                    brTmp = null;
                } catch (IOException e) {
                }
            if (out != null)
                try {
                    out.flush();
                    out.close();
                    out = null;
                } catch (IOException e) {
                }
        }

    }
}
