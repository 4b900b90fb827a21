/*
 * Installs a process-wide handler for uncaught exceptions, except in debuggable dev builds. The
 * handler logs app details, a short stack trace and the system log to a file, opens the crash
 * report screen with that file, and then passes the crash to the handler installed before.
 */
package com.quadara.elnolin.android.reporting;

import android.content.Context;
import android.content.Intent;

import com.quadara.elnolin.android.utils.AppMode;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class CrashHandler {

    public static void setUp(Context context) {
        if (UtilsFactory.build().isDebuggable() &&
                UtilsFactory.build().getAppMode() == AppMode.APP_DEV_MODE) {
            return ;
        }
        // Holds the application context, not the caller's, and keeps the prior default handler so
        // the crash still reaches it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context.getApplicationContext(),
                Thread.getDefaultUncaughtExceptionHandler()));
    }


    private static class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        private Thread.UncaughtExceptionHandler defaultHandller;
        private Context context;

        public ExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
            this.context = context;
            this.defaultHandller = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {


            try {
                StringBuilder sb = new StringBuilder();
                // Each section has its own try, so a failure while gathering app info still leaves
                // the stack trace in the log.
                try {

                    sb.append(CrashBuilderTools.getAppInfo(context));
                } catch (Exception e) {
                }
                sb.append("\n*****************************\n");
                try {

                    sb.append(CrashBuilderTools.getStackTrace(ex));
                } catch (Exception e) {
                }
                sb.append("\n*****************************\n");


                Logger.logToFile("CrashHandler", sb.toString());

            } catch (Exception e) {
                Logger.logToFile("CrashHandler","Read Cache error");
            }

                // Written as a separate log entry after the report, outside the try.
                Logger.logToFile("CrashHandler",
                        ("SYSTEM LOG FROM Crash : \r\n" + CrashBuilderTools.getSystemLog() + "\r\n=================================").toString());

            // The report screen sends the log just written.
            context.startActivity(new Intent(context, CrashReportActivity.class)
                    .putExtra(CrashReportActivity.PATH, Logger.todayLogFile().getPath())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


            // Called last, after the report screen has been launched.
            if (defaultHandller != null) {
                defaultHandller.uncaughtException(thread, ex);
            }
        }

    }
}
