package com.quadara.elnolin.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;


import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.db.SharedPref;
import co.elnolin.commons.enums.MediaChatType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules chat rests on: a redelivered message is stored once per conversation; a sent message
 * waits in the retry queue until the server acknowledges it; the date-change broadcast reminds an
 * absent user once per absence.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Rule
    public final AppHost host = new AppHost();

    private final Context context = org.robolectric.RuntimeEnvironment.getApplication();

    @Test
    public void redeliveredMessageIsStoredOncePerConversation() {
        ChatDBHelper db = ChatDBHelper.getInstance(context);
        assertTrue(receive(db, "m1", "200") > 0);
        assertEquals(-1, receive(db, "m1", "200"));
        // the same id from another sender is another message
        assertTrue(receive(db, "m1", "201") > 0);
        try (Cursor rows = db.getCursorBasedUid("200", "100")) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void sentMessageLeavesTheRetryQueueOnceAcknowledged() {
        ChatDBHelper db = ChatDBHelper.getInstance(context);
        db.sendMessage("200", "a", "one", 0, null, "100", MediaChatType.TEXT, null);
        db.sendMessage("200", "b", "two", 0, null, "100", MediaChatType.TEXT, null);
        assertTrue(db.updateSendOk("a", 1700, false));
        // the row now goes by the server's time, so a second acknowledgement finds nothing
        assertFalse(db.updateSendOk("a", 1800, false));
        try (Cursor retry = db.getCursorBasedUidAretry("100")) {
            assertEquals(1, retry.getCount());
            retry.moveToFirst();
            assertEquals("b", retry.getString(retry.getColumnIndexOrThrow("messages_id")));
        }
    }

    @Test
    public void dateChangeRemindsAnAbsentUserOnce() {
        host.signIn("Ayu");
        SharedPref.write("last_finish_time", "" + (System.currentTimeMillis() - 8 * 24 * 3600 * 1000L), context);
        String notice = context.getString(R.string.day7notice);
        context.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        host.idle(300);
        assertTrue(host.notifications().toString(), host.notifications().contains("Elnolin: " + notice));
        host.dismissNotification(notice);
        context.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        host.idle(300);
        assertFalse(host.notifications().toString(), host.notifications().contains("Elnolin: " + notice));
    }

    private static int receive(ChatDBHelper db, String id, String from) {
        return db.receiveMessage(id, from, "100", "hi", null, MediaChatType.TEXT, 0, 1000, null, null, null, null, null);
    }
}
