/*
 * Screen with no layout that, on creation, offers the crash log named in its intent as an email
 * attachment through a chooser, then finishes at once.
 */
package com.quadara.elnolin.android.reporting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.Logger;

import java.io.File;

public class CrashReportActivity extends Activity {
    /**
     * Intent extra key under which CrashHandler passes the log file path.
     */
    public static final String PATH = "path_file";
    public static final String EMAIL = "support@app.example";


    /**
     * Builds a send intent with the recipient, a fixed subject and the file as a stream
     * attachment. It logs an error line, then shows a chooser titled with the app name.
     */
    public static void sendToEmail(String path, String email, Context context) {

        Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
        email_intent.setType("vnd.android.cursor.dir/email");
        email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        email_intent.putExtra(Intent.EXTRA_SUBJECT, "Crash");
        email_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

        Logger.error("dev.user", "crash");
        context.startActivity(Intent.createChooser(email_intent, context.getString(R.string.app_name) + " has crashed\nPlease send crash report"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sendToEmail(getIntent().getStringExtra(PATH), EMAIL, this);

        finish();
    }
}
