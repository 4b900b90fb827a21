/*
 * Takes push records stored in the TablePush provider, passes each data blob to MessageParse and
 * deletes the row, then refreshes the saved last-action time. It keeps the parent's onCreate setup
 * but replaces its intent handling entirely, so the intent's contents are ignored and no confirm
 * is sent from here.
 */
package com.quadara.elnolin.android.pushmessage;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.quadara.elnolin.android.database.table.TablePush;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.Logger;

public class MessageReceiveNewService extends MessageReceiveService {
    @Override
    protected void onHandleIntent(Intent intent) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(TablePush.CONTENT_URI,
                new String[]{"_id", "type", "data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    int type = cursor.getInt(1);
                    byte[] data = cursor.getBlob(2);
                    if (data != null) {
                        try {
                            MessageParse.getInstance(getApplicationContext()).onReceiveMessage(type, data);
                        } catch (Exception e) {
                            Logger.e("MessageService", "parse push Error : " + e);
                        }
                    }
                    // The row is deleted even when its data is null or parsing threw, so a bad
                    // record is not read again on the next run.
                    resolver.delete(TablePush.CONTENT_URI, "_id =?", new String[]{id + ""});
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        long lastActiveTime = SharedPref.getLastActionTime(this);
        long now = System.currentTimeMillis();
        // 6 * 60 * 60 * 1000 is 21,600,000 ms, six hours; within that window the stored time is
        // left unchanged.
        if (now - lastActiveTime > 6 * 60 * 60 * 1000) {
            Log.i("lastActiveTime", "onReceive lastTime");
            SharedPref.setLastActionTime(this, now);
        }
    }
}
